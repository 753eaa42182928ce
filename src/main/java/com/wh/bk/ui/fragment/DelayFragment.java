/*
 * Shows a paged, pull-to-refresh list of DelayEntity rows for the stored user. createView sets up
 * the adapter and scroll listener, reads the user id and org code, then loads page 1. loadData
 * sends these with pageNo and pageSize to getProjectList on the io scheduler, and on the main
 * thread it decrypts and parses the reply into mData. pageNo is the state shared by every path:
 * the refresh paths set it to 1, loadMore raises it and failed loads lower it again.
 */
package com.wh.bk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.DelayEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.adapter.DelayAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DelayFragment extends SwipeRefreshBaseFragment implements DelayAdapter.OnMyRefreshListener {
    private String orgCode;
    private String userId;
    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    private int pageNo = 1;
    /**
     * Page length sent to the server, and also the row count below which a reply counts as the
     * last page.
     */
    private int pageSize = 6;
    private DelayEntity delayEntity;
    /**
     * Backing list for the adapter. A page-1 result replaces it with the parsed list, and later
     * pages are appended to it.
     */
    private ArrayList<DelayEntity.ListBean> mData = new ArrayList<>();
    private DelayAdapter eAdapter;
    private MainActivity main;

    @Override
    public int getLayoutId() {
        return R.layout.common_rv_no_title_layout;
    }

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        eAdapter = new DelayAdapter(getActivity(), mData);
        eAdapter.setOnMyRefreshListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(eAdapter);
        mRv.addOnScrollListener(onRcvScrollListener);
        // With no stored user, both ids stay null and are sent as null values. The org code comes
        // from the first depart, so the user needs at least one.
        if (SPUitl.getLocalUser() != null) {
            userId = SPUitl.getLocalUser().getUser().getUserId();
            orgCode = SPUitl.getLocalUser().getUser().getDeparts().get(0).getOrgCode();
        }
        loadData();
    }

    public void loadData() {

        LogUtils.i("刷新数据");
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("type", "6");
        param.put("userId", userId);
        param.put("orgCode", orgCode);

        // The parameters are encoded into one argument and sent with the device id, version name
        // and device type. Both callbacks run on the main thread, so they may update views.
        api.getProjectList(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        setRefresh(false);
                        setLoadingMore(false);

                        // Only code 1001 counts as success, and its data is decrypted by AESUtils
                        // before Gson parses it.
                        if (rbResponse.code == 1001) {
                            LogUtils.i("延期" + AESUtils.desAESCode(rbResponse.data));
                            delayEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), DelayEntity.class);
                            // Page 1 replaces the list, so a refresh drops the rows appended
                            // earlier; later pages append. For example, pages 1 and 2 of six rows
                            // each give twelve rows.
                            if (pageNo == 1) {
                                mData.clear();
                                mData = (ArrayList<DelayEntity.ListBean>) delayEntity.getList();
                            } else {
                                mData.addAll(delayEntity.getList());
                            }

                            // A short page ends paging. With pageSize 6, a second page of 4 rows
                            // turns load-more off and shows the toast; a short first page turns it
                            // off silently.
                            if (delayEntity.getList().size() < pageSize) {
                                setLoadEnable(false);
                                if (pageNo!=1){
                                    Toasts.showShort("没有更多数据了！");
                                }
                            } else {
                                setLoadEnable(true);
                            }

                            // An empty result shows empty state 0 and calls hasNewMessages on a
                            // hosting MainActivity.
                            if (mData.size() == 0) {
                                if (mRv != null) {
                                    mRv.setEmpty(0);
                                }
                                if (getActivity() instanceof MainActivity) {
                                    main = (MainActivity) getActivity();
                                    main.hasNewMessages();
                                }
                            }
                            eAdapter.setData(mData);

                        } else {
                            Toasts.showShort(rbResponse.msg);
                            if (mRv != null) {
                                mRv.setEmpty(2);
                            }
                            // The page was not shown, so the next load-more asks for it again.
                            if (pageNo > 1) pageNo--;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network or parsing failure this shows empty state 3, stops both
                        // spinners and steps back from the page that did not load.
                        if (mRv != null) {
                            mRv.setEmpty(3);
                        }
                        setRefresh(false);
                        setLoadingMore(false);
                        if (pageNo > 1) pageNo--;
                    }
                });
    }

    @Override
    public void requestDataRefresh() {
        pageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // pageNo is raised before the request, and both failure paths lower it again.
        pageNo++;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the base class's view. After onDestroyView unbinds, mRv is
        // null, so the callbacks check it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Resets paging without loading; the next loadData asks for page 1.
     */
    public void setPageNo() {
        pageNo = 1;
    }

    @Override
    public void refresh() {
        requestDataRefresh();
    }
}
