/*
 * Checks the main screen's tab fragments and the me tab for a logged-in user. The activity is
 * recreated once after setup, and the fragment count afterwards shows the four tab fragments were
 * not added a second time. The fragment helper returns the first fragment of a given type held by
 * the activity's fragment manager and fails with that type when none is found.
 */
package com.wh.bk;

import static com.wh.bk.LoginTest.opens;
import static com.wh.bk.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.MessageSettingActivity;
import com.wh.bk.ui.activity.SettingActivity;
import com.wh.bk.ui.fragment.MeFragment;
import com.wh.bk.ui.fragment.ProjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs and the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** The me tab replaces the project tab, also after a rotation, and shows the user; its two settings rows open their screens. */
    @Test
    public void meTabShowsUserAndOpensSettings() throws Exception {
        TestSupport.login("zhangwei", "123456");
        // recreate() tears the activity down and builds it again, as a rotation would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        MeFragment me = fragment(main, MeFragment.class);
        assertTrue(me.isHidden());
        tap(main.findViewById(R.id.tv_tab_me));
        assertFalse(me.isHidden());
        assertTrue(fragment(main, ProjectFragment.class).isHidden());
        View v = me.getView();
        assertEquals("张伟", ((TextView) v.findViewById(R.id.tv_me_name)).getText().toString());
        // The head badge is a TextView showing 伟 rather than an image.
        assertEquals("伟", ((TextView) v.findViewById(R.id.iv_head)).getText().toString());
        assertEquals("咨询部", ((TextView) v.findViewById(R.id.tv_me_department)).getText().toString());
        int[] rows = {R.id.rl_person_info, R.id.rl_set, R.id.rl_new, R.id.rl_about};
        // Paired with rows by index; null means the tap must start nothing.
        Class<?>[] screens = {SettingActivity.class, MessageSettingActivity.class, null, null};
        for (int i = 0; i < rows.length; i++) {
            // Clearing first keeps an intent from an earlier row from being read as this row's.
            shadowOf(main).clearNextStartedActivities();
            tap(v.findViewById(rows[i]));
            if (screens[i] == null) {
                assertNull(shadowOf(main).getNextStartedActivity());
            } else {
                opens(main, screens[i]);
            }
        }
    }
}
