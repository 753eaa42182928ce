/*
 * Converts dp and sp sizes to pixels with the application context's display metrics, so results
 * follow the screen density; for example, dp(16) at density 2 gives 32.
 */
package com.wh.bk.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.wh.bk.BKApplication;

/**
 * Converts dp and sp to pixels for the current display.
 */
public class DensityUtil {
    public static float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    private static DisplayMetrics metrics() {
        return BKApplication.getContext().getResources().getDisplayMetrics();
    }
}
