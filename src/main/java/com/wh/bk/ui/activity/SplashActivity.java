/*
 * Shows a splash countdown and then opens the login screen if no local user is stored, or
 * MainActivity if one is. A Timer raises the round progress bar by 3 every 100 ms, and the skip
 * row lets the user leave early. Both the final tick and a skip click end the timer before
 * navigating.
 */
package com.wh.bk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.widget.RoundProgressBarWidthNumber;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends SwipeRefreshBaseActivity {
    @Bind(R.id.prog)
    RoundProgressBarWidthNumber prog;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.rl_skip)
    RelativeLayout rlSkip;
    /**
     * Starts at 0 and grows by 3 per tick. The 34th tick gives 102, the first value at or above
     * 100, about 3.3 s after start because the first tick runs at once.
     */
    private int progNum = 0;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlSkip.setVisibility(View.VISIBLE);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                progNum = progNum + 3;
                prog.setProgress(progNum);
                // cancel() is true for one caller only, so this or a skip opens the next screen, not both.
                if (progNum >= 100 && timerTask.cancel()) {
                    //时间到
                    timer.cancel();
                    LogUtils.i("时间到");
                    // The same stored-user check chooses the next screen on both the timer path
                    // and the skip path.
                    if (SPUitl.getLocalUser() == null) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        goMainActivity();
                    }

                }
            }
        };

        // The delay is 0 and the period is 100 ms; ticks run on the Timer's own thread, not the
        // main thread.
        timer.schedule(timerTask, 0, 100);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int providerLayoutId() {
        return R.layout.activity_splash;
    }

    @OnClick(R.id.rl_skip)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_skip:
                //点击跳过按钮
                timer.cancel();
                // false once the last tick has opened the next screen
                if (!timerTask.cancel()) return;
                LogUtils.i("点击了");
                if (SPUitl.getLocalUser() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    goMainActivity();
                }

                break;
        }
    }

    //到主屏幕
    private void goMainActivity() {
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return to it.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any further ticks once the screen is gone; the fields are then set
        // to null.
        timer.cancel();
        timerTask.cancel();
        timer = null;
        timerTask = null;
    }
}
