/*
 * Tests the main screen's project list: its filter popups, opening the detail or search screen
 * from it, pull-to-refresh and paging, and the search screen. Data comes from the stub backend
 * reset by ProjectDetailTest.fresh(), and extra projects are created directly through the API. The
 * list is read only after await has seen the expected count. The helpers reuse ProjectDetailTest's
 * text, row and idle, and assertOpens checks the detail screen's class, mode and id extras on the
 * next started intent.
 */
package com.wh.bk.project;

import static com.wh.bk.TestSupport.await;
import static com.wh.bk.project.ProjectDetailTest.idle;
import static com.wh.bk.project.ProjectDetailTest.row;
import static com.wh.bk.project.ProjectDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.TestSupport;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.ProjectDetailActivity;
import com.wh.bk.ui.activity.SearchActivity;
import com.wh.bk.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The project list with its filters, refresh and paging, and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @Before
    public void setUp() throws Exception {
        ProjectDetailTest.fresh();
    }

    /** The filters reload the list; a row opens view mode, the toolbar create mode, the search row SearchActivity. */
    @Test
    public void filtersReloadAndRowsOpen() throws Exception {
        TestSupport.login("zhangwei", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list lives in the main activity's first fragment.
        View root = main.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = root.findViewById(R.id.rv);
        // Five projects show at first; choosing 全部项目 in the first filter group gives six, and 已驳回
        // in the second narrows them to one.
        await(() -> rv.getAdapter().getItemCount() == 5);
        filter(root, 0, "全部项目");
        await(() -> rv.getAdapter().getItemCount() == 6);
        filter(root, 1, "已驳回");
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("武昌老旧小区改造评估", text(row(rv, 0), R.id.tv_project_name));
        row(rv, 0).performClick();
        assertOpens(main, 2, "P1003");
        root.findViewById(R.id.rl_toolbar_func).performClick();
        assertOpens(main, 3, "");
        root.findViewById(R.id.ll_search).performClick();
        idle();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The paging rule: pull to refresh reloads page 1; a page that failed comes next; paging stops after a short page. */
    @Test
    public void refreshThenPagingStopsOnShortPage() throws Exception {
        TestSupport.login("zhangwei", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = root.findViewById(R.id.rv);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh);
        await(() -> rv.getAdapter().getItemCount() == 5 && !swipe.isRefreshing());
        // Six projects are added through the API without the list knowing. The first page of five
        // was short, so scrolling to the end fetches nothing and the count stays at five.
        addProjects(6);
        scrollToEnd(rv);
        await(() -> !swipe.isRefreshing());
        assertEquals(5, rv.getAdapter().getItemCount());
        // Pulling reloads page 1, which now brings the count to at least ten.
        pull(swipe);
        await(() -> rv.getAdapter().getItemCount() >= 10);
        // The next page first fails offline and then loads on the retry, ending at eleven rows
        // with the no-more-data toast.
        scrollToEndAfterFailure(rv);
        await(() -> rv.getAdapter().getItemCount() == 11 && !swipe.isRefreshing());
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        rv.scrollToPosition(0);
        idle();
        scrollToEnd(rv);
        await(() -> !swipe.isRefreshing());
        // Another scroll to the end after the short page neither toasts again nor adds rows.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    /** The search bar's keyword fills the result list. */
    @Test
    public void searchFillsList() throws Exception {
        TestSupport.login("zhangwei", "123456");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = s.findViewById(R.id.et_toolbar_search);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_toolbar_search).getVisibility());
        et.setText("改造");
        // The search is fired by the IME search action, not by typing.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = s.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("武昌老旧小区改造评估", text(row(rv, 0), R.id.tv_project_name));
        assertEquals("江岸区办公楼改造咨询", text(row(rv, 1), R.id.tv_project_name));
        row(rv, 0).performClick();
        assertOpens(s, 2, "P1003");
    }

    static void assertOpens(android.app.Activity from, int mode, String id) {
        // Consumes the next started intent, so each call checks the next screen that was opened.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(mode, i.getIntExtra("value", 0));
        assertEquals(id, i.getStringExtra("value1"));
    }

    /**
     * Clicks the group's header inside ifv, then clicks each row of the latest popup's first-child
     * list whose text matches.
     */
    static void filter(View root, int group, String item) {
        ((ViewGroup) root.findViewById(R.id.ifv)).getChildAt(group).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) list.getChildAt(i).performClick();
        }
        idle();
    }

    public static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Scrolls to the end while the page request fails, then once more with the network back. */
    public static void scrollToEndAfterFailure(RecyclerView rv) {
        TestSupport.offline(() -> scrollToEnd(rv));
        // Scrolling back to the top first means the second scroll reaches the end position again.
        rv.scrollToPosition(0);
        idle();
        scrollToEnd(rv);
    }

    /**
     * Triggers a refresh by calling the listener held in the layout's private mListener field,
     * without a drag gesture.
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /**
     * Creates n projects for U1002 through the create API, each with a distinct name and code,
     * fixed 2030 dates and one member. Each field map is encoded with AppHelper and sent as
     * text/plain parts with the same channel, version and device values as find(). Every call
     * blocks and must return code 1001.
     */
    public static void addProjects(int n) {
        for (int i = 0; i < n; i++) {
            String[] kv = {"userId", "U1002", "name", "分页" + i, "code", "F" + i, "buildOrgName", "b", "contractAmount", "1",
                    "areaCode", "420102", "customeName", "c", "customePhone", "13900000000", "customeEmail", "c@example.com",
                    "checkUserId", "U1007", "startDate", "2030-01-01", "endDate", "2030-02-01", "userInfos", "[{\"userId\":\"U1001\"}]"};
            HashMap<String, String> p = new HashMap<>();
            for (int k = 0; k < kv.length; k += 2) p.put(kv[k], kv[k + 1]);
            String[] parts = {"data", AppHelper.enCodeParamForRetrofit(p), "channelId", "robo", "version", "1", "deviceType", "android"};
            Map<String, RequestBody> map = new HashMap<>();
            for (int k = 0; k < parts.length; k += 2) map.put(parts[k], RequestBody.create(MediaType.parse("text/plain"), parts[k + 1]));
            assertEquals(1001, new APIFactory().create(APIService.class).createProject(map).toBlocking().first().code);
        }
    }
}
