/*
 * Robolectric tests for the contacts tab of MainActivity, the relationship picture screen and
 * ContactActivity used as a picker, against a stub HTTP backend reset before each test. The
 * helpers read the adapter's names, open the contacts tab and wait for its list, click rows and
 * then drain the main looper, and report a row's tick icon. One test replaces the running stub
 * server with one built from an edited seed file. The picker tests launch ContactActivity either
 * from the project form's result request or from a hand-built intent.
 */
package com.wh.bk;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.ui.activity.ContactActivity;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.ProjectDetailActivity;
import com.wh.bk.ui.activity.RelationshipActivity;
import com.wh.bk.ui.adapter.DepartmentAdapter;
import com.wh.bk.ui.fragment.ContactFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import stubserver.StubServer;

/**
 * The address book (calls, relationship picture) and the project form's contact picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    private static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(((ContactsEntity) lv.getAdapter().getItem(i)).getName());
        }
        return sb.toString();
    }

    /**
     * Returns the fragment's root view once its list has an adapter, and fails if no
     * ContactFragment is attached.
     */
    private static View contactsTab() throws Exception {
        TestSupport.login("zhangwei", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_contact).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) {
                ListView lv = f.getView().findViewById(R.id.lv);
                await(() -> lv.getAdapter() != null);
                return f.getView();
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /**
     * The child index stands in for the adapter position, which holds only while the list sits at
     * its top. Idling the main looper lets posted work such as dialogs and toasts run before the
     * asserts.
     */
    private static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns Object so one assertEquals can compare either a drawable resource id or "gone" for a
     * hidden tick.
     */
    private static Object tick(ListView lv, int position) {
        ImageView iv = lv.getChildAt(position).findViewById(R.id.iv_choose);
        return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : "gone";
    }

    /** Departments, pinyin-sorted people, a tap dials, the toolbar shows the relationship picture. */
    @Test
    public void addressBookDialsAndShowsRelationship() throws Exception {
        View v = contactsTab();
        ListView lv = v.findViewById(R.id.lv);
        ListView deps = v.findViewById(R.id.lv_department);
        assertEquals(4, deps.getAdapter().getCount());
        assertEquals("刘洋 张伟", names(lv));
        // A row click opens a confirm dialog, and only its confirm button starts the ACTION_DIAL
        // intent with the row's number.
        tap(lv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13807120001", dial.getDataString());
        // Choosing department 1 swaps the rows and sets the floating letter header to the first
        // row's initial.
        tap(deps, 1);
        assertEquals("李娜 王芳", names(lv));
        assertEquals("L", ((TextView) v.findViewById(R.id.tv_top_char)).getText().toString());
        GradientDrawable badge = (GradientDrawable) lv.getChildAt(0).findViewById(R.id.tv_name_ic).getBackground();
        assertEquals(v.getResources().getColor(R.color.color_9fa7fc), badge.getColor().getDefaultColor());
        v.findViewById(R.id.rl_toolbar_func).performClick();
        Intent rel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RelationshipActivity.class.getName(), rel.getComponent().getClassName());
        // The screen is built from the same intent the toolbar started. The picture loads through
        // Glide, so the test waits for it and then checks that it is wider than tall.
        RelationshipActivity a = Robolectric.buildActivity(RelationshipActivity.class, rel).setup().get();
        ImageView pic = a.findViewById(R.id.iv_rellationship_pic);
        await(() -> pic.getDrawable() != null);
        GlideBitmapDrawable shown = (GlideBitmapDrawable) pic.getDrawable();
        assertTrue(shown.getBitmap().getWidth() > shown.getBitmap().getHeight());
    }

    /** Rules: "#" names sort after the letters, each section's first row heads it; an empty number toasts. */
    @Test
    public void hashLastSectionsAndEmptyNumber() throws Exception {
        Path dir = Files.createTempDirectory("bk");
        Path src = Paths.get("stubs/server");
        Files.copy(src.resolve("server.properties"), dir.resolve("server.properties"));
        // Template for one extra user: the first %s fills userId, %1$s repeats it in userName,
        // then realName and mobilePhone. format(u, "91", "3号", "") gives userId U91, userName u91
        // and an empty phone.
        String u = ", {\"userId\": \"U%s\", \"userName\": \"u%1$s\", \"password\": \"x\", \"realName\": \"%s\", \"mobilePhone\": \"%s\"}";
        // The new records are spliced in right after the text that ends an existing record; the
        // leading comma in u keeps the JSON list well formed.
        String after = "\"13807120002\", \"roleId\": \"4028b881570903c10157093e2c5d0042\"}";
        String seed = new String(Files.readAllBytes(src.resolve("seed.json")), StandardCharsets.UTF_8)
                .replace(after, after + String.format(u, "91", "3号", "") + String.format(u, "92", "郑一", "1"));
        Files.write(dir.resolve("seed.json"), seed.getBytes(StandardCharsets.UTF_8));
        ((HttpServer) System.getProperties().get("bk.test.server")).stop(0);
        System.getProperties().put("bk.test.server", StubServer.start(18080, dir));
        ListView lv = contactsTab().findViewById(R.id.lv);
        assertEquals("刘洋 张伟 郑一 3号", names(lv));
        StringBuilder heads = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView catalog = lv.getChildAt(i).findViewById(R.id.tv_catalog);
            heads.append(catalog.getVisibility() == View.VISIBLE ? catalog.getText() : "-");
        }
        // One character per row: a visible catalog header gives its letter and a hidden one gives
        // "-". The added Z name shares the section of the row before it, and the name starting
        // with a digit is headed by "#".
        assertEquals("LZ-#", heads.toString());
        // Row 3 is the added user with an empty phone. Confirming toasts, closes the dialog and
        // starts no dial intent.
        tap(lv, 3);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("抱歉电话号码为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!d.isShowing());
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(last == null || !Intent.ACTION_DIAL.equals(last.getAction()));
    }

    /** The reviewer picker ("A03") opens on the managers, picks with one tap, and the project form shows the pick. */
    @Test
    public void reviewerPickedWithOneTap() throws Exception {
        TestSupport.login("zhangwei", "123456");
        ProjectDetailActivity form = Robolectric.buildActivity(ProjectDetailActivity.class).setup().get();
        // Clicking the reviewer label starts ContactActivity for a result with request code 16;
        // the picker is then built from that request's intent.
        form.findViewById(R.id.tv_examine_label).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(16, asked.requestCode);
        ContactActivity picker = Robolectric.buildActivity(ContactActivity.class, asked.intent).setup().get();
        ListView lv = picker.findViewById(R.id.lv);
        await(() -> lv.getAdapter() != null);
        // In this mode the picker opens on department 3, hides the confirm toolbar and shows no
        // ticks, and one row click finishes it.
        assertEquals(3, ((DepartmentAdapter) ((ListView) picker.findViewById(R.id.lv_department)).getAdapter()).getSelectedPosition());
        assertEquals("孙丽 赵磊", names(lv));
        assertEquals(View.GONE, picker.findViewById(R.id.tv_toolbar_yes).getVisibility());
        assertEquals("gone", tick(lv, 0));
        tap(lv, 1);
        ShadowActivity result = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // receiveResult hands the picker's result code and intent back to the form, as a returning
        // activity would.
        shadowOf(form).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
        assertEquals("赵磊", ((TextView) form.findViewById(R.id.tv_examine_value)).getText().toString());
    }

    /** A department picker (also after a rotation) keeps its department, rows toggle ticks, 确定 returns the ticked or asks for one. */
    @Test
    public void departmentPickerTicksAndConfirms() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("value", 2).putExtra("value1", "A03A01A02");
        // recreate() rebuilds the activity as a configuration change would, so the later asserts
        // check that the chosen department survives it.
        ContactActivity picker = Robolectric.buildActivity(ContactActivity.class, in).setup().recreate().get();
        ListView lv = picker.findViewById(R.id.lv);
        ListView deps = picker.findViewById(R.id.lv_department);
        await(() -> lv.getAdapter() != null);
        assertEquals(1, ((DepartmentAdapter) deps.getAdapter()).getSelectedPosition());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_toolbar_yes).getVisibility());
        // Confirming with nothing ticked toasts and leaves the picker open.
        picker.findViewById(R.id.rl_toolbar_func).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选一人", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
        // Ticking rows 0 and 1, then row 0 again, leaves only row 1 ticked. Rebinding through
        // notifyDataSetChanged shows the tick state is kept in the data, not in the row view.
        tap(lv, 0);
        tap(lv, 1);
        assertEquals(R.drawable.ic_choose_yes, tick(lv, 0));
        tap(lv, 0);
        assertEquals(R.drawable.ic_choose_no, tick(lv, 0));
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_choose_no, tick(lv, 0));
        // After switching to department 0, the earlier tick still stands and is the only contact
        // returned.
        tap(deps, 0);
        assertEquals("李娜 王芳", names(lv));
        picker.findViewById(R.id.rl_toolbar_func).performClick();
        picker.findViewById(R.id.rl_toolbar_func).performClick();
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result returns the int passed in as value under value1, and the ticked contacts
        // under value, each carrying its department code.
        assertEquals(2, result.getResultIntent().getIntExtra("value1", -1));
        List<ContactsEntity> chosen = result.getResultIntent().getParcelableArrayListExtra("value");
        assertEquals(1, chosen.size());
        assertEquals("王芳", chosen.get(0).getName());
        assertEquals("U1003", chosen.get(0).getUserId());
        assertEquals("A03A01A02", chosen.get(0).getDepartCode());
    }
}
