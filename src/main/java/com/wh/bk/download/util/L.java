/*
 * Logging helpers: the one-argument overloads pass a fixed default tag to the two-argument forms,
 * whose bodies are empty, so no call produces output.
 */
package com.wh.bk.download.util;

public class L {
    private static final String TAG = "MultiThreadDownload";

    public static void d(String tag, String msg) {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
    }
}
