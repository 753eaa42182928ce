/*
 * Runs the message tab and its related screens against the test backend for several users, each
 * logged in through TestSupport.login, checking approvals, delays, work messages, project updates,
 * the red dots and row styling. Every test starts with RxJava's plugins reset, an error handler
 * that records any non-IO error and a start hook that counts subscriptions in sent; tearDown
 * resets both and fails if anything was recorded. The private helpers find a fragment's view
 * anywhere in nested fragment managers, wait for a list to reach a row count, open dialogs, wait
 * for toasts, and post a photo update straight through the API.
 */
package com.wh.bk;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.project.ProjectListTest;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.NotificationDetailActivity;
import com.wh.bk.ui.activity.ProjectUpdateActivity;
import com.wh.bk.ui.activity.WorkDetailActivity;
import com.wh.bk.ui.fragment.DelayFragment;
import com.wh.bk.ui.fragment.ExamineFragment;
import com.wh.bk.ui.fragment.WorkListFragment;
import com.wh.bk.util.AppHelper;
import com.wh.bk.widget.ExamineDialog;
import com.wh.bk.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;

/**
 * Approvals, delays, work messages, project updates, the red dots.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Errors RxJava reports to its plugin handler, IO failures excepted; tearDown requires this to
     * stay empty.
     */
    private final List<Throwable> errors = new ArrayList<>();
    /**
     * Counts Observable subscriptions seen by the start hook, so a test can tell whether a request
     * was made between two readings.
     */
    private int sent;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        // registerErrorHandler throws if a handler is already registered, so the plugins are reset
        // first.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                if (!(e instanceof IOException)) errors.add(e);
            }
        });
        RxJavaHooks.setOnObservableStart((o, s) -> {
            sent++;
            return s;
        });
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxJavaPlugins.getInstance().reset();
        // Comparing the string form puts every recorded error into the failure message.
        assertEquals("[]", errors.toString());
    }

    private static MainActivity main(String user) throws Exception {
        TestSupport.login(user, "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Every caller begins on the message tab.
        m.findViewById(R.id.tv_tab_message).performClick();
        return m;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().visible().get();
    }

    private static View page(Activity a, Class<?> c) throws Exception {
        View[] found = new View[1];
        await(() -> {
            // the message tab's pages sit in its own fragment manager
            List<Fragment> all = new ArrayList<>(((FragmentActivity) a).getSupportFragmentManager().getFragments());
            // The list grows while it is walked, each fragment appending its children, so an index
            // loop is used where a for-each would throw ConcurrentModificationException; a later
            // match overwrites an earlier one.
            for (int i = 0; i < all.size(); i++) {
                if (c.isInstance(all.get(i))) found[0] = all.get(i).getView();
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView rows(View root, int n) throws Exception {
        RecyclerView rv = root.findViewById(R.id.rv);
        // For a non-zero count the list must also have laid out a child, so callers can take
        // getChildAt(0) right away.
        await(() -> rv.getAdapter().getItemCount() == n && (n == 0 || rv.getChildCount() > 0));
        return rv;
    }

    private static String text(Object o, int id) {
        // Anything that is not a View is taken to be a Dialog.
        View v = o instanceof View ? ((View) o).findViewById(id) : ((Dialog) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Dialog click(View v) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        v.performClick();
        // Waits until a different dialog is the latest, so the click must open a new one.
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(View row) {
        // The long press opens a confirmation dialog, and its positive button carries out the
        // action.
        row.performLongClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static void toast(String t) throws Exception {
        await(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void views(View v, Class<?> c, List<View> out) {
        if (c.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            // Walks the tree depth first, parent before children, so callers can pick matches by
            // their position.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), c, out);
        }
    }

    private static void settle(View vp) {
        // Fifty steps of 20 ms advance the main looper by one second, and each computeScroll lets
        // the view's scroller move on, so a smooth scroll can finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            vp.computeScroll();
        }
    }

    /** The reviewer opens a pending project, agrees, and the list and its dot empty. */
    @Test
    public void approvalAgreed() throws Exception {
        MainActivity m = main("zhaolei");
        View dot = m.findViewById(R.id.iv_msg_point_1);
        await(() -> dot.getVisibility() == View.VISIBLE);
        View row = rows(page(m, ExamineFragment.class), 1).getChildAt(0);
        row.performClick();
        // Tapping the row itself opens the project with its id in value1, before the agree button
        // is used.
        assertEquals("P1002", shadowOf(m).getNextStartedActivity().getStringExtra("value1"));
        Dialog d = click(row.findViewById(R.id.btn_agree));
        assertEquals("确定要同意审批吗?", text(d, R.id.tv_title));
        // Agreeing needs no reason, so the reason field stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.et_reason).getVisibility());
        d.findViewById(R.id.tv_confirm).performClick();
        toast("同意审批成功!");
        rows(page(m, ExamineFragment.class), 0);
        await(() -> dot.getVisibility() == View.GONE);
    }

    /** Rule: a page that failed comes with the next scroll; a tab chosen again after its page 2 shows page 1. */
    @Test
    public void tabAgainShowsPageOne() throws Exception {
        ProjectListTest.addProjects(3);
        MainActivity m = main("zhaolei");
        View list = page(m, ExamineFragment.class);
        // Three rows fill the first page; the retried scroll brings a fourth.
        ProjectListTest.scrollToEndAfterFailure(rows(list, 3));
        rows(list, 4);
        m.findViewById(R.id.tab_first).performClick();
        // Choosing the first tab again reloads from page one, back to three rows.
        rows(list, 3);
    }

    /** The creator answers on time (agreeing first must not throw); the reminder shows, closing it reloads. */
    @Test
    public void delayAgreed() throws Exception {
        MainActivity m = main("wangfang");
        m.findViewById(R.id.tab_second).performClick();
        View row = rows(page(m, DelayFragment.class), 1).getChildAt(0);
        Dialog d = click(row.findViewById(R.id.btn_agree));
        // The reminder shows the end date five days from today, at midnight.
        assertEquals("项目将于 " + LocalDate.now().plusDays(5) + " 00:00:00 结束", text(d, R.id.tv_project_time));
        d.findViewById(R.id.bt_know).performClick();
        // Closing the reminder reloads the delay list, now empty.
        rows(page(m, DelayFragment.class), 0);
    }

    /** Long press deletes a work message; the 项目更新 row clears its dot and lists updates, deletable too. */
    @Test
    public void workMessagesAndUpdates() throws Exception {
        MainActivity m = main("zhangwei");
        m.findViewById(R.id.tab_third).performClick();
        View work = page(m, WorkListFragment.class);
        // Five work messages at the start; the first is deleted by long press.
        confirm(rows(work, 5).getChildAt(0));
        toast("删除消息成功!");
        rows(work, 4);
        View dot = work.findViewById(R.id.iv_msg_point_1);
        await(() -> dot.getVisibility() == View.VISIBLE);
        work.findViewById(R.id.rl_project_update).performClick();
        // Checked straight after the click, with no wait, so the dot must clear synchronously.
        assertEquals(View.GONE, dot.getVisibility());
        // The update screen is built from the intent main started.
        ProjectUpdateActivity pu = open(ProjectUpdateActivity.class, shadowOf(m).getNextStartedActivity());
        confirm(rows(pu.getWindow().getDecorView(), 3).getChildAt(0));
        rows(pu.getWindow().getDecorView(), 2);
    }

    /** Rule: a page of project updates that failed to load comes with the next scroll. */
    @Test
    public void updatesPageAfterFailure() throws Exception {
        TestSupport.login("zhangwei", "123456");
        // With these six photo updates the first page shows eight rows, and the retried scroll
        // brings a ninth.
        for (int i = 0; i < 6; i++) photoFromWangfang();
        View root = open(ProjectUpdateActivity.class, null).getWindow().getDecorView();
        ProjectListTest.scrollToEndAfterFailure(rows(root, 8));
        rows(root, 9);
    }

    /** Rule: replies that come after the main screen has gone are dropped, not run on its unbound views. */
    @Test
    public void lateRepliesDropped() throws Exception {
        TestSupport.login("zhangwei", "123456");
        // The latch opens only after the activity is destroyed; this hook also replaces the
        // counting one from setUp.
        CountDownLatch gone = new CountDownLatch(1);
        // requests wait on their io threads until the screen has gone
        RxJavaHooks.setOnObservableStart((o, s) -> Looper.myLooper() == Looper.getMainLooper() ? s
                : (Observable.OnSubscribe<Object>) sub -> {
                    try {
                        gone.await();
                    } catch (InterruptedException dropped) {
                        // An interrupted wait drops the subscription without calling the source.
                        return;
                    }
                    s.call(sub);
                });
        // The whole lifecycle runs to destroy before any held request is let through.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        gone.countDown();
        // The sleep gives the io threads time to get replies, and idling runs whatever they
        // posted; the test passes if nothing throws and tearDown finds no recorded error.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Both two-tab screens show the examine list, then the work list by its tab. */
    @Test
    public void twoTabScreens() throws Exception {
        TestSupport.login("zhaolei", "123456");
        // The raw array holds both two-tab screens, each built with a null intent.
        for (Class<? extends Activity> c : new Class[]{NotificationDetailActivity.class, WorkDetailActivity.class}) {
            Activity a = open(c, null);
            LinearLayout tabs = a.findViewById(R.id.indicator);
            assertEquals("工作", ((TextView) tabs.getChildAt(1)).getText());
            rows(page(a, ExamineFragment.class), 1);
            tabs.getChildAt(1).performClick();
            // The tab click starts a smooth scroll, which settle runs to its end before the
            // current page is read.
            settle(a.findViewById(R.id.vp));
            assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
            rows(page(a, WorkListFragment.class), 1);
        }
    }

    /** Rules: 驳回 and 延期 need a reason (nothing is sent without); the wheel sets the new end date. */
    @Test
    public void reasonsRequired() throws Exception {
        MainActivity m = main("sunli");
        Dialog d = click(rows(page(m, ExamineFragment.class), 1).getChildAt(0).findViewById(R.id.btn_disagree));
        int before = sent;
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入驳回理由!", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that no request was subscribed without a reason.
        assertEquals(before, sent);
        ((EditText) d.findViewById(R.id.et_reason)).setText("预算不足");
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(sent > before);
        toast("驳回审批成功!");
        assertTrue(!d.isShowing());
        // The check reads the latest dialog's window after a new ExamineDialog is built; either
        // flag affects whether that window can use the input method for its reason field.
        new ExamineDialog(m, "");
        assertEquals(0, ShadowDialog.getLatestDialog().getWindow().getAttributes().flags
                & (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));

        m = main("zhangwei");
        m.findViewById(R.id.tab_second).performClick();
        View list = page(m, DelayFragment.class);
        d = click(rows(list, 1).getChildAt(0).findViewById(R.id.btn_disagree));
        // The delay dialog proposes a date seven days from today.
        assertEquals(LocalDate.now().plusDays(7).toString(), text(d, R.id.tv_time));
        before = sent;
        d.findViewById(R.id.bt_ok).performClick();
        assertEquals("请填写延期理由!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent);
        Dialog wheel = click(d.findViewById(R.id.rl_choose_time));
        List<View> w = new ArrayList<>();
        views(wheel.getWindow().getDecorView(), WheelView.class, w);
        LocalDate end = LocalDate.now().plusDays(30);
        ((WheelView) w.get(0)).setCurrentItem(10 + end.getYear() - LocalDate.now().getYear());
        ((WheelView) w.get(1)).setCurrentItem(end.getMonthValue() - 1);
        ((WheelView) w.get(2)).setCurrentItem(end.getDayOfMonth() - 1);
        List<View> t = new ArrayList<>();
        views(wheel.getWindow().getDecorView(), TextView.class, t);
        // In tree order the second TextView of the wheel dialog is the one that confirms the date.
        t.get(1).performClick();
        assertEquals(end.toString(), text(d, R.id.tv_time));
        ((EditText) d.findViewById(R.id.et_reason)).setText("甲方调整需求");
        Dialog remind = click(d.findViewById(R.id.bt_ok));
        // Unlike the agreed delay, this reminder shows the date alone, without a time.
        assertEquals("项目将于 " + end + " 结束", text(remind, R.id.tv_project_time));
        remind.findViewById(R.id.bt_know).performClick();
        rows(list, 0);
    }

    /** Rules: the work and update rows' label, size, colour and text by message type. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messageStyles() throws Exception {
        // Native graphics mode makes drawing produce real pixels, which colour reads.
        MainActivity m = main("zhangwei");
        m.findViewById(R.id.tab_third).performClick();
        RecyclerView rv = rows(page(m, WorkListFragment.class), 5);
        // Per row: badge label, text size in pixels, badge colour, title and subtitle, joined with
        // | so one comparison shows every field.
        String[][] want = {{"驳回", "15", "#E53935", "孙丽 驳回了项目：合同金额与预算不符，请核实后重新提交", "武昌老旧小区改造评估"},
                {"进行中", "11", "#43A047", "赵磊 审核通过了项目，项目进行中", "光谷科技园可行性研究"},
                {"延期", "15", "#FB8C00", "洪山产业园前期策划", "延期：甲方调整了规划指标，需要重新测算"}};
        for (int i = 0; i < 3; i++) {
            View r = rv.getChildAt(i);
            TextView icon = r.findViewById(R.id.tv_icon);
            String[] got = {icon.getText().toString(), String.valueOf((int) icon.getTextSize()), colour(icon),
                    text(r, R.id.tv_title), text(r, R.id.tv_subtitle)};
            assertEquals(String.join("|", want[i]), String.join("|", got));
        }
        photoFromWangfang();
        rv = rows(open(ProjectUpdateActivity.class, null).getWindow().getDecorView(), 4);
        // The photo just added is the first of the four rows.
        assertEquals("附件|王芳 新增了1个附件", text(rv.getChildAt(0), R.id.tv_icon) + "|" + text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("基本信息#3F7FE0", text(rv.getChildAt(1), R.id.tv_icon) + colour(rv.getChildAt(1).findViewById(R.id.tv_icon)));
        assertEquals("进度#26A69A", text(rv.getChildAt(2), R.id.tv_icon) + colour(rv.getChildAt(2).findViewById(R.id.tv_icon)));
    }

    /** 王芳 adds a photo to P1001, a type-14 update for zhangwei. */
    private static void photoFromWangfang() {
        HashMap<String, String> p = new HashMap<>();
        p.put("projectId", "P1001");
        p.put("userId", "U1003");
        Map<String, RequestBody> map = new HashMap<>();
        // The data part is the parameter map encoded by AppHelper, sent as plain text.
        map.put("data", RequestBody.create(MediaType.parse("text/plain"), AppHelper.enCodeParamForRetrofit(p)));
        // Retrofit uses a part map key as the part's name, so this key carries the file name into
        // the Content-Disposition header as files with filename 1.png.
        map.put("files\"; filename=\"1.png", RequestBody.create(MediaType.parse("image/*"), new byte[]{1}));
        // The call blocks on the test thread and must return code 1001.
        assertEquals(1001, new APIFactory().create(APIService.class).updateProject(map).toBlocking().first().code);
    }

    private static String colour(View icon) {
        // drawn as pressed, when the badge takes its colour from the shape's state
        icon.getBackground().setState(new int[]{android.R.attr.state_pressed});
        // Needs a laid-out icon: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(b));
        // The sample is taken at the horizontal centre, a sixth of the way down, with alpha masked
        // off; a pixel 0xFFE53935 becomes #E53935.
        return String.format("#%06X", b.getPixel(icon.getWidth() / 2, icon.getHeight() / 6) & 0xFFFFFF);
    }

    /** Rules: the three dots follow value1, value2 and value3 or value4; tabs by tap and swipe move the underline. */
    @Test
    public void dotsAndTabs() throws Exception {
        // Each case is a user and the expected visibility of dots one and two, 0 for VISIBLE and 8
        // for GONE.
        String[][] cases = {{"zhaolei", "0", "8", "0"}, {"wangfang", "8", "0", "0"}, {"liuyang", "8", "8", "0"}};
        MainActivity m = null;
        for (String[] c : cases) {
            m = main(c[0]);
            View[] dots = {m.findViewById(R.id.iv_msg_point_1), m.findViewById(R.id.iv_msg_point_2), m.findViewById(R.id.iv_msg_point_3)};
            await(() -> dots[2].getVisibility() == View.VISIBLE);
            // The two visibilities are concatenated, so for zhaolei the expected string is 08.
            assertEquals(c[1] + c[2], "" + dots[0].getVisibility() + dots[1].getVisibility());
        }
        // The swipe and taps below use the last case's screen.
        ViewPager vp = m.findViewById(R.id.vp);
        View line = m.findViewById(R.id.tab_under_line);
        int third = m.getResources().getDisplayMetrics().widthPixels / 3;
        int w = vp.getWidth();
        long t = 0;
        // A leftward drag from 90% to 10% of the pager width in eight 20 ms moves turns the pager
        // to page 1.
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 50, 0));
        for (int i = 1; i <= 8; i++) {
            vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), 50, 0));
        }
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, 50, 0));
        settle(vp);
        assertEquals(1, vp.getCurrentItem());
        // The underline's left margin is a third of the screen width per tab index, so page 1 puts
        // it one third in.
        assertEquals(third, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);
        m.findViewById(R.id.tab_third).performClick();
        // Opening the third tab hides its dot at once, before the scroll settles.
        assertEquals(View.GONE, m.findViewById(R.id.iv_msg_point_3).getVisibility());
        settle(vp);
        assertEquals(2 * third, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);
    }

    /** Rule: the work-list-only role gets the work list alone, the tab bar hidden. */
    @Test
    public void workListOnlyRole() throws Exception {
        MainActivity m = main("yangqiang");
        assertEquals(View.GONE, m.findViewById(R.id.ll_tabbar).getVisibility());
        assertEquals(1, ((ViewPager) m.findViewById(R.id.vp)).getAdapter().getCount());
        rows(page(m, WorkListFragment.class), 2);
    }
}
