/*
 * Password-change screen. On save it validates the three password fields, sends the change through
 * APIService.changePwd and handles the reply on the main thread. A reply with code 1001 is decoded
 * into a ChangePwdEntity; when its success flag is "true", local data is cleared and LoginActivity
 * opens in a fresh task. Code 2004 shows the wrong-old-password message, and any other code shows
 * the server's msg.
 */
package com.wh.bk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ChangePwdEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangePwdActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd1)
    EditText etNewPwd1;
    @Bind(R.id.et_new_pwd2)
    EditText etNewPwd2;
    private Intent intent;


    @Override
    public int providerLayoutId() {
        return R.layout.activity_chang_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText("修改密码");
    }

    /**
     * The binder attaches this handler only to bt_save; the switch ignores any other id.
     */
    @OnClick(R.id.bt_save)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                initData();
                break;
        }
    }

    private void initData() {
        // With no stored local user, the click does nothing, not even a toast.
        if (SPUitl.getLocalUser() != null) {
            String userId = SPUitl.getLocalUser().getUser().getUserId();
            String userName = SPUitl.getLocalUser().getUser().getUserName();
            String oldPwd = etOldPwd.getText().toString().trim();
            String newPwd1 = etNewPwd1.getText().toString().trim();
            String newPwd2 = etNewPwd2.getText().toString().trim();
            // The checks run in order and only the first failing message is shown. Trimming means
            // whitespace-only fields count as empty. For example, old "a" with new values "b" and
            // "c" passes the first two checks and stops at the mismatch.
            if (oldPwd.equals("") || newPwd1.equals("") || newPwd2.equals("")) {
                Toasts.showShort("新旧密码不能为空!");
            } else if (oldPwd.equals(newPwd1)) {
                Toasts.showShort("新密码不能与旧密码一致!");
            } else if (!newPwd1.equals(newPwd2)) {
                Toasts.showShort("新密码不一致!");
            } else {
                // Both subscriber callbacks below dismiss mProg, so the dialog shown here is
                // closed on the reply path and on the error path.
                showProgress();
                APIService api = new APIFactory().create(APIService.class);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userId", userId);
                param.put("userName", userName);
                param.put("oldPassword", oldPwd);
                // newPwd2 equals newPwd1 at this point, so either could be sent as the new
                // password.
                param.put("password", newPwd2);
                // AppHelper.enCodeParamForRetrofit packs the map into the single data field. The
                // call runs on Schedulers.io(), and results arrive on the main thread, where the
                // toasts and startActivity must run.
                api.changePwd(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(),
                        AppHelper.getVersionName(), AppHelper.getDeviceType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RBResponse>() {
                            @Override
                            public void call(RBResponse rbResponse) {
                                mProg.dismiss();
                                if (rbResponse.code == 1001) {
                                    Gson gson = new Gson();
                                    // AESUtils.desAESCode transforms the reply's data before Gson
                                    // parses it; a null parse result skips all success handling.
                                    ChangePwdEntity cpe = gson.fromJson(AESUtils.desAESCode(rbResponse.data),
                                            ChangePwdEntity.class);
                                    if (cpe != null) {
                                        String success = cpe.getSuccess();
                                        // Only the exact string "true" counts as success; any
                                        // other value closes the dialog without a message.
                                        if (success.equals("true")) {
                                            Toasts.showShort("修改密码成功,请重新登录!");
                                            // Local data is cleared before LoginActivity starts.
                                            // The new-task and clear-task flags empty the existing
                                            // task, so Back cannot return to this screen.
                                            AppHelper.clearLocalData();
                                            Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                } else if (rbResponse.code == 2004) {
                                    Toasts.showShort("旧密码错误!");
                                } else {
                                    Toasts.showShort(rbResponse.msg);
                                }
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mProg.dismiss();
                                // Request errors arrive here, and so do exceptions thrown inside
                                // the reply handler above, because RxJava routes them to onError.
                                // The old-password field and the throwable are passed to the base
                                // class's loadError.
                                loadError(etOldPwd, throwable);
                            }
                        });
            }
        }
    }
}
