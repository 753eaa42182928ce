/*
 * Shows the login screen, sends the typed credentials to the login API and, on success, stores the
 * returned user and opens MainActivity. onCreate jumps straight to MainActivity when a stored user
 * already exists, then sets the title, hides the back control and applies the saved push setting.
 * The login request runs on the IO scheduler and its result is handled on the main thread, where
 * the progress dialog opened by showProgress is dismissed on both the success and the error path.
 */
package com.wh.bk.ui.activity;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.wh.bk.R;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.tv_toolbar_title)
    TextView         tvToolbarTitle;
    @Bind(R.id.et_username)
    EditText         etUsername;
    @Bind(R.id.et_password)
    EditText         etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null stored user skips the form, but finish() does not end onCreate, so the title,
        // toolbar and push setup below still run.
        if (SPUitl.getLocalUser()!=null){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        tvToolbarTitle.setText("登录");
        mToolBackRl.setVisibility(View.GONE);
        initPush();
    }

    @Override
    public int providerLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Both fields are trimmed, so surrounding spaces never reach the server, and empty values are
     * sent as they are because nothing checks them. The parameters go through
     * enCodeParamForRetrofit, together with the device id, version name and device type.
     */
    private void intitData() {
        String userName = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("userName", userName);
        param.put("password", password);
        api.login(AppHelper.enCodeParamForRetrofit(param),
                AppHelper.getDeviceId(),
                AppHelper.getVersionName(),
                AppHelper.getDeviceType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RBResponse>() {
            @Override
            public void call(RBResponse rbResponse) {
                mProg.dismiss();
                LogUtils.i("rbResponse.code====" + rbResponse.code);
                // Code 1001 takes the success path, 2000 shows a fixed wrong-credentials message,
                // and any other code shows the server's msg text.
                if (rbResponse.code == 1001){
                    AESUtils.desAESCode(rbResponse.data);
                    SPUitl.saveUser(rbResponse.data);
                    Toasts.showShort("恭喜!登录成功!");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else if (rbResponse.code ==2000) {
                    Toasts.showShort("账号或密码有误");
                }else {
                    Toasts.showShort(rbResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network or parsing failures only log and close the dialog, so the user sees no
                // toast.
                LogUtils.i("登录失败");
                mProg.dismiss();
            }
        });

    }

    /**
     * The tv_login binding routes clicks here, and any other id is ignored.
     */
    @OnClick(R.id.tv_login)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                intitData();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the stored notify setting. When it is on, this starts push work and registers a
     * custom notification builder under id 1. When it is off, it stops push work. The builder's
     * layout and view ids are looked up by name at runtime, so a missing resource yields id 0
     * instead of failing at build time.
     */
    private void initPush() {
        if (SPUitl.getSettingNotify()) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    "YOUR_PUSH_API_KEY");
            CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                    getResources().getIdentifier(
                            "notification_custom_builder", "layout", this.getPackageName()),
                    getResources()
                            .getIdentifier("notification_icon", "id", this.getPackageName()),
                    getResources()
                            .getIdentifier("notification_title", "id", this.getPackageName()),
                    getResources()
                            .getIdentifier("notification_text", "id", this.getPackageName()));
            // Notifications clear themselves when tapped and vibrate by default.
            cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
            cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE
            );
            cBuilder.setStatusbarIcon(R.mipmap.ic_launcher);
            cBuilder.setLayoutDrawable(R.mipmap.ic_launcher);
            cBuilder.setNotificationSound(Uri.withAppendedPath(
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
            PushManager.setNotificationBuilder(this, 1, cBuilder);
        }else {
            PushManager.stopWork(this);
        }
    }
}
