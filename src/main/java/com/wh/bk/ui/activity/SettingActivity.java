/*
 * Shows the account settings screen: a fixed title, the stored user's mobile phone, a row that
 * opens ChangePwdActivity, and a sign-out button. Sign-out sends the user id through
 * APIService.exit on an IO thread and reads the reply on the main thread. Local data is cleared
 * and the app restarts at LoginActivity only when the code is 1001 and the decrypted success field
 * is "true". Other codes show the server message, and a transport error goes to loadError.
 */
package com.wh.bk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ExitEntity;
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

public class SettingActivity extends SwipeRefreshBaseActivity {


    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Used only to open the change-password screen; the sign-out path builds its own local Intent.
     */
    private Intent intent;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText("账号设置");
        // With no stored user, the phone field keeps the text from the layout.
        if (SPUitl.getLocalUser() != null) {
            tvPhone.setText(SPUitl.getLocalUser().getUser().getMobilePhone());
        }
    }


    @OnClick({R.id.rl_change_password, R.id.bt_exit})
    public void onClick(View view) {
        // Both bound ids are handled; any other id falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.rl_change_password:
                intent = new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_exit:
                //退出登录
                exit();
                break;
        }
    }

    //调用退出登录的接口
    private void exit() {
        // With no stored user, no request is sent and no sign-out happens.
        if (SPUitl.getLocalUser() != null) {
            String userId = SPUitl.getLocalUser().getUser().getUserId();
            APIService api = new APIFactory().create(APIService.class);

            HashMap<String, String> param = new HashMap<>();
            // Only the user id is sent. AppHelper encodes it, and the device id, version name and
            // device type go alongside it.
            param.put("userId", userId);

            api.exit(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RBResponse>() {
                        @Override
                        public void call(RBResponse rbResponse) {
                            if (rbResponse.code == 1001) {
                                // The data field is AES-encrypted JSON; desAESCode turns it into
                                // the plain text that is logged and parsed into ExitEntity.
                                String s = AESUtils.desAESCode(rbResponse.data);
                                LogUtils.i("s ==  " + s);
                                // getSuccess is compared as a string, so any success value other
                                // than "true" leaves local data and the screen unchanged.
                                ExitEntity exit = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ExitEntity.class);
                                //退出登录成功之后
                                if (exit.getSuccess().equals("true")) {
                                    Toasts.showShort("退出登录成功!");
                                    AppHelper.clearLocalData();
                                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the task, so
                                    // pressing Back on the login screen cannot return to settings
                                    // or any earlier screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                //状态码 != 1001是服务器返回的信息
                                Toasts.showShort(rbResponse.msg);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a network failure the screen stays open and local data is kept;
                            // the user is told.
                            LogUtils.i("退出登录失败");
                            loadError(tvPhone, throwable);
                        }
                    });
        }

    }
}
