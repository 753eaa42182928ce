/*
 * Lists the operation records of one project. The project id comes from the "value" intent extra,
 * getData posts it to the project-operation API, and the decrypted JSON reply is parsed and handed
 * to the adapter. onCreate loads once, and each pull-to-refresh loads again through the same
 * method.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.OperationRecordEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.adapter.OperationRecordAdapter;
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

public class OperationRecordActivity extends SwipeRefreshBaseActivity {


    private OperationRecordAdapter          mAdapter;
    @Bind(R.id.rv)
    EmptyRecyclerView                       mRv;
    private String                          mProjectId;
    /**
     * The adapter receives this empty list at creation, and later results replace its data through
     * setData.
     */
    private ArrayList<OperationRecordEntity.ListBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("操作记录");
        // A missing extra leaves mProjectId null, and that null is still put into the request
        // parameters.
        mProjectId = getIntent().getStringExtra("value");
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OperationRecordAdapter(this, mData);
        mRv.setAdapter(mAdapter);
        getData();
    }

    @Override
    public int providerLayoutId() {
        return R.layout.common_rv_layout;
    }

    @Override
    public void requestDataRefresh() {
        getData();
    }

    private void getData() {
        // Without a stored user nothing is requested, and the refresh indicator is left as it was.
        if (SPUitl.getLocalUser() != null) {
            setRefresh(true);
            APIService api = new APIFactory().create(APIService.class);
            HashMap<String, String> param = new HashMap<>();
            param.put("projectId", mProjectId);
            Subscription s = api.getProjectOperation(AppHelper.enCodeParamForRetrofit(param),
                    AppHelper.getDeviceId(),
                    AppHelper.getVersionName(),
                    AppHelper.getDeviceType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RBResponse>() {
                @Override
                public void call(RBResponse rbResponse) {
                    setRefresh(false);
                    if(1001 == rbResponse.code){
                        String s = AESUtils.desAESCode(rbResponse.data);
                        // Gson builds List fields as ArrayList by default, which the cast below
                        // relies on.
                        OperationRecordEntity ore = new Gson().fromJson(s,OperationRecordEntity.class);
                        mAdapter.setData((ArrayList<OperationRecordEntity.ListBean>) ore.getList());
                    }else {
                        Toasts.showShort(rbResponse.msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Both paths turn the refresh indicator off before they report, so a failed
                    // load does not leave it spinning.
                    setRefresh(false);
                    loadError(mRv, throwable);
                }
            });
            // The callbacks are posted to the main thread, which is busy running this method, so
            // they cannot run before the subscription is registered here.
            addSubscription(s);
        }
    }
}
