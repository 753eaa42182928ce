/*
 * Shows the user's projects as a paged list, filtered by two dropdowns for participation type and
 * status. createView sets up the toolbar's create button, the recycler and the filters, then loads
 * page 1. Filter changes and pull-to-refresh reset pageNo to 1, loadMore raises it, and each path
 * then calls getData. getData sends the filters to the server off the main thread, decrypts and
 * parses the reply on the main thread, and either replaces or extends projectEntities before
 * handing it to the adapter. Error paths step pageNo back so the same page is asked for again.
 */
package com.wh.bk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ProjectEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.SelectEntity;
import com.wh.bk.listener.OnFilterClickListener;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.SearchActivity;
import com.wh.bk.ui.adapter.ProjectAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.EmptyRecyclerView;
import com.wh.bk.widget.IndicatorFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProjectFragment extends SwipeRefreshBaseFragment {
    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    @Bind(R.id.ifv)
    IndicatorFilterView mIfv;
    private ProjectAdapter mAdapter;
    /**
     * Items requested per page; a reply with fewer items marks the last page.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1; page 1 replaces the list, and any higher page appends to it.
     */
    private int pageNo = 1;
    /**
     * Starts at 3, the value the first filter's second choice also sets.
     */
    private int type = 3;
    /**
     * -1 means no status filter and is sent as an empty string.
     */
    private int checkStatus = -1;
    /**
     * Nothing in this class reassigns it, so the "visual" parameter is always sent empty.
     */
    private String visible = "";
    private ArrayList<ProjectEntity.ListBean> projectEntities = new ArrayList<>();


    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        mToolBarTtitle.setText("项目");
        mToolBackRl.setVisibility(View.GONE);
        mToolbarFuncIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_create_project));
        mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.gotoProjectDetail(getActivity(), 3, "");
            }
        });
        mAdapter = new ProjectAdapter(getActivity(), projectEntities);
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addOnScrollListener(onRcvScrollListener);

        // The insertion order fixes parentPosition: 0 is the participation filter and 1 the status
        // filter.
        LinkedHashMap<String, ArrayList<SelectEntity>> labels = new LinkedHashMap<>();
        labels.put("我参与的", AppHelper.getProjectType());
        labels.put("全部状态", AppHelper.getProjectStatus());
        mIfv.setLabels(labels);
        mIfv.setOnFilterClickListener(new OnFilterClickListener() {
            @Override
            public void onClickItem(View v, int parentPosition, int childPosition) {
                Log.d("parentPosition", "parentPosition->" + parentPosition);
                Log.d("childPosition", "childPosition->" + childPosition);
                // A child index outside the cases leaves the value unchanged. Example: parent 0,
                // child 2 sets type 4, and parent 1, child 3 sets checkStatus 5.
                if (parentPosition == 0) {
                    switch (childPosition) {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 3;
                            break;
                        case 2:
                            type = 4;
                            break;
                        default:
                            break;
                    }
                } else if (parentPosition == 1) {
                    switch (childPosition) {
                        case 0:
                            checkStatus = -1;
                            break;
                        case 1:
                            checkStatus = 2;
                            break;
                        case 2:
                            checkStatus = 4;
                            break;
                        case 3:
                            checkStatus = 5;
                            break;
                        default:
                            break;
                    }
                }
                // Any filter change restarts from page 1, so the old list is replaced, not
                // extended.
                pageNo = 1;
                getData();
            }
        });
        pageNo = 1;
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    public void requestDataRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void loadMore() {
        LogUtils.i("加载更多");
        pageNo++;
        getData();
    }


    private void getData() {
        // With no saved user, nothing is sent and the refresh spinner is not started.
        if (SPUitl.getLocalUser() == null) {
            return;
        }
        setRefresh(true);
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);
        param.put("type", "" + type);
        param.put("userId", SPUitl.getLocalUser().getUser().getUserId());
        // Uses the first department's org code, so the user must have at least one department.
        param.put("orgCode", SPUitl.getLocalUser().getUser().getDeparts().get(0).getOrgCode());
        param.put("name", "");
        param.put("checkStatus", checkStatus == -1 ? "" : "" + checkStatus);
        param.put("visual", visible);
        // The request runs on the IO scheduler, and its results are observed on the main thread so
        // the callbacks can touch views.
        Subscription s = api.getProjectList(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        setRefresh(false);
                        setLoadingMore(false);
                        // On code 1001 the data field is AES-decrypted with AESUtils and parsed as
                        // JSON; any other code shows the server's message.
                        if (1001 == rbResponse.code) {
                            String json = AESUtils.desAESCode(rbResponse.data);
                            Gson gson = new Gson();
                            ProjectEntity pe = gson.fromJson(json, ProjectEntity.class);
                            if (pageNo == 1) {
                                projectEntities.clear();
                                // The list becomes the parsed list itself; the cast holds because
                                // Gson builds List fields as ArrayList, and later pages append
                                // into it.
                                projectEntities = (ArrayList<ProjectEntity.ListBean>) pe.getList();
                            } else {
                                projectEntities.addAll(pe.getList());
                            }
                            // Example: with pageSize 10, page 3 returning 4 items disables
                            // load-more and shows the toast. Page 1 returning 4 items disables it
                            // silently.
                            if (pe.getList().size() < pageSize) {
                                setLoadEnable(false);
                                if (pageNo != 1) {
                                    Toasts.showShort("没有更多数据了！");
                                }
                            } else {
                                setLoadEnable(true);
                            }

                            // The adapter gets the current list after both the replace and the
                            // append paths.
                            mAdapter.setData(projectEntities);
                        } else {
                            Toasts.showShort(rbResponse.msg);
                            // The page was not shown, so the next load-more asks for it again.
                            if (pageNo > 1) pageNo--;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stops both indicators and rolls back a load-more page before loadError
                        // reports the failure against the list.
                        setRefresh(false);
                        setLoadingMore(false);
                        if (pageNo > 1) pageNo--;
                        loadError(mRv, throwable);
                    }
                });
        // The base fragment keeps the subscription.
        addSubscription(s);
    }

    @OnClick(R.id.ll_search)
    public void onClick() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
}
