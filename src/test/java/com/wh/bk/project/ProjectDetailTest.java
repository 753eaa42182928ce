/*
 * Exercises the project detail screen in create mode (3, empty id) and view mode (2, a project id)
 * against the stub backend, plus the attachment, album, record and schedule screens it opens. Each
 * test logs in after fresh() resets the backend, opens the screen through open(), and then drives
 * it with the static helpers. click and choose press views and list-dialog rows, pick and gallery
 * answer activity-for-result requests with built replies, and await or idle let io-thread replies
 * reach the main looper. ProjectListTest reuses fresh, idle, row and text.
 */
package com.wh.bk.project;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.Gson;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.wh.bk.R;
import com.wh.bk.TestSupport;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.bean.ProjectEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.AttachmentMoreActivity;
import com.wh.bk.ui.activity.ContactActivity;
import com.wh.bk.ui.activity.OperationRecordActivity;
import com.wh.bk.ui.activity.PhotoAlbumActivity;
import com.wh.bk.ui.activity.ProjectDetailActivity;
import com.wh.bk.ui.activity.ScheduleActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** Create, view, operate on a project, its attachments and its schedule. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    @Before
    public void setUp() throws Exception {
        fresh();
    }

    /** Create mode fills, picks and uploads a project with camera and gallery photos. */
    @Test
    public void createUploadsProject() throws Exception {
        TestSupport.login("wangfang", "123456");
        // Create mode takes an empty id, and both date fields start at today's date in yyyy-MM-dd.
        ProjectDetailActivity a = open(3, "");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(a, R.id.tv_start_time_value));
        assertEquals(today, text(a, R.id.tv_finish_time_value));
        set(a, R.id.et_project_name, "新建测试项目");
        set(a, R.id.et_project_no, "BK-T-1");
        set(a, R.id.et_build, "测试建设单位");
        set(a, R.id.et_sum, "99");
        set(a, R.id.et_contact_name, "钱七");
        set(a, R.id.et_contact_phone, "13900000000");
        set(a, R.id.et_contact_email, "q@example.com");
        click(a, R.id.rl_project_area);
        // The area dialog must offer exactly five rows before one is chosen.
        assertEquals(5, items().size());
        choose("江汉区");
        click(a, R.id.rl_visible_range);
        choose("仅项目成员可见");
        click(a, R.id.tv_examine_label);
        // The examiner label starts the contact picker for type 1 in department A03; pick checks
        // that request and answers it with one contact.
        pick(a, 1, "A03", "U1007:赵磊:A03");
        // Clicking cell 0 of the empty market grid must start the type 2 picker that pick then
        // expects; the next two grids follow the same pattern with types 3 and 4.
        cell(a, R.id.rv_market, 0);
        pick(a, 2, "A03A01A02", "U1004:李娜:A03A01A02");
        cell(a, R.id.rv_prophase, 0);
        pick(a, 3, "A03A01A04", "U1005:陈静:A03A01A04");
        cell(a, R.id.rv_consultation, 0);
        // Offering for type 4 a user already added under type 2 must be refused with the
        // duplicate-contact toast.
        pick(a, 4, "A03A01A01", "U1004:李娜:A03A01A02");
        assertEquals("不能添加重复联系人", ShadowToast.getTextOfLatestToast());
        // The camera path needs the fake media provider registered before the photo is taken.
        mediaStore();
        click(a, R.id.btn_add_attachment);
        choose("拍照");
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes one byte to the file the app named in EXTRA_OUTPUT,
        // then returns RESULT_OK.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1});
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        click(a, R.id.btn_add_attachment);
        choose("相册");
        gallery(a, 2);
        click(a, R.id.rl_start_time);
        // DatePickerDialog months are zero-based, so (2030, 0, 2) shows as 2030-01-02 and (2030,
        // 5, 30) shows as 2030-06-30.
        date(2030, 0, 2);
        click(a, R.id.rl_finish_time);
        date(2030, 5, 30);
        assertEquals("2030-01-02", text(a, R.id.tv_start_time_value));
        assertEquals("2030-06-30", text(a, R.id.tv_finish_time_value));
        click(a, R.id.rl_toolbar_func);
        // The upload counts as done once the activity is finishing.
        await(a::isFinishing);
        assertEquals("项目创建成功", ShadowToast.getTextOfLatestToast());
        // The new project's id is not known to the test, so find() looks it up by creator and name
        // through the list API before the project is reopened in view mode.
        ProjectDetailActivity v = open(2, find("U1003", "新建测试项目"));
        assertEquals("江汉区", text(v, R.id.tv_area));
        assertEquals("仅项目成员可见", text(v, R.id.visible_range_value));
        assertEquals("赵磊", text(v, R.id.tv_examine_value));
        assertEquals("李娜", name(v, R.id.rv_market, 0));
        assertEquals("陈静", name(v, R.id.rv_prophase, 0));
        // Three attachments: one camera photo plus two gallery photos.
        assertEquals(3, attachments(v).size());
    }

    /** Rule: verificationParam toasts the first missing field in its order and sends nothing. */
    @Test
    public void uploadChecksFieldsInOrder() throws Exception {
        TestSupport.login("wangfang", "123456");
        ProjectDetailActivity a = open(3, "");
        // The reset makes the count at the end cover only the toasts from this loop.
        ShadowToast.reset();
        String[][] steps = {{"et_project_name", "项目名称"}, {"et_project_no", "项目编号"}, {"et_build", "建设单位"},
                {"et_sum", "合同金额"}, {"area", "项目区域"}, {"et_contact_name", "甲方联系人"},
                {"et_contact_phone", "甲方电话"}, {"et_contact_email", "甲方邮箱"}, {"check", "审核人"}};
        // Each pass presses upload, expects the empty-field toast for the current field, then
        // fills only that field so that the next press fails on the following one. The area and
        // examiner steps go through their dialog or picker instead of text.
        for (String[] step : steps) {
            click(a, R.id.rl_toolbar_func);
            assertEquals(step[1] + "不能为空", ShadowToast.getTextOfLatestToast());
            if (step[0].equals("area")) {
                click(a, R.id.rl_project_area);
                choose("江岸区");
            } else if (step[0].equals("check")) {
                click(a, R.id.tv_examine_label);
                pick(a, 1, "A03", "U1008:孙丽:A03");
            } else {
                set(a, a.getResources().getIdentifier(step[0], "id", a.getPackageName()), "x");
            }
        }
        click(a, R.id.rl_toolbar_func);
        // With every field set, the empty participant list is still rejected.
        assertEquals("至少要有一个参与人", ShadowToast.getTextOfLatestToast());
        idle();
        // Nine field toasts plus the participant toast make ten, with no success toast, and the
        // screen stays open.
        assertEquals(steps.length + 1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }

    /** View mode fills every field, the status button and the participants; the phone row dials. */
    @Test
    public void viewShowsProjectAndDials() throws Exception {
        TestSupport.login("wangfang", "123456");
        ProjectDetailActivity a = open(2, "P1001");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Start and end dates are seeded relative to the current day, 40 days back and 5 days
        // ahead, so the expected string is built from LocalDate.now().
        assertEquals("江岸区办公楼改造咨询|BK-XM-001|江岸区城市建设投资公司|120|江岸区|周明|13907130101|zhouming@example.com|所有人可见|王芳|赵磊|"
                        + LocalDate.now().minusDays(40).format(day) + "|" + LocalDate.now().plusDays(5).format(day),
                String.join("|", text(a, R.id.et_project_name), text(a, R.id.et_project_no), text(a, R.id.et_build),
                        text(a, R.id.et_sum), text(a, R.id.tv_area), text(a, R.id.et_contact_name),
                        text(a, R.id.et_contact_phone), text(a, R.id.et_contact_email), text(a, R.id.visible_range_value),
                        text(a, R.id.tv_originator), text(a, R.id.tv_examine_value), text(a, R.id.tv_start_time_value),
                        text(a, R.id.tv_finish_time_value)));
        // View mode leaves the fields disabled.
        assertFalse(a.findViewById(R.id.et_project_name).isEnabled());
        assertEquals("进行中", text(a, R.id.btn_operation));
        // The status button's color is read from its ColorDrawable background.
        assertEquals(Color.parseColor("#59d7ce"), ((ColorDrawable) a.findViewById(R.id.btn_operation).getBackground()).getColor());
        assertEquals("李娜 陈静 张伟", name(a, R.id.rv_market, 0) + " " + name(a, R.id.rv_prophase, 0) + " " + name(a, R.id.rv_consultation, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_project_schedule).getVisibility());
        click(a, R.id.rl_phone);
        // The dial intent is read from the application's shadow rather than the activity's.
        Intent dial = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13907130101", dial.getDataString());
        // P1007 is awaiting review: its status button says so, and the schedule row is hidden.
        ProjectDetailActivity waiting = open(2, "P1007");
        assertEquals("待审核", text(waiting, R.id.btn_operation));
        assertEquals(View.GONE, waiting.findViewById(R.id.rl_project_schedule).getVisibility());
    }

    /** Edit and the diffs save() sends: save back to view mode, records, a second edit, delete. */
    @Test
    public void editSendsDiffsThenRecordsAndDelete() throws Exception {
        TestSupport.login("zhangwei", "123456");
        ProjectDetailActivity a = open(2, "P1003");
        // The menu dialog's rows carry their labels as tags, which items() returns in row order.
        assertEquals(Arrays.asList("编辑", "删除", "操作记录"), menu(a));
        choose("编辑");
        assertEquals("保存", text(a, R.id.tv_toolbar_func));
        assertTrue(a.findViewById(R.id.et_sum).isEnabled());
        // After the save the market grid is empty; the consultation click is followed by a type 4
        // picker request.
        cell(a, R.id.rv_market, 0);
        cell(a, R.id.rv_consultation, 0);
        pick(a, 4, "A03A01A01", "U1002:刘洋:A03A01A01");
        set(a, R.id.et_sum, "90");
        // save() waits for the success toast and then for the latest dialog to close.
        save(a);
        assertEquals("操作", text(a, R.id.tv_toolbar_func));
        assertFalse(a.findViewById(R.id.et_sum).isEnabled());
        assertEquals(0, grid(a, R.id.rv_market).getChildCount());
        assertEquals("刘洋", name(a, R.id.rv_consultation, 0));
        // After the edit the status reads 待审核.
        assertEquals("待审核", text(a, R.id.btn_operation));
        menu(a);
        choose("操作记录");
        Intent records = shadowOf(a).getNextStartedActivity();
        // The records screen gets the project id in the value extra and is built from that same
        // intent.
        assertEquals("P1003", records.getStringExtra("value"));
        OperationRecordActivity r = Robolectric.buildActivity(OperationRecordActivity.class, records).setup().get();
        RecyclerView rv = r.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Row 0 is a year header. The remaining rows are descriptions, checked by containment
        // rather than by position.
        assertEquals(LocalDate.now().getYear() + "年", text(row(rv, 0), R.id.tv_year));
        List<String> desc = new ArrayList<>();
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) desc.add(text(row(rv, i), R.id.tv_desc));
        assertTrue(desc.toString(), desc.containsAll(Arrays.asList("修改了项目基本信息：合同金额", "添加了参与人：刘洋", "移除了参与人：王芳")));
        menu(a);
        choose("编辑");
        cell(a, R.id.rv_consultation, 0);
        save(a);
        // The second edit removes the only consultation participant, leaving that grid with no
        // children in view mode.
        assertEquals(0, grid(a, R.id.rv_consultation).getChildCount());
        menu(a);
        choose("删除");
        await(a::isFinishing);
        assertEquals("删除项目成功!", ShadowToast.getTextOfLatestToast());
    }

    /** Rule: checkPower gives the menu by role (creator, A03 manager, other) and status, none before the detail. */
    @Test
    public void menuFollowsRoleAndStatus() throws Exception {
        TestSupport.login("wangfang", "123456");
        // P9999 does not exist. The toolbar and phone row are clicked before any detail arrives,
        // and once the not-found toast shows, the latest dialog must no longer be showing.
        ProjectDetailActivity gone = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("value", 2).putExtra("value1", "P9999")).setup().get();
        gone.findViewById(R.id.rl_toolbar_func).performClick();
        gone.findViewById(R.id.rl_phone).performClick();
        await(() -> "项目不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Same user on three projects: the menu varies with the project opened.
        assertEquals(Arrays.asList("操作记录"), menu(open(2, "P1001")));
        assertEquals(Arrays.asList("删除", "操作记录"), menu(open(2, "P1005")));
        assertEquals(Arrays.asList("操作记录"), menu(open(2, "P1007")));
        // Each login replaces the stored user, so the same project can give a different menu under
        // another role.
        TestSupport.login("chenjing", "123456");
        assertEquals(Arrays.asList("编辑", "删除", "操作记录"), menu(open(2, "P1004")));
        TestSupport.login("sunli", "123456");
        assertEquals(Arrays.asList("编辑", "删除", "操作记录"), menu(open(2, "P1001")));
    }

    /** Gallery photos upload, 查看更多 shows the grid and the album, 管理 removes, the screen saves. */
    @Test
    public void attachmentsAddShowRemove() throws Exception {
        TestSupport.login("wangfang", "123456");
        ProjectDetailActivity a = open(2, "P1001");
        click(a, R.id.btn_add_attachment);
        choose("相册");
        gallery(a, 2);
        // Adding gallery photos in view mode saves the project right away, as the success toast
        // shows.
        await(() -> "修改项目成功,您的操作记录已经保存!".equals(ShadowToast.getTextOfLatestToast()));
        reloaded();
        List<String> all = new ArrayList<>(attachments(a));
        // Four attachments: the two already on P1001 plus the two added.
        assertEquals(4, all.size());
        // attachments() only peeked the request for the grid screen, so that request is still
        // queued and is taken here to build the screen.
        Intent more = shadowOf(a).getNextStartedActivityForResult().intent;
        AttachmentMoreActivity m = Robolectric.buildActivity(AttachmentMoreActivity.class, more).setup().get();
        RecyclerView rv = m.findViewById(R.id.rv);
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        idle();
        // Clicking the second cell must open the album at index 1 over all four photos.
        rv.getChildAt(1).performClick();
        Intent album = shadowOf(m).getNextStartedActivity();
        ActivityController<PhotoAlbumActivity> p = Robolectric.buildActivity(PhotoAlbumActivity.class, album).setup();
        ViewPager pager = p.get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        // The album is torn down before the test returns to the grid screen.
        p.pause().stop().destroy();
        click(m, R.id.rl_toolbar_func);
        assertEquals("保存", text(m, R.id.tv_toolbar_func));
        idle();
        // In manage mode each click on cell 0 removes it, so the two clicks drop the first two
        // attachments; the idle calls let the list lay itself out again between clicks.
        rv.getChildAt(0).performClick();
        idle();
        rv.getChildAt(0).performClick();
        click(m, R.id.rl_toolbar_func);
        assertTrue(m.isFinishing());
        // The grid screen's result is handed back to the detail screen by hand, and the detail
        // screen then saves the shortened list.
        shadowOf(a).receiveResult(more, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        ShadowToast.reset();
        await(() -> "修改项目成功,您的操作记录已经保存!".equals(ShadowToast.getTextOfLatestToast()));
        reloaded();
        // What remains is the last two of the original four, in their original order.
        assertEquals(all.subList(2, 4), attachments(a));
    }

    /** The schedule lists the server's rows and adds an entry through the edit row. */
    @Test
    public void scheduleListsAndAdds() throws Exception {
        TestSupport.login("wangfang", "123456");
        RecyclerView rv = schedule(open(2, "P1001"));
        // Five rows, with row 4 of view type 2; its iv_edit opens the entry dialog.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(2, rv.getAdapter().getItemViewType(4));
        assertEquals("完成现场踏勘", text(row(rv, 2), R.id.tv_title));
        row(rv, 4).findViewById(R.id.iv_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_title)).setText("阶段汇报");
        ((TextView) d.findViewById(R.id.et_content)).setText("已向甲方汇报");
        d.findViewById(R.id.btn_confirm).performClick();
        // The new entry lands at position 4, before the edit row, and the count becomes six.
        await(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("阶段汇报", text(row(rv, 4), R.id.tv_title));
    }

    /** Rule: buildData adds the end row once the project's end date has passed. */
    @Test
    public void scheduleEndRowAfterEndDate() throws Exception {
        TestSupport.login("zhangwei", "123456");
        RecyclerView rv = schedule(open(2, "P1006"));
        // P1006's end date has passed: four rows, the last of view type 3.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(3, rv.getAdapter().getItemViewType(3));
    }

    /**
     * Resets the backend and sets ANDROID_ID to robo, the same value that find() and
     * ProjectListTest.addProjects pass as channelId.
     */
    static void fresh() throws Exception {
        TestSupport.freshBackend();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robo");
    }

    /**
     * Opens the schedule from the detail screen, waits until the adapter holds more than two rows,
     * then idles so that those rows are laid out before they are read.
     */
    static RecyclerView schedule(ProjectDetailActivity a) throws Exception {
        click(a, R.id.rl_project_schedule);
        ScheduleActivity s = Robolectric.buildActivity(ScheduleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 2);
        idle();
        return rv;
    }

    static void save(ProjectDetailActivity a) throws Exception {
        // The reset keeps the await from matching a success toast left over from an earlier step.
        ShadowToast.reset();
        click(a, R.id.rl_toolbar_func);
        await(() -> "修改项目成功,您的操作记录已经保存!".equals(ShadowToast.getTextOfLatestToast()));
        reloaded();
    }

    /**
     * Waits until the latest dialog is no longer showing, then idles so the refreshed views can be
     * read.
     */
    static void reloaded() throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    /**
     * Clicks the show-attachment button and reads the value list from the for-result intent with a
     * peek, which leaves the intent queued for a later get.
     */
    static List<String> attachments(ProjectDetailActivity a) {
        click(a, R.id.btn_show_attachment);
        return shadowOf(a).peekNextStartedActivityForResult().intent.getStringArrayListExtra("value");
    }

    static List<Object> menu(ProjectDetailActivity a) throws Exception {
        click(a, R.id.rl_toolbar_func);
        return items();
    }

    /**
     * Idles first so pending layout reaches the grid before it is read.
     */
    static GridView grid(Activity a, int id) {
        idle();
        return a.findViewById(id);
    }

    /**
     * A cell whose name view is not visible is reported as (add).
     */
    static String name(Activity a, int id, int i) {
        View c = grid(a, id).getChildAt(i).findViewById(R.id.tv_name);
        return c.getVisibility() == View.VISIBLE ? ((TextView) c).getText().toString() : "(add)";
    }

    /**
     * Blocks on the list API with type 4, the creator and the name, decodes the AES data as
     * ProjectEntity JSON and returns the first match's id; get(0) throws if nothing matches.
     */
    static String find(String userId, String name) {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", userId);
        p.put("type", "4");
        p.put("name", name);
        RBResponse r = new APIFactory().create(APIService.class)
                .getProjectList(AppHelper.enCodeParamForRetrofit(p), "robo", "1", "android").toBlocking().first();
        return new Gson().fromJson(AESUtils.desAESCode(r.data), ProjectEntity.class).getList().get(0).getProjectId();
    }

    /**
     * Mode and id go into the value and value1 extras. In mode 2 it waits for the project name,
     * the sign that the detail reply has arrived.
     */
    static ProjectDetailActivity open(int mode, String id) throws Exception {
        ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("value", mode).putExtra("value1", id)).setup().get();
        if (mode == 2) await(() -> text(a, R.id.et_project_name).length() > 0);
        return a;
    }

    /**
     * Searches from the content view; the View overload also serves list rows.
     */
    static String text(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls and then idles, so the layout manager has bound a view at that position before it is
     * looked up.
     */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only the tasks already queued on the main looper; unlike await, it does not wait for io
     * threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a showing dialog whose rv list has children, then returns those children in order,
     * so only laid-out rows are included.
     */
    static List<View> rows() throws Exception {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv) != null
                    && ((ViewGroup) d.findViewById(R.id.rv)).getChildCount() > 0;
        });
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    static List<Object> items() throws Exception {
        List<Object> tags = new ArrayList<>();
        for (View v : rows()) tags.add(v.getTag());
        return tags;
    }

    static void choose(String item) throws Exception {
        // Every row whose tag equals the label is clicked, then the looper idles.
        for (View v : rows()) if (item.equals(v.getTag())) v.performClick();
        idle();
    }

    static void cell(Activity a, int id, int i) {
        grid(a, id).getChildAt(i).performClick();
    }

    /**
     * Takes the next for-result request and checks that it targets ContactActivity with the
     * expected type and department. It then answers RESULT_OK with contacts built from
     * id:name:department strings, for example U1007 with department A03, and puts the type back in
     * value1.
     */
    static void pick(Activity a, int type, String depart, String... users) {
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ContactActivity.class.getName(), req.getComponent().getClassName());
        assertEquals(type, req.getIntExtra("value", 0));
        assertEquals(depart, req.getStringExtra("value1"));
        ArrayList<ContactsEntity> list = new ArrayList<>();
        for (String u : users) {
            String[] f = u.split(":");
            ContactsEntity c = new ContactsEntity();
            c.setUserId(f[0]);
            c.setName(f[1]);
            c.setDepartCode(f[2]);
            list.add(c);
        }
        shadowOf(a).receiveResult(req, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("value", list).putExtra("value1", type));
        idle();
    }

    /**
     * Writes n one-byte png files to the public pictures directory and opens GalleryActivity on
     * the app's request. It clicks the first n list items and then the list parent's second child,
     * and returns the gallery's result to the app.
     */
    static void gallery(Activity a, int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) Files.write(new File(dir, "g" + i + ".png").toPath(), new byte[]{(byte) i});
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, req).setup().get();
        ListView lv = (ListView) ((ViewGroup) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < n; i++) lv.performItemClick(null, i, i);
        ((ViewGroup) lv.getParent()).getChildAt(1).performClick();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(g).getResultIntent());
        idle();
    }

    /**
     * Registers a provider under the media authority whose call() answers any method with
     * EXTRA_STREAM set to a file Uri built from arg; the other operations return null or 0.
     */
    static void mediaStore() {
        ContentProvider media = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle b = new Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return b;
            }

            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /**
     * Waits for a date picker, sets the zero-based month date and presses the positive button.
     */
    static void date(int y, int m, int d) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(y, m, d);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
