/*
 * Shows a paged, pull-to-refresh list of ExamineEntity rows for the stored user. createView sets
 * up the adapter, reads the user id and org code, and loads page 1. loadData sends them to
 * getProjectList with type 5 and checkStatus 1. It handles the decrypted reply on the main thread,
 * replacing or extending mData. pageNo links the paths: refresh sets it to 1, loadMore raises it
 * and failed loads lower it.
 */
package com.wh.bk.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ExamineEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.adapter.ExamineAdapter;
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

public class ExamineFragment extends SwipeRefreshBaseFragment implements ExamineAdapter.OnMyRefreshListener {
    private String orgCode;
    private String userId;
    private int pageNo = 1;
    /**
     * Page length of 3 sent to the server; a reply with fewer rows ends paging.
     */
    private int pageSize = 3;
    private ExamineEntity examineEntity;
    /**
     * Backing list for the adapter. A page-1 result replaces it with the parsed list, and later
     * pages append to it.
     */
    private ArrayList<ExamineEntity.ListBean> mData = new ArrayList<>();

    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    private ExamineAdapter eAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.common_rv_no_title_layout;
    }

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        eAdapter = new ExamineAdapter(getActivity(), mData);
        eAdapter.setOnMyRefreshListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(eAdapter);
        mRv.addOnScrollListener(onRcvScrollListener);
        // With no stored user, the ids stay null and are sent as null values. The org code comes
        // from the first depart, so the user needs at least one.
        if (SPUitl.getLocalUser() != null) {
            userId = SPUitl.getLocalUser().getUser().getUserId();
            orgCode = SPUitl.getLocalUser().getUser().getDeparts().get(0).getOrgCode();
            LogUtils.i("userID===" + userId);
            LogUtils.i("userID===" + orgCode);
        }
        loadData();
    }

    public void loadData() {

        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("type", "5");
        param.put("userId", userId);
        param.put("orgCode", orgCode);
        // Besides type 5, this request adds checkStatus 1, which DelayFragment does not send.
        param.put("checkStatus", "1");

        // The parameters are encoded into one argument alongside the device id, version name and
        // device type. The request runs on the io scheduler and both callbacks run on the main
        // thread.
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

                            LogUtils.i("审批列表" + AESUtils.desAESCode(rbResponse.data));
                            examineEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ExamineEntity.class);
                            // Page 1 replaces the list and later pages append. For example, pages
                            // 1 and 2 of three rows each give six rows.
                            if (pageNo == 1) {
                                mData.clear();
                                mData = (ArrayList<ExamineEntity.ListBean>) examineEntity.getList();
                            } else {
                                mData.addAll(examineEntity.getList());
                            }
                            // With pageSize 3, a second page of 2 rows turns load-more off and
                            // shows the no-more-data toast. A short first page turns it off
                            // without a toast.
                            if (examineEntity.getList().size() < pageSize) {
                                setLoadEnable(false);
                                if (pageNo != 1) {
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
                                    MainActivity main = (MainActivity) getActivity();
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
                        // After a failure the refresh spinner is stopped only while the view is
                        // still bound; paging steps back from the page that did not load.
                        if (mRv != null) {
                            mRv.setEmpty(3);
                            setRefresh(false);
                        }
                        setLoadingMore(false);
                        if (pageNo > 1) pageNo--;
                    }
                });
    }

    @Override
    public void requestDataRefresh() {
        // Restarts paging, so the page-1 reply drops any appended pages.
        pageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // pageNo is raised before the request, and both failure paths lower it again.
        pageNo++;
        loadData();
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
