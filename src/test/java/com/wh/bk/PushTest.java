/*
 * Simulates a tap on a push notification by broadcasting the push library's click action to the
 * app's own package, then checks which screen the receiver starts and that both of its tabs load
 * rows from the backend. The rows helper reports zero while a fragment's view, list or adapter is
 * still missing, so the wait can poll before the pages are built.
 */
package com.wh.bk;

import static com.wh.bk.LoginTest.opens;
import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.wh.bk.ui.activity.NotificationDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification opens NotificationDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    static int rows(Fragment f) {
        RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(R.id.rv);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The click broadcast reaches the app's receiver, which opens the two tabs, both loaded from the backend. */
    @Test
    public void notificationClickOpensBothTabsLoaded() throws Exception {
        TestSupport.login("zhaolei", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast, so the receiver has run before its intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen through the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), intent.getComponent().getClassName());
        NotificationDetailActivity n = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        ViewPager vp = n.findViewById(R.id.vp);
        assertEquals("审批", vp.getAdapter().getPageTitle(0));
        assertEquals("工作", vp.getAdapter().getPageTitle(1));
        await(() -> n.getSupportFragmentManager().getFragments().size() == 2
                && rows(n.getSupportFragmentManager().getFragments().get(0)) > 0
                && rows(n.getSupportFragmentManager().getFragments().get(1)) > 0);
    }
}
