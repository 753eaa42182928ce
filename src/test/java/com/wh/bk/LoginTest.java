/*
 * Exercises the login form against the test backend and holds small helpers the other tests share.
 * tap clicks and idles the main looper, submit fills both fields and taps login, opens waits for a
 * given screen's intent and pops it, and awaitToast waits for a toast text. The second test swaps
 * the backend for a one-off HTTP server whose first reply is a refusal and whose later ones are
 * server errors, so one form meets both cases in turn.
 */
package com.wh.bk;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.wh.bk.ui.activity.LoginActivity;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.util.SPUitl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Log in through the form, and what each reply or a failed request leaves. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    static void tap(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LoginActivity submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.tv_login));
        return login;
    }

    static LoginActivity submit(String user, String password) {
        return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
    }

    static Intent opens(Activity a, Class<?> screen) throws InterruptedException {
        // Only the head of the started-intent queue is looked at; the wait lasts until that head
        // names the wanted screen, and it is then removed so the next check starts fresh.
        await(() -> shadowOf(a).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(a).getNextStartedActivity();
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 1001 keeps the user and opens main; a stored user then skips the form. */
    @Test
    public void loginOpensMainAndStoredUserSkipsForm() throws Exception {
        LoginActivity login = submit("zhangwei", "123456");
        opens(login, MainActivity.class);
        assertEquals("张伟", SPUitl.getLocalUser().getUser().getRealName());
        // A second form built while the user is stored goes straight to main and finishes without
        // any input.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        opens(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    /** 2000 toasts 账号或密码有误, another code the server's msg, a failed request only closes the dialog. */
    @Test
    public void refusedOrFailedLoginStaysOnForm() throws Exception {
        LoginActivity login = submit("zhangwei", "654321");
        awaitToast("账号或密码有误");
        // Takes the stub server out of the system properties and stops it at once, before the fake
        // binds port 18080.
        HttpServer stub = (HttpServer) System.getProperties().remove("bk.test.server");
        stub.stop(0);
        // A one-element array lets the handler lambda count its calls.
        int[] calls = {0};
        HttpServer fake = HttpServer.create(new InetSocketAddress(18080), 0);
        fake.createContext("/", ex -> {
            byte[] b = "{\"code\":3000,\"msg\":\"账号已停用\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The first call gets status 200 with code 3000 in the body, every later one status
            // 500 with the same body.
            ex.sendResponseHeaders(calls[0]++ == 0 ? 200 : 500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        try {
            submit(login, "zhangwei", "123456");
            awaitToast("账号已停用");
            // Clearing toasts here lets the later null check prove the failed request showed none.
            ShadowToast.reset();
            submit(login, "zhangwei", "123456");
            // Two calls and a closed latest dialog mark the failed request as handled.
            await(() -> calls[0] == 2 && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(SPUitl.getLocalUser());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        } finally {
            // Stopping the fake in finally frees the port even when an assertion fails.
            fake.stop(0);
        }
    }
}
