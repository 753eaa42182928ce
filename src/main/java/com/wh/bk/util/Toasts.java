/*
 * Shows a short toast through the application context.
 */
package com.wh.bk.util;

import android.widget.Toast;

import com.wh.bk.BKApplication;

public class Toasts {
    public static void showShort(String msg) {
        Toast.makeText(BKApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
