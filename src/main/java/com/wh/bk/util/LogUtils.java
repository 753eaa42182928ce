/*
 * Writes info-level log lines under one fixed tag.
 */
package com.wh.bk.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
