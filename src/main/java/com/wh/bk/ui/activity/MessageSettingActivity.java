/*
 * Lets the user switch two settings by tapping their images. The inform toggle starts from the
 * stored notify setting, starts or stops push work, and saves the new value. The notice toggle
 * only flips its in-memory flag and icon, so it starts off and is not kept between visits.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.SPUitl;

public class MessageSettingActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.tv_toolbar_title)
    TextView         tvToolbarTitle;
    @Bind(R.id.iv_inform)
    ImageView        ivInform;
    @Bind(R.id.iv_notice)
    ImageView        ivNotice;
    /**
     * Mirrors the stored notify setting after onCreate. Each tap flips it before the icon and the
     * push state are updated to match.
     */
    private boolean isInform = false;

    private boolean isNotice = false;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_mess_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText("消息设置");
        isInform = SPUitl.getSettingNotify();
        // ivNotice gets no initial icon here, so it shows whatever the layout sets until it is
        // first tapped.
        if (isInform) {
            ivInform.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_tz));
        } else {
            ivInform.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_tz));
        }
    }

    @OnClick({R.id.iv_inform, R.id.iv_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_inform:
                if (isInform) {
                    isInform = false;
                    ivInform.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_tz));
                    PushManager.stopWork(this);
                } else {
                    isInform = true;
                    ivInform.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_tz));
                    PushManager.startWork(this,
                            0,
                            "YOUR_PUSH_API_KEY");
                }
                // The value is saved after either branch, so the next onCreate here and
                // LoginActivity.initPush both read the new value.
                SPUitl.saveSettingNotify(isInform);
                break;
            case R.id.iv_notice:
                if (isNotice) {
                    isNotice = false;
                    ivNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_tz));
                } else {
                    isNotice = true;
                    ivNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_tz));
                }
                break;
            default:
                break;
        }
    }
}
