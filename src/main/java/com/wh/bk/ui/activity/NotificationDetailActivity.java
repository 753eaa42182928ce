/*
 * Shows two notification lists as swipeable tabs. A pager is backed by a fixed map of two
 * fragments, and an indicator linked to the pager shows the tab titles and highlighting.
 * Pull-to-refresh has nothing to load and just turns the indicator off.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import butterknife.Bind;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.ui.fragment.ExamineFragment;
import com.wh.bk.ui.fragment.WorkListFragment;
import com.wh.bk.util.DensityUtil;
import com.wh.bk.widget.IndicatorView;

public class NotificationDetailActivity extends SwipeRefreshBaseActivity {


    @Bind(R.id.indicator)
    IndicatorView indicator;
    @Bind(R.id.vp)
    ViewPager     vp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("通知");
        // Keys 0 and 1 match the pager positions, so getItem can look fragments up by position and
        // getCount returns 2.
        fragments = new SparseArray<Fragment>();

        fragments.put(0, new ExamineFragment());
        fragments.put(1, new WorkListFragment());

        FragmentStatePagerAdapter mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the notification_tab array by position, so the array needs at
                // least two entries.
                return getResources().getStringArray(R.array.notification_tab)[position];
            }
        };
        vp.setAdapter(mPagerAdapter);
        vp.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        vp.setOffscreenPageLimit(2);
        indicator.setTextNormalColor(getResources().getColor(android.R.color.black));
        indicator.setTextFocusColor(getResources().getColor(R.color.colorPrimary));
        indicator.setIndicatorHeight((int) DensityUtil.dp(2));
        indicator.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        indicator.setTabPaddingLeftRight((int) DensityUtil.dp(15));
        indicator.setTextSize((int) DensityUtil.sp(17));
        indicator.setViewPager(vp);
    }

    @Override
    public int providerLayoutId() {
        return R.layout.activity_notification_detail;
    }

    /**
     * This is filled in onCreate before the adapter is attached, and the adapter reads it on every
     * call.
     */
    private SparseArray<Fragment> fragments;

    @Override
    public void requestDataRefresh() {
        setRefresh(false);
    }
}
