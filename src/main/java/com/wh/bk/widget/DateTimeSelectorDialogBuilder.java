/*
 * Builds a bottom-anchored dialog of three wheels (year, month, day) that opens on today and hands
 * the chosen date to an OnSaveListener as yyyy-MM-dd. The year and month wheels share one listener
 * that rebuilds the day wheel whenever the month length changes, and getSelectedDate turns the
 * three wheel indexes back into a date string. The constructor builds the whole view tree, so
 * show() only displays it.
 */
package com.wh.bk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.bk.listener.OnWheelChangedListener;
import com.wh.bk.ui.adapter.WheelAdapter;
import com.wh.bk.util.DensityUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels that reports the chosen date as yyyy-MM-dd.
 */
public class DateTimeSelectorDialogBuilder {
    /**
     * The year wheel spans 21 years, from ten before the current year to ten after.
     */
    private static final int YEARS_BEFORE = 10;
    private static final int YEARS_AFTER = 10;

    private final Context mContext;
    private final Dialog mDialog;
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    /**
     * Year of wheel index 0; each year index is added to it to get the calendar year.
     */
    private final int mMinYear;
    private OnSaveListener mListener;

    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }

    /**
     * A new builder per call: holding one statically would leak the Activity it was made with.
     */
    public static DateTimeSelectorDialogBuilder getInstance(Context context) {
        return new DateTimeSelectorDialogBuilder(context);
    }

    private DateTimeSelectorDialogBuilder(Context context) {
        mContext = context;
        Calendar today = Calendar.getInstance();
        mMinYear = today.get(Calendar.YEAR) - YEARS_BEFORE;

        mYear = new WheelView(context);
        mYear.setAdapter(new NumericWheelAdapter(mMinYear, mMinYear + YEARS_BEFORE + YEARS_AFTER,
                "年"));
        // Index YEARS_BEFORE is mMinYear + 10, which is the current year.
        mYear.setCurrentItem(YEARS_BEFORE);
        mMonth = new WheelView(context);
        mMonth.setAdapter(new NumericWheelAdapter(1, 12, "月"));
        mMonth.setCyclic(true);
        // Calendar.MONTH is zero-based, which matches the wheel index of a 1..12 adapter.
        mMonth.setCurrentItem(today.get(Calendar.MONTH));
        mDay = new WheelView(context);
        mDay.setCyclic(true);
        // updateDays reads the year and month wheels, so it runs after both are set and before the
        // day item is chosen, giving the day wheel its adapter first.
        updateDays();
        // Day of month 1 is index 0.
        mDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        // Year and month decide how many days the day wheel offers (Feb, leap years).
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wv, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only the year and month wheels get the listener; moving the day wheel does not change
        // the month length.
        mYear.addChangingListener(dayUpdater);
        mMonth.addChangingListener(dayUpdater);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(0, (int) DensityUtil.dp(8), 0, (int) DensityUtil.dp(8));
        // Equal weights give each wheel a third of the width.
        for (WheelView w : new WheelView[]{mYear, mMonth, mDay}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", 0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView ok = button("确定", 0xFF2196F3);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save listener is optional; the dialog is dismissed whether or not one was
                // set.
                if (mListener != null) {
                    mListener.onSaveSelectedDate(getSelectedDate());
                }
                mDialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Buttons are added first, so they sit above the wheels.
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public DateTimeSelectorDialogBuilder setOnSaveListener(OnSaveListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Opens at today the first time and at the last confirmed or scrolled date afterwards.
     */
    public void show() {
        // Guards against calling show() again while the dialog is already open.
        if (!mDialog.isShowing()) {
            mDialog.show();
            Window window = mDialog.getWindow();
            // Full width is applied after show() so the theme's window size does not override it.
            if (window != null) {
                // The window spans the full screen width and is only as tall as its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private String getSelectedDate() {
        // Year index 3, month index 1 and day index 4 give (mMinYear+3)-02-05; the "%02d" padding
        // keeps every date at a fixed width.
        return String.format(Locale.US, "%04d-%02d-%02d", mMinYear + mYear.getCurrentItem(),
                mMonth.getCurrentItem() + 1, mDay.getCurrentItem() + 1);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the time fields, and day 1 always exists in the month, so the date being
        // set stays valid.
        c.set(mMinYear + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
        // Month index 1 in a leap year gives 29, in other years 28.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        WheelAdapter current = mDay.getAdapter();
        // The adapter is replaced only when the day count changes, so scrolling between two 31-day
        // months keeps the chosen day.
        if (current == null || current.getItemsCount() != days) {
            // setAdapter clamps the day, so 31 March becomes 30 April.
            mDay.setAdapter(new NumericWheelAdapter(1, days, "日"));
        }
    }

    private TextView button(String text, int color) {
        // Shared look for both action buttons: centred 16sp text with 12dp vertical padding.
        TextView b = new TextView(mContext);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, (int) DensityUtil.dp(12), 0, (int) DensityUtil.dp(12));
        return b;
    }

    /**
     * Items min..max shown with a unit suffix; the current id is the bare number.
     */
    static class NumericWheelAdapter implements WheelAdapter {
        private final int mMin;
        private final int mMax;
        private final String mSuffix;

        NumericWheelAdapter(int min, int max, String suffix) {
            mMin = min;
            mMax = max;
            mSuffix = suffix;
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive: 1..12 gives 12 items.
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            // Indexes outside the range give null rather than a label.
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            // Min 1, index 2 and suffix "月" give "03月"; four-digit years are not padded further.
            return String.format(Locale.US, "%02d", mMin + index) + mSuffix;
        }

        @Override
        public String getCurrentId(int index) {
            // No range check here; callers pass indexes that lie inside the adapter's range.
            return String.valueOf(mMin + index);
        }

        @Override
        public int getMaximumLength() {
            // Width in characters of the longest label, for example four year digits plus one
            // suffix character gives 5.
            return Math.max(String.valueOf(mMax).length(), String.valueOf(mMin).length())
                    + mSuffix.length();
        }
    }
}
