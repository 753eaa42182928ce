/*
 * Robolectric tests for the settings screen, password change and message settings, each run
 * against a reset stub backend with a user signed in by setUp. Screens are built with Robolectric
 * and driven through the static tap, opens, submit and awaitToast helpers of LoginTest. Results
 * are checked through the views, shadow toasts and the stored local user. assertBackToLogin is the
 * shared check for every log-out path, and pushWorking reads PushManager's sWorking flag so tests
 * can see push start and stop.
 */
package com.wh.bk;

import static com.wh.bk.LoginTest.awaitToast;
import static com.wh.bk.LoginTest.opens;
import static com.wh.bk.LoginTest.submit;
import static com.wh.bk.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.wh.bk.ui.activity.ChangePwdActivity;
import com.wh.bk.ui.activity.LoginActivity;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.MessageSettingActivity;
import com.wh.bk.ui.activity.SettingActivity;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.SPUitl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Account settings, password change, and message settings with the push switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        TestSupport.login("zhangwei", "123456");
    }

    static void assertBackToLogin(Activity from) throws InterruptedException {
        // Masking with both flags means other flags on the intent don't matter, but both must be
        // set: an intent carrying only NEW_TASK yields just that bit and fails the equality.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, opens(from, LoginActivity.class).getFlags() & fresh);
        assertTrue(from.isFinishing());
        assertNull(SPUitl.getLocalUser());
    }

    static boolean pushWorking() throws Exception {
        // The field is static, so getBoolean takes null as its receiver; setAccessible lifts the
        // access check so a non-public field can be read.
        Field working = PushManager.class.getDeclaredField("sWorking");
        working.setAccessible(true);
        return working.getBoolean(null);
    }

    static void save(ChangePwdActivity c, String old, String new1, String new2) {
        ((EditText) c.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) c.findViewById(R.id.et_new_pwd1)).setText(new1);
        ((EditText) c.findViewById(R.id.et_new_pwd2)).setText(new2);
        // The three fields are filled first and the save button is tapped last, so each call is
        // one complete attempt.
        tap(c.findViewById(R.id.bt_save));
    }

    /** SettingActivity shows the phone; 退出登录 calls user/exit, forgets the user, starts log-in afresh. */
    @Test
    public void settingShowsPhoneAndLogOutReturnsToLogin() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13807120001", ((TextView) s.findViewById(R.id.tv_phone)).getText().toString());
        tap(s.findViewById(R.id.rl_change_password));
        opens(s, ChangePwdActivity.class);
        tap(s.findViewById(R.id.bt_exit));
        assertBackToLogin(s);
    }

    /** The checks run in order (empty, same as old, new ones differ), 2004 toasts 旧密码错误, success logs out. */
    @Test
    public void changePasswordChecksInOrderThenOnlyNewWorks() throws Exception {
        ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The first three attempts are rejected with a toast read straight away. The fourth, with
        // a wrong old password, is waited for through awaitToast instead.
        save(c, "123456", "123456", "");
        assertEquals("新旧密码不能为空!", ShadowToast.getTextOfLatestToast());
        save(c, "123456", "123456", "1");
        assertEquals("新密码不能与旧密码一致!", ShadowToast.getTextOfLatestToast());
        save(c, "123456", "654321", "65432");
        assertEquals("新密码不一致!", ShadowToast.getTextOfLatestToast());
        save(c, "000000", "654321", "654321");
        awaitToast("旧密码错误!");
        // A correct change signs out. After that the old password fails and the new one reaches
        // MainActivity, with submit reusing the returned log-in screen.
        save(c, "123456", "654321", "654321");
        assertBackToLogin(c);
        LoginActivity login = submit("zhangwei", "123456");
        awaitToast("账号或密码有误");
        opens(submit(login, "zhangwei", "654321"), MainActivity.class);
    }

    /** The switch shows the kept setting, flips it, stops or starts push; a new log-in keeps push stopped. */
    @Test
    public void messageSwitchKeepsChoiceAndDrivesPush() throws Exception {
        // Push is already running after the log-in in setUp.
        assertTrue(pushWorking());
        MessageSettingActivity m = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ImageView inform = m.findViewById(R.id.iv_inform);
        assertEquals(R.drawable.ic_open_tz, shadowOf(inform.getDrawable()).getCreatedFromResId());
        tap(inform);
        assertFalse(pushWorking());
        assertFalse(SPUitl.getSettingNotify());
        // Clearing local data and logging in again shows the switch choice outlasts a log-out:
        // push stays off and the switch shows the closed icon until tapped again.
        AppHelper.clearLocalData();
        TestSupport.login("zhangwei", "123456");
        assertFalse(pushWorking());
        m = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        inform = m.findViewById(R.id.iv_inform);
        assertEquals(R.drawable.ic_close_tz, shadowOf(inform.getDrawable()).getCreatedFromResId());
        tap(inform);
        assertTrue(pushWorking());
        assertTrue(SPUitl.getSettingNotify());
    }
}
