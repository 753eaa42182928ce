// Stand-in for the Baidu push SDK's PushManager: no push service can be reached here, so it only
// keeps whether push work is started and the notification builder it was given.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean sWorking;
    private static CustomPushNotificationBuilder sBuilder;

    public static void startWork(Context context, int loginType, String apiKey) {
        sWorking = true;
    }

    public static void stopWork(Context context) {
        sWorking = false;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        sBuilder = builder;
    }
}
