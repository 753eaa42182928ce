/*
 * Opens NotificationDetailActivity whenever the user taps a push notification, and ignores the
 * title, description and custom content it receives.
 */
package com.wh.bk;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.wh.bk.ui.activity.NotificationDetailActivity;

/**
 * Receives the push service's notification clicks and opens the notification screen.
 */
public class PushReceiver extends PushMessageReceiver {
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
