package com.wh.bk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.wh.bk.ui.activity.LoginActivity;
import com.wh.bk.util.SPUitl;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ConnectException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.functions.Func2;
import rx.plugins.RxJavaHooks;
import stubserver.StubServer;

/**
 * What the tests share: a fresh backend stand-in on the app's address, and waiting for replies that
 * arrive on io threads before the main looper delivers them.
 */
public final class TestSupport {
    // the server object outlives each Robolectric sandbox's copy of this class
    private static final String SERVER = "bk.test.server";

    /**
     * Restarts the stand-in from its seed, so each test starts from the same state. A backend that
     * someone else runs on the port is used as it is.
     */
    public static void freshBackend() throws Exception {
        // a click's re-enabling task is lost when a test ends before the looper idles
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        HttpServer old = (HttpServer) System.getProperties().get(SERVER);
        if (old != null) {
            old.stop(0);
        }
        try {
            System.getProperties().put(SERVER, StubServer.start(18080, Paths.get("stubs/server")));
        } catch (BindException e) {
            System.getProperties().remove(SERVER);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Runs the action with every request failing as on a lost connection.
     */
    public static void offline(Runnable action) {
        Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> online = RxJavaHooks.getOnObservableStart();
        RxJavaHooks.setOnObservableStart((o, s) -> (Observable.OnSubscribe<Object>) sub -> sub.onError(new ConnectException("offline")));
        try {
            action.run();
        } finally {
            RxJavaHooks.setOnObservableStart(online);
        }
    }

    /**
     * Logs in through the login screen, as a user would.
     */
    public static void login(String userName, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // another user may still be stored until the reply arrives
        await(() -> SPUitl.getLocalUser() != null && userName.equals(SPUitl.getLocalUser().getUser().getUserName()));
    }
}
