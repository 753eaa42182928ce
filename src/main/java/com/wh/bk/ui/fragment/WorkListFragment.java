/*
 * Shows a paged list of the logged-in user's messages. createView wires the adapter and scroll
 * listener, reads the user id from the saved local user, and loads page one. loadData sends the
 * page number, page size, user id and type to getMessages. Each reply is decrypted and parsed into
 * a MessageEntity, which replaces the list on page 1 and is appended on later pages.
 * requestDataRefresh and the adapter's refresh callback reset pageNo to 1. loadMore increments
 * pageNo before loading, and failed loads step it back. The message badge is shown from
 * MainActivity's state and hidden when the project-update row is clicked.
 */
package com.wh.bk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.HasMessageEntity;
import com.wh.bk.bean.MessageEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.ProjectUpdateActivity;
import com.wh.bk.ui.adapter.WorkListAdapter;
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

public class WorkListFragment extends SwipeRefreshBaseFragment implements WorkListAdapter.OnMyRefreshListener {
    @Bind(R.id.rv)
    EmptyRecyclerView mRv;
    @Bind(R.id.iv_msg_point_1)
    ImageView ivMsgPoint1;
    /**
     * Handed to the adapter in createView. On page 1 this field is replaced by the reply's own
     * list, so setData is what gives the adapter the new list.
     */
    private ArrayList<MessageEntity.ListBean> mData = new ArrayList<>();
    private WorkListAdapter wlAdapter;
    /**
     * Sent unchanged as the "type" parameter of every request.
     */
    private String type = "2";
    private MessageEntity messageEntity;
    /**
     * One-based page index. Load-more raises it before the request, and failure paths lower it
     * again.
     */
    private int pageNo = 1;
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private int pageSize = 6;

    private MainActivity main;
    private HasMessageEntity hme;
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {

        wlAdapter = new WorkListAdapter(getActivity(), mData);
        wlAdapter.setOnMyRefreshListener(this);
        mRv.setAdapter(wlAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addOnScrollListener(onRcvScrollListener);
        // The user id is read only here. If no local user is saved, userId stays null and every
        // loadData call sends nothing.
        if (null != SPUitl.getLocalUser()) {
            userId = SPUitl.getLocalUser().getUser().getUserId();
        }

        loadData();
    }

    /**
     * Resets to the first page without loading, so the next loadData replaces the list instead of
     * appending.
     */
    public void setPageNo() {
        pageNo = 1;
    }

    //专门放网络停请求放的地方
    public void loadData() {
        // Nothing is sent, and no indicator is touched, when the user id is null or empty.
        if (!TextUtils.isEmpty(userId)) {
            APIService api = new APIFactory().create(APIService.class);
            HashMap<String, String> param = new HashMap<>();
            param.put("pageNo", String.valueOf(pageNo));
            param.put("pageSize", String.valueOf(pageSize));
            param.put("userId", userId);
            param.put("type", type);

            LogUtils.i("消息列表");
            // Parameters go through AppHelper encoding before sending. The call runs on the io
            // scheduler, and results come back on the main thread, where views are touched.
            // Kept so that leaving the screen drops a pending reply.
            addSubscription(api.getMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(),
                    AppHelper.getVersionName(), AppHelper.getDeviceType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RBResponse>() {
                        @Override
                        public void call(RBResponse rbResponse) {
                            // Both indicators are stopped before the code is checked, so they stop
                            // on success and on a server error alike.
                            setRefresh(false);
                            setLoadingMore(false);

                            // Only code 1001 is handled as success. Any other code shows the
                            // server's msg and empty state 2.
                            if (rbResponse.code == 1001) {
                                if (getActivity() instanceof MainActivity) {
                                    main = (MainActivity) getActivity();
                                    hme = main.getHme();
                                    // The badge is only made visible here, when value4 is the
                                    // string "true". onClick hides it again. A reply may come
                                    // after the views are unbound.
                                    if (hme.getObj().getValue4().equals("true") && ivMsgPoint1 != null) {
                                        ivMsgPoint1.setVisibility(View.VISIBLE);
                                    }
                                }
                                LogUtils.i("消息" + AESUtils.desAESCode(rbResponse.data));

                                // The data field is decrypted again here and parsed with Gson; the
                                // logged copy above is not reused.
                                messageEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), MessageEntity.class);

                                // For example, page 2 with 6 new items on top of 6 existing ones
                                // gives a 12-item list. Page 1 discards whatever was shown before.
                                if (pageNo == 1) {
                                    mData.clear();
                                    mData = (ArrayList<MessageEntity.ListBean>) messageEntity.getList();
                                } else {
                                    mData.addAll(messageEntity.getList());
                                }

                                // Example: page 3 returns 4 items (4 < 6), so load-more is
                                // disabled and the toast shows. Page 1 returning 4 items disables
                                // load-more without a toast.
                                if (messageEntity.getList().size() < pageSize) {
                                    setLoadEnable(false);
                                    if (pageNo != 1) {
                                        Toasts.showShort("没有更多数据了！");
                                    }
                                } else {
                                    setLoadEnable(true);
                                }
                                // Empty state 1 is set only when the whole list is empty after
                                // merging, not when a later page is empty.
                                if (mData.size() == 0 && mRv != null) {
                                    mRv.setEmpty(1);//没有消息
                                }
                                wlAdapter.setData(mData);
                            } else {
                                if (mRv != null) {
                                    Toasts.showShort(rbResponse.msg);
                                    mRv.setEmpty(2);
                                }
                                // The page was not shown, so the next load-more asks for it again.
                                if (pageNo > 1) pageNo--;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network or parse failures end here: empty state 3, spinners stopped,
                            // and the page number rolled back.
                            LogUtils.i("登录失败");
                            if (mRv != null) {
                                mRv.setEmpty(3);
                                setRefresh(false);
                            }
                            setLoadingMore(false);
                            if (pageNo > 1) pageNo--;
                        }
                    }));
        }
    }

    @Override
    public void requestDataRefresh() {
        // Returning to page 1 makes the reply replace the list rather than append to it.
        pageNo = 1;

        loadData();
    }

    @Override
    public void loadMore() {
        // Incremented before loadData reads it. Both failure callbacks decrement it again if it is
        // above 1.
        pageNo++;
        LogUtils.i("加载更多");
        loadData();
    }

    @OnClick(R.id.rl_project_update)
    public void onClick() {
        // Hides the badge locally before opening ProjectUpdateActivity. Only a later successful
        // reply with value4 "true" shows it again.
        ivMsgPoint1.setVisibility(View.GONE);
        Intent intent = new Intent(getActivity(), ProjectUpdateActivity.class);
        startActivity(intent);
    }

    /**
     * Callback from WorkListAdapter; it reloads the same way as requestDataRefresh.
     */
    @Override
    public void refresh() {
        requestDataRefresh();
    }
}
