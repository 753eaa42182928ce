/*
 * Shows the stored user's profile header and opens other screens from its rows. createView sets
 * the toolbar title and hides the back control. When a user is stored, it also fills the name, a
 * one-character badge and the first depart's name. onClick starts an activity chosen by the tapped
 * row's id.
 */
package com.wh.bk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wh.bk.R;
import com.wh.bk.bean.UserEntity;
import com.wh.bk.ui.activity.MessageSettingActivity;
import com.wh.bk.ui.activity.SettingActivity;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment;
import com.wh.bk.util.SPUitl;

public class MeFragment extends SwipeRefreshBaseFragment {
    @Bind(R.id.tv_me_department)
    TextView tvMeDepartment;
    @Bind(R.id.iv_head)
    TextView ivHead;
    @Bind(R.id.tv_me_name)
    TextView tvMeName;
    private Intent intent;
    private UserEntity user;

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        mToolBarTtitle.setText("我");
        mToolBackRl.setVisibility(View.GONE);
        if (SPUitl.getLocalUser() != null) {
            user = SPUitl.getLocalUser();
            String name = user.getUser().getRealName();
            tvMeName.setText(name);
            // The badge is the last character of the real name, so a three-character name shows
            // its third character. The name must be non-empty.
            ivHead.setText(name.substring(name.length() - 1, name.length()));
            // Reads the first depart, so the stored user needs at least one.
            tvMeDepartment.setText(user.getUser().getDeparts().get(0).getDepartName());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @OnClick({R.id.rl_person_info, R.id.rl_set, R.id.rl_new, R.id.rl_about})
    public void onClick(View view) {
        // The four bound rows arrive here, and the view id picks which activity starts.
        switch (view.getId()) {
            case R.id.rl_person_info:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set:
                intent = new Intent(getActivity(), MessageSettingActivity.class);
                startActivity(intent);
        }
    }
}
