/*
 * Drives the app's own launch the way a home screen would: it resolves the package's launch
 * intent, builds that activity, waits for it to start its successor and builds that one too. After
 * a further two seconds it draws the successor's whole window into a bitmap, writes it as a PNG
 * under target, and prints which screen was reached. Both activities go through the same start
 * helper, so each is set up and made visible before it is used.
 */
package com.wh.bk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: plays the host's part for the manifest's launcher against
 * the running backend, and shows the screen it moves on to (target/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        // The condition only turns true once two seconds have passed, so this is a fixed wait for
        // the backend's replies to show.
        long end = System.currentTimeMillis() + 2000;
        // replies from the backend arrive on io threads, the main looper then shows them
        TestSupport.await(() -> System.currentTimeMillis() > end);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", shown in " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is looked up from the intent's component name, so an intent without a
        // component fails here with a NullPointerException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
