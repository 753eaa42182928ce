package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.HasMessageEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.ui.fragment.ContactFragment;
import com.wh.bk.ui.fragment.MeFragment;
import com.wh.bk.ui.fragment.MessageFragment;
import com.wh.bk.ui.fragment.ProjectFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main screen: four tabs (projects, messages, contacts, me) and the red dots of new messages.
 */
public class MainActivity extends SwipeRefreshBaseActivity {
    @Bind(R.id.tv_tab_project)
    TextView tvTabProject;
    @Bind(R.id.tv_tab_message)
    TextView tvTabMessage;
    @Bind(R.id.tv_tab_contact)
    TextView tvTabContact;
    @Bind(R.id.tv_tab_me)
    TextView tvTabMe;

    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * All flags "false" until the first answer, so readers never see null.
     */
    private HasMessageEntity hme = new HasMessageEntity();
    private OnMainRefreshListener onMainRefreshListener;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new Fragment[]{new ProjectFragment(), new MessageFragment(), new ContactFragment(), new MeFragment()};
        tabs = new TextView[]{tvTabProject, tvTabMessage, tvTabContact, tvTabMe};
        // All four are added at once, so the message tab can show its dots before it is opened.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.add(R.id.fl_content, f);
        }
        ft.commitNow();
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hasNewMessages();
    }

    @OnClick({R.id.tv_tab_project, R.id.tv_tab_message, R.id.tv_tab_contact, R.id.tv_tab_me})
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.textBlack));
        }
        ft.commitNow();
    }

    /**
     * Asks the backend which lists have something new and tells the registered listener.
     */
    public void hasNewMessages() {
        if (SPUitl.getLocalUser() == null) {
            return;
        }
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", SPUitl.getLocalUser().getUser().getUserId());
        Subscription s = api.hasNewMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(),
                AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        if (rbResponse.code == 1001) {
                            hme = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), HasMessageEntity.class);
                            if (onMainRefreshListener != null) {
                                onMainRefreshListener.refreshUI();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("消息状态获取失败 " + throwable);
                    }
                });
        addSubscription(s);
    }

    public HasMessageEntity getHme() {
        return hme;
    }

    public void setOnMainRefreshListener(OnMainRefreshListener l) {
        onMainRefreshListener = l;
    }

    public interface OnMainRefreshListener {
        void refreshUI();
    }
}
