/*
 * Shows a two-page project screen: an IndicatorView tab strip tied to a ViewPager. The pages are
 * an ExamineFragment and a WorkListFragment held in a SparseArray. The pager adapter reads that
 * array for the page count and the pages, and takes titles from the notification_tab string array.
 * That array therefore needs an entry for each page index.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import butterknife.Bind;
import butterknife.OnClick;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.ui.fragment.ExamineFragment;
import com.wh.bk.ui.fragment.WorkListFragment;
import com.wh.bk.util.DensityUtil;
import com.wh.bk.widget.IndicatorView;

public class WorkDetailActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.indicator)
    IndicatorView indicator;
    @Bind(R.id.vp)
    ViewPager vp;
    private SparseArray<Fragment> fragments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("项目");
        // Keys 0 and 1 match the pager positions, so getItem(position) is a direct lookup and
        // size() returns 2.
        fragments = new SparseArray<>();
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

                return getResources().getStringArray(R.array.notification_tab)[position];
            }

        };

        vp.setAdapter(mPagerAdapter);
        vp.setCurrentItem(0);
        // A limit of 2 keeps both pages attached while either one is shown.
        vp.setOffscreenPageLimit(2);

        indicator.setTextNormalColor(this.getResources().getColor(android.R.color.black));
        indicator.setTextFocusColor(this.getResources().getColor(R.color.colorPrimary));
        // Sizes are converted from dp and sp, and the int cast drops any fraction.
        indicator.setIndicatorHeight((int) DensityUtil.dp(2));
        indicator.setIndicatorColor(this.getResources().getColor(R.color.colorPrimary));
        indicator.setTabPaddingLeftRight((int) DensityUtil.dp(15));
        indicator.setTextSize((int) DensityUtil.sp(17));
        indicator.setViewPager(vp);

    }

    @Override
    public int providerLayoutId() {
        return R.layout.activity_work_detail;
    }

    @OnClick(R.id.btn_create)
    public void onClick() {
    }
}
