/*
 * Shows one image of colleague relationships, fetched from the server once when the screen opens.
 * loadData shows a progress dialog and requests user relations with a fixed success=true
 * parameter. A 1001 response is decrypted and parsed into ContactURLEntity, and its URL is loaded
 * into the image view with Glide. Other codes show the server's message, and network or parse
 * failures are only logged. Both callbacks dismiss mProg, so the dialog closes whatever the
 * outcome.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ContactURLEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.Toasts;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc:同事关系
 */
public class RelationshipActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.iv_rellationship_pic)
    ImageView ivRellationshipPic;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_relationship;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText("同事关系");
        loadData();
    }

    private void loadData() {
        // mProg is dismissed in both callbacks, so the progress shown here closes on success, on a
        // server error and on failure.
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("success", "true");
        api.getUserRelations(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        mProg.dismiss();
                        if (rbResponse.code == 1001) {
                            String s = AESUtils.desAESCode(rbResponse.data);
                            LogUtils.i("sssss=====  " + s);

                            ContactURLEntity curle = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ContactURLEntity.class);
                            // Gson returns null for empty JSON text; in that case the image view
                            // is left unchanged.
                            if (curle != null) {
                                // If the image fails to load, the app logo drawable is shown
                                // instead.
                                Glide.with(RelationshipActivity.this).load(curle.getUrl()).error(R.drawable.ic_logo).into(ivRellationshipPic);
                            }
                        } else {
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures produce only a log line, with no message for the user.
                        LogUtils.i("登录失败");
                        mProg.dismiss();
                    }
                });
    }
}
