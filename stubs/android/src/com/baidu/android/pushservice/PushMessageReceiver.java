// Stand-in for the Baidu push SDK's PushMessageReceiver, the receiver base class the push service
// delivers to: a notification-click broadcast is handed on to onNotificationClicked.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.NOTIFICATION_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("customContent"));
        }
    }

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);
}
