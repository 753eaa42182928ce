package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ProjectEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.adapter.SearchAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchActivity extends SwipeRefreshBaseActivity {
    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    private SearchAdapter mAdapter;
    /**
     * Page index sent as pageNo; requestDataRefresh sets it back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String mKeyword = "";//搜索关键词
    private ArrayList<ProjectEntity.ListBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLLSearch.setVisibility(View.VISIBLE);
        // The adapter is built over mData before any request is made; results arrive later through
        // setData, not by filling mData.
        mAdapter = new SearchAdapter(this, mData);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);


    }

    @Override
    public int providerLayoutId() {
        return R.layout.common_rv_layout;
    }

    @Override
    public void requestDataRefresh() {
        pageNo = 1;
        searchData();

    }

    private void searchData() {
        // With no stored user, no request is sent and the refresh indicator is left as it was.
        if (SPUitl.getLocalUser() != null) {
            setRefresh(true);
            APIService api = new APIFactory().create(APIService.class);

            HashMap<String, String> param = new HashMap<>();
            param.put("pageNo", pageNo + "");
            param.put("pageSize", pageSize + "");
            param.put("type", "1");
            param.put("userId", SPUitl.getLocalUser().getUser().getUserId());
            // The org code comes from the first entry in the user's department list.
            param.put("orgCode", SPUitl.getLocalUser().getUser().getDeparts().get(0).getOrgCode());
            param.put("name", mKeyword);
            param.put("checkStatus", "");
            param.put("visual", "");
            // AppHelper encodes the map before it is sent; device id, version name and device type
            // go as separate arguments.
            Subscription s = api.getProjectList(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RBResponse>() {
                        @Override
                        public void call(RBResponse rbResponse) {
                            setRefresh(false);
                            // 1001 is the success code: a reply with code 1001 and encrypted data
                            // becomes a ProjectEntity whose list replaces the adapter's contents.
                            if (1001 == rbResponse.code) {
                                String s = AESUtils.desAESCode(rbResponse.data);
                                ProjectEntity pe = new Gson().fromJson(s, ProjectEntity.class);
                                mAdapter.setData((ArrayList<ProjectEntity.ListBean>) pe.getList());
                                Log.d("s", "s-->" + s);
                            } else {
                                Toasts.showShort(rbResponse.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setRefresh(false);
                            loadError(mRv, throwable);
                        }
                    });
            addSubscription(s);
        }
    }

    @Override
    public void todoSearch(String keyword) {
        // The keyword is stored before the request, so later refreshes reuse it; the page index is
        // not reset here.
        mKeyword = keyword;
        Log.d("key", "key-->" + keyword);
        searchData();
    }
}
