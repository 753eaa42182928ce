/*
 * Lays out one equal-width tab per filter group and, on tap, shows that group's items in a
 * drop-down popup under the bar. mGroups and mTabs are parallel lists indexed by group number,
 * shared by the tab and row click handlers. Choosing a row marks it as the only selected item,
 * puts its name on the tab, closes the popup and reports the view, group and position to the
 * listener.
 */
package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wh.bk.bean.SelectEntity;
import com.wh.bk.listener.OnFilterClickListener;
import com.wh.bk.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bar of filter groups; tapping a group drops down its items under the bar.
 */
public class IndicatorFilterView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_FOCUS = 0xFF2196F3;
    /**
     * A space and a small down-pointing triangle, appended to every tab label.
     */
    private static final String ARROW = " \u25BE";

    /**
     * Holds the caller's own lists; select() changes their selected flags in place.
     */
    private final List<ArrayList<SelectEntity>> mGroups = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private OnFilterClickListener mListener;
    /**
     * At most one popup exists at a time; showGroup replaces it each time.
     */
    private PopupWindow mPopup;

    public IndicatorFilterView(Context context) {
        this(context, null);
    }

    public IndicatorFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A background set in XML is kept; otherwise the bar is white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * One group per key, in insertion order; the key is the group's label until an item is chosen.
     */
    public void setLabels(LinkedHashMap<String, ArrayList<SelectEntity>> labels) {
        // Each call appends more groups and tabs and never removes earlier ones.
        for (Map.Entry<String, ArrayList<SelectEntity>> e : labels.entrySet()) {
            // Captured index of this group in both mGroups and mTabs.
            final int group = mGroups.size();
            mGroups.add(e.getValue());

            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, (int) DensityUtil.dp(10), 0, (int) DensityUtil.dp(10));
            tab.setText(e.getKey() + ARROW);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(group);
                }
            });
            mTabs.add(tab);
            // Equal weights split the bar width evenly between the tabs.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        mListener = listener;
    }

    private void showGroup(final int group) {
        // Dismissing the previous popup runs its dismiss listener, which resets that group's tab
        // color before the new tab turns blue.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        final List<SelectEntity> items = mGroups.get(group);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            SelectEntity item = items.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The currently selected item is drawn in the focus color.
            row.setTextColor(item.isSelected() ? COLOR_FOCUS : COLOR_NORMAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) DensityUtil.dp(16), (int) DensityUtil.dp(12),
                    (int) DensityUtil.dp(16), (int) DensityUtil.dp(12));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, group, position);
                }
            });
            list.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);

        // Same width as the bar; focusable true lets the popup take touch input and the back key.
        mPopup = new PopupWindow(scroll, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets a tap outside dismiss the popup on older platforms.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
        // However the popup closes (row tap, outside tap or back key), this group's tab returns to
        // the normal color.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTabs.get(group).setTextColor(COLOR_NORMAL);
            }
        });
        // Highlights the open group's tab until the popup closes.
        mTabs.get(group).setTextColor(COLOR_FOCUS);
        // Anchored to the whole bar, so the list drops below it from its left edge.
        mPopup.showAsDropDown(this);
    }

    private void select(View v, int group, int position) {
        List<SelectEntity> items = mGroups.get(group);
        for (int i = 0; i < items.size(); i++) {
            // Clears every other item so that exactly one item in the group stays selected.
            items.get(i).setSelected(i == position);
        }
        // The tab now shows the chosen item's name in place of the group key.
        mTabs.get(group).setText(items.get(position).getName() + ARROW);
        if (mPopup != null) {
            mPopup.dismiss();
        }
        if (mListener != null) {
            // Called after the popup has closed, with the tapped row view and its group and
            // position.
            mListener.onClickItem(v, group, position);
        }
    }
}
