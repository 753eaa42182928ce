/*
 * Drives the update path against the stub backend. Opening the main screen brings an update offer.
 * Accepting it shows a progress dialog while the APK downloads, and the download ends in an
 * install intent whose file must match the stub's APK byte for byte. A second test calls
 * Downloader directly on a missing file and records the callback methods in call order through a
 * dynamic proxy. setUp resets the backend before logging in, so each test starts from the seeded
 * state.
 */
package com.wh.bk;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.wh.bk.download.CallBack;
import com.wh.bk.download.Downloader;
import com.wh.bk.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The update check, the APK download through com.wh.bk.download, the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Before
    public void setUp() throws Exception {
        // The reset has to come before login, because login waits for the server's reply for this
        // user.
        TestSupport.freshBackend();
        TestSupport.login("zhangwei", "123456");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The offer follows a server round trip, so the looper is pumped until an AlertDialog is
        // the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The bar must already read 100 by the time the install intent has been started.
        assertEquals(100, progress.getProgress());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/bk-2.0.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void failedDownloadReachesOnFailed() throws Exception {
        List<String> calls = new ArrayList<>();
        // The proxy records each invoked method name in order and returns null, so any CallBack
        // method can be called without a real implementation.
        CallBack callBack = (CallBack) Proxy.newProxyInstance(CallBack.class.getClassLoader(), new Class[]{CallBack.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        Downloader.download("http://localhost:18080/files/missing.apk", new File("target/missing.apk"), callBack);
        await(() -> calls.contains("onFailed"));
        // Exactly two calls, onConnecting then onFailed, with nothing reported in between.
        assertEquals("[onConnecting, onFailed]", calls.toString());
    }
}
