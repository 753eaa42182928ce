/*
 * Hosts up to three child list fragments in a ViewPager under a custom tab bar with a sliding
 * underline and per-tab red dots. createView picks the pages from the local user's first role,
 * sizes the underline to one tab, and wires the adapter, tab clicks and page listener; that setup
 * runs only when a local user is saved. Tab clicks and page selection both move the pager, reset
 * the chosen child's paging and reload it, while onPageScrolled slides the underline by changing
 * its left margin. The fragments list, fragSize, screenWidth and currentIndex are shared by these
 * paths, and MainActivity drives refreshUI through the registered listener.
 */
package com.wh.bk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.bean.HasMessageEntity;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment;
import com.wh.bk.util.SPUitl;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends SwipeRefreshBaseFragment implements
        MainActivity.OnMainRefreshListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_first)
    TextView textFirst;
    @Bind(R.id.text_second)
    TextView textSecond;
    @Bind(R.id.text_third)
    TextView textThird;
    @Bind(R.id.tab_under_line)
    View tabUnderLine;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.iv_msg_point_1)
    ImageView ivMsgPoint1;
    @Bind(R.id.iv_msg_point_2)
    ImageView ivMsgPoint2;
    @Bind(R.id.iv_msg_point_3)
    ImageView ivMsgPoint3;
    @Bind(R.id.tab_first)
    RelativeLayout tabFirst;
    @Bind(R.id.tab_second)
    RelativeLayout tabSecond;
    @Bind(R.id.tab_third)
    RelativeLayout tabThird;
    @Bind(R.id.ll_tabbar)
    LinearLayout llTabbar;
    /**
     * These stay null when their page is not created for the user's role; fragmentRefresh checks
     * each one before use.
     */
    private ExamineFragment firstTabFragment;
    private DelayFragment secondTabFragment;
    private WorkListFragment thirdTabFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Number of pages, 1 or 3 once createView has run; it divides the screen width into tab
     * widths.
     */
    private int fragSize;
    private int screenWidth;
    /**
     * Index of the last selected page; it starts at 0 and onPageScrolled compares it with the
     * scrolled position.
     */
    private int currentIndex;
    private String userLevel;
    /**
     * Set only when the host activity is a MainActivity; refreshUI reads the message flags from
     * it.
     */
    private MainActivity main;
    private PagerAdapter pagerAdapter;

    /**
     * setCurrentItem to a different page also fires onPageSelected, which repeats the reset and
     * load; tapping the tab of the page already shown reloads only here.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tabFirst) {
                vp.setCurrentItem(0);
                firstTabFragment.setPageNo();
                firstTabFragment.loadData();
            } else if (v == tabSecond) {
                vp.setCurrentItem(1);
                secondTabFragment.setPageNo();
                secondTabFragment.loadData();
            } else if (v == tabThird) {
                // Opening the work list tab hides its red dot at once, before the next refreshUI.
                ivMsgPoint3.setVisibility(View.GONE);
                vp.setCurrentItem(2);
                thirdTabFragment.setPageNo();
                thirdTabFragment.loadData();
            }
        }
    };

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        mToolBarTtitle.setText("消息");
        mToolBackRl.setVisibility(View.GONE);
        // Screen width in pixels, the base for the underline's width and offsets.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // Without a saved local user, nothing below runs, so the pager gets no adapter and the
        // tabs no listeners.
        if (SPUitl.getLocalUser() != null) {
            // The role comes from the user's first role, so the user must have at least one.
            userLevel = SPUitl.getLocalUser().getUser().getRoles().get(0).getRoleId();
            /* 该角色只显示工作列表，并隐藏标签栏 */
            if (userLevel.equals("4028b881570903c10157093f1b4a0055")) {
                thirdTabFragment = new WorkListFragment();
                fragments.add(thirdTabFragment);
                llTabbar.setVisibility(View.GONE);
            } else {  /* 其他角色显示全部三个标签 */
                firstTabFragment = new ExamineFragment();
                secondTabFragment = new DelayFragment();
                thirdTabFragment = new WorkListFragment();
                fragments.add(firstTabFragment);
                fragments.add(secondTabFragment);
                fragments.add(thirdTabFragment);
            }
            // fragSize must be set before initTabUnderLine, which divides by it.
            fragSize = fragments.size();
            tabFirst.setOnClickListener(tabClickListener);
            tabSecond.setOnClickListener(tabClickListener);
            tabThird.setOnClickListener(tabClickListener);
            initTabUnderLine();
            pagerAdapter = new MyPageAdapter(getChildFragmentManager());
            vp.setAdapter(pagerAdapter);
            // With at most three pages, a limit of 3 keeps every child alive, so switching tabs
            // does not destroy them.
            vp.setOffscreenPageLimit(3);
            vp.setOnPageChangeListener(pageChangeListener);

            // Registering here lets MainActivity call refreshUI when its message state changes.
            if (getActivity() instanceof MainActivity) {
                main = (MainActivity) getActivity();
                main.setOnMainRefreshListener(this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void requestDataRefresh() {
        setRefresh(false);
    }

    /**
     * Reloads each child that exists, skipping those not created for the user's role; unlike a tab
     * switch, it does not call setPageNo first.
     */
    public void fragmentRefresh() {
        if (firstTabFragment != null) {
            firstTabFragment.loadData();
        }
        if (secondTabFragment != null) {
            secondTabFragment.loadData();
        }
        if (thirdTabFragment != null) {
            thirdTabFragment.loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the root view built by the base class; onDestroyView unbinds them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * position in onPageScrolled is the left page of the pair on screen. Example: width 1080 with
     * 3 pages gives a 360 px tab. At currentIndex 0, dragging right with offset 0.5 gives a margin
     * of 180. At currentIndex 1, dragging back to position 0 with offset 0.75 gives -90 + 360 =
     * 270.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (MessageFragment.this.currentIndex == position) {
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
               /* leftMargin  = translate value + original margin
                * translate value = position offset * (screenwidth/ fragSize)
                * original margin = cur index * (screenwidth/ fragSize)
                * */
                layoutParam.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragSize)
                        + MessageFragment.this.currentIndex * (screenWidth / fragSize));
                tabUnderLine.setLayoutParams(layoutParam);
            } else if (MessageFragment.this.currentIndex > position) {
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
                layoutParam.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / fragSize)
                        + MessageFragment.this.currentIndex * (screenWidth / fragSize));
                tabUnderLine.setLayoutParams(layoutParam);
            }
        }

        @Override
        public void onPageSelected(int position) {
            resetTabTextView();
            MessageFragment.this.currentIndex = position;
            switch (position) {
                case 0:
                    textFirst.setTextColor(getActivity().getResources().getColor(R.color.textBlue));
                    firstTabFragment.setPageNo();
                    firstTabFragment.loadData();
                    break;
                case 1:
                    textSecond.setTextColor(getActivity().getResources().getColor(R.color.textBlue));
                    secondTabFragment.setPageNo();
                    secondTabFragment.loadData();
                    break;
                case 2:
                    ivMsgPoint3.setVisibility(View.GONE);
                    textThird.setTextColor(getActivity().getResources().getColor(R.color.textBlue));
                    thirdTabFragment.setPageNo();
                    thirdTabFragment.loadData();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Serves pages straight from the fragments list, so the page count is 1 or 3, fixed once
     * createView has built the list.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 初始
     */
    private void initTabUnderLine() {
        // Makes the underline exactly one tab wide: 1080 / 3 = 360 px, or the full 1080 px when
        // only one page exists.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
        layoutParam.width = screenWidth / fragSize;
        tabUnderLine.setLayoutParams(layoutParam);
    }

    private void resetTabTextView() {
        // Turns every tab title black; onPageSelected then recolors the selected one.
        textFirst.setTextColor(getActivity().getResources().getColor(R.color.textBlack));
        textSecond.setTextColor(getActivity().getResources().getColor(R.color.textBlack));
        textThird.setTextColor(getActivity().getResources().getColor(R.color.textBlack));
    }


    @Override
    public void refreshUI() {
        HasMessageEntity hme = main.getHme();
        if (hme.getObj().getValue1().equals("true")) {
            ivMsgPoint1.setVisibility(View.VISIBLE);
        } else {
            ivMsgPoint1.setVisibility(View.GONE);
        }
        if (hme.getObj().getValue2().equals("true")) {
            ivMsgPoint2.setVisibility(View.VISIBLE);
        } else {
            ivMsgPoint2.setVisibility(View.GONE);
        }
        if (hme.getObj().getValue3().equals("true") || hme.getObj().getValue4().equals("true")) {
            ivMsgPoint3.setVisibility(View.VISIBLE);
        } else {
            ivMsgPoint3.setVisibility(View.GONE);
        }
    }
}
