/*
 * Shows a paged list of project updates and loads more pages as the user scrolls. onCreate wires
 * the adapter and scroll listener, reads the stored user id and loads the first page.
 * requestDataRefresh resets pageNo to 1 and loadMore increments it before calling loadData, so
 * pageNo is shared state. loadData reads it when building the request, and the callbacks step it
 * back when a page fails. Responses with code 1001 are decrypted and parsed: page 1 replaces the
 * list, later pages append to it.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ProjectUpdateEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.adapter.ProjectUpdateAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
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

/**
 * Desc:项目更新
 */
public class ProjectUpdateActivity extends SwipeRefreshBaseActivity implements ProjectUpdateAdapter.OnMyRefreshListener {

    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.rv)
    EmptyRecyclerView rv;

    private ProjectUpdateAdapter puAdapter;
    /**
     * After a successful first page this points to the parsed list itself, and later pages are
     * appended to that list.
     */
    private ArrayList<ProjectUpdateEntity.ListBean> mData = new ArrayList<>();
    private String userId;
    private ProjectUpdateEntity projectUpdateEntity;
    /**
     * Sent unchanged as the "type" parameter with every page request.
     */
    private String type = "1";
    private int pageNo = 1;
    /**
     * A page shorter than this marks the end of the data and turns load-more off.
     */
    private int pageSize = 8;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_project_update;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText("项目更新");

        puAdapter = new ProjectUpdateAdapter(this, mData);
        puAdapter.setOnMyRefreshListener(this);
        rv.setAdapter(puAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addOnScrollListener(onRcvScrollListener);

        // When no local user is stored, userId stays null for every request.
        if (SPUitl.getLocalUser() != null) {
            userId = SPUitl.getLocalUser().getUser().getUserId();
        }
        loadData();
    }

    private void loadData() {
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("userId", userId);
        param.put("type", type);
        // Parameters are encoded by AppHelper and sent with device id, version name and device
        // type. The call runs on the io scheduler and the callbacks run on the main thread, where
        // the views are touched.
        api.getMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // Both the pull-to-refresh and the load-more indicators stop, whatever
                        // code the server returns.
                        setRefresh(false);
                        setLoadingMore(false);
                        if (rbResponse.code == 1001) {
                            LogUtils.i("项目更新" + AESUtils.desAESCode(rbResponse.data));
                            projectUpdateEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ProjectUpdateEntity.class);

                            if (pageNo == 1) {
                                mData.clear();
                                // The old list is emptied before the reference moves to the parsed
                                // list from the response.
                                mData = (ArrayList<ProjectUpdateEntity.ListBean>) projectUpdateEntity.getList();
                            } else {
                                mData.addAll(projectUpdateEntity.getList());
                            }

                            //是否还有更多
                            if (projectUpdateEntity.getList().size() < pageSize) {
                                // Example: page 3 returns 5 items (fewer than 8), so a toast
                                // appears and load-more is disabled. Page 1 with 5 items disables
                                // load-more without a toast.
                                if (pageNo != 1) Toasts.showShort("没有更多数据了！");
                                setLoadEnable(false);
                            } else {
                                setLoadEnable(true);
                            }

                            // Empty state 1 appears only when the whole accumulated list is empty,
                            // not just the latest page.
                            if (mData.size() == 0) {
                                rv.setEmpty(1);
                            }
                            puAdapter.setData(mData);
                        } else {
                            Toasts.showShort(rbResponse.msg);
                            // Empty state 2 marks a response whose code is not 1001.
                            rv.setEmpty(2);
                            // The page was not shown, so the next load-more asks for it again.
                            if (pageNo > 1) pageNo--;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows empty state 3 and steps pageNo back. Example: a
                        // failing page 3 leaves pageNo at 2, so the next loadMore asks for page 3
                        // again.
                        rv.setEmpty(3);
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
        // The page number rises before the request, for example from 2 to 3; the callbacks undo
        // this if the page is not shown.
        pageNo ++;
        loadData();
    }

    @Override
    public void refresh() {
        // A refresh from the adapter takes the same path as pull-to-refresh and starts again from
        // page 1.
        requestDataRefresh();
    }
}
