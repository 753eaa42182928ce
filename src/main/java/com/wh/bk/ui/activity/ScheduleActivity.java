/*
 * Lists the progress entries of the project passed in the intent extra "value" and lets the user
 * add one. onCreate reads that project, builds the adapter and routes its save callback to
 * saveSchedule, then calls getData. getData fetches the project's entries, and buildData wraps
 * them with extra rows before they reach the adapter. saveSchedule posts a new entry and, on
 * success, calls getData again so the list shows it. Both requests register their subscription
 * through addSubscription and use the refresh indicator as their busy signal.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ProjectDetailEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.ScheduleEntity;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.adapter.ScheduleAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.TimeUtils;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.EmptyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc:项目进度
 */
public class ScheduleActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    /**
     * Holds only the entries from the server; the adapter gets the wider list that buildData
     * returns.
     */
    private ArrayList<ScheduleEntity.ListBean> mData = new ArrayList<>();
    private ScheduleAdapter mAdapter;
    private ProjectDetailEntity mEntity;
    @Bind(R.id.ll_root_view)
    LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("项目进度");
        // getData, buildData and saveSchedule all read the project from this entity, so the extra
        // must be present.
        mEntity = getIntent().getParcelableExtra("value");
        ll.setBackgroundColor(getResources().getColor(android.R.color.white));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleAdapter(this, mData);
        mRv.setAdapter(mAdapter);
        // A save from the adapter's edit row passes its title and content straight to
        // saveSchedule.
        mAdapter.setOnSaveProjectScheduleListener(new ScheduleAdapter.OnSaveProjectScheduleListener() {
            @Override
            public void onSave(String title, String content) {
                saveSchedule(title, content);
            }
        });
        getData();
    }

    @Override
    public int providerLayoutId() {
        return R.layout.common_rv_layout;
    }

    @Override
    public void requestDataRefresh() {
        // Pull-to-refresh reloads the whole list; there is no paging here.
        getData();
    }

    /**
     * 获取项目进度数据
     */
    private void getData() {
        // Without a stored local user nothing is requested and the refresh indicator is not turned
        // on.
        if (SPUitl.getLocalUser() != null) {
            setRefresh(true);
            APIService api = new APIFactory().create(APIService.class);
            HashMap<String, String> param = new HashMap<>();
            param.put("projectId", mEntity.getProject().getProjectId());
            // The request sends only the project id, and the subscription is passed to
            // addSubscription below.
            Subscription s = api.getProjectSchedule(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RBResponse>() {
                        @Override
                        public void call(RBResponse rbResponse) {
                            setRefresh(false);
                            if (1001 == rbResponse.code) {
                                String s = AESUtils.desAESCode(rbResponse.data);
                                ScheduleEntity se = new Gson().fromJson(s, ScheduleEntity.class);
                                mData = (ArrayList<ScheduleEntity.ListBean>) se.getList();
                                // The adapter receives the list built by buildData, not mData
                                // itself.
                                mAdapter.setData(buildData(mData));
                                Log.d("s", "s-->" + s);
                            } else Toasts.showShort(rbResponse.msg);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setRefresh(false);
                            // Failures stop the indicator and hand the list view and the error to
                            // loadError.
                            loadError(mRv, throwable);
                        }
                    });
            addSubscription(s);
        }
    }

    /**
     * Builds the adapter rows: a header row (itemType 0), the server entries, an edit row
     * (itemType 2) and, when the time check passes, an end row (itemType 3). Example: 3 entries
     * give 5 rows, or 6 rows with the end row. The server entries keep their own itemType.
     */
    private ArrayList<ScheduleEntity.ListBean> buildData(ArrayList<ScheduleEntity.ListBean> list) {
        ArrayList<ScheduleEntity.ListBean> data = new ArrayList<>();
        ScheduleEntity.ListBean start = new ScheduleEntity.ListBean();
        start.itemType = 0;
        data.add(start);
        data.addAll(list);
        ScheduleEntity.ListBean edit = new ScheduleEntity.ListBean();
        edit.itemType = 2;
        data.add(edit);

        // The current time is formatted as "yyyy-MM-dd HH:mm:ss", so it can be measured against
        // the project's end date.
        String currentTime = TimeUtils.getCurTimeString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA));
        // The end row is added only when the millisecond interval between the end date and now
        // comes out negative.
        if (TimeUtils.getIntervalTime(mEntity.getProject().getEndDate(), currentTime, TimeUtils.TimeUnit.MSEC) < 0) {
            ScheduleEntity.ListBean end = new ScheduleEntity.ListBean();
            end.itemType = 3;
            data.add(end);
        }
        return data;

    }

    /**
     * 保存项目进度
     */
    private void saveSchedule(String title, String content) {
        // The refresh indicator shows the save is in progress; the callbacks turn it off.
        setRefresh(true);
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("projectId", mEntity.getProject().getProjectId());
        param.put("content", content);
        param.put("title", title);
        // This reads the stored user and its first department without a null check, so a user with
        // at least one department must be stored.
        param.put("userId", SPUitl.getLocalUser().getUser().getUserId());
        // Every entry saved from this screen is sent with type "2".
        param.put("type", "2");
        param.put("departCode", SPUitl.getLocalUser().getUser().getDeparts().get(0).getDepartCode());
        Subscription s = api.saveProjectSchedule(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        setRefresh(false);
                        if (1001 == rbResponse.code) {
                            // A successful save reloads the list so the new entry appears with the
                            // rebuilt header and edit rows.
                            getData();
                        } else Toasts.showShort(rbResponse.msg);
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
