/*
 * Shows attachment image paths, received as the "value" string-list extra, in a four-column grid.
 * The toolbar label doubles as the mode flag. The first click swaps in an adapter built with mode
 * 1 and relabels the button; the next click returns the adapter's current data as "value" with
 * RESULT_OK.
 */
package com.wh.bk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.wh.bk.R;
import com.wh.bk.ui.adapter.AttachmentImgAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.DensityUtil;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.EmptyRecyclerView;

import java.util.ArrayList;

public class AttachmentMoreActivity extends SwipeRefreshBaseActivity {
    @Bind(R.id.rv)
    EmptyRecyclerView mRv;

    private AttachmentImgAdapter mAdapter;
    ArrayList<String> mImg;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("查看更多");
        mToolbarFuncTv.setText("管理");
        /**
         * 最好用个改变事件去做改变
         */
        mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The mode is read from the label text rather than from a field, so changing one
                // of the label strings means changing the matching setText as well.
                if ("管理".equals(mToolbarFuncTv.getText().toString().trim())) {
                    mAdapter = new AttachmentImgAdapter(AttachmentMoreActivity.this, mImg, 1);
                    mRv.setAdapter(mAdapter);
                    mToolbarFuncTv.setText("保存");
                } else {
                    Toasts.showShort("保存附件");
                    Intent intent = new Intent();
                    // mAdapter is now the mode-1 adapter created on the first click, so the
                    // returned list reflects edits made after switching.
                    intent.putStringArrayListExtra("value", mAdapter.getData());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        mImg = getIntent().getStringArrayListExtra("value");


        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new AttachmentImgAdapter(this, mImg, 2);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) DensityUtil.dp(5), (int) DensityUtil.dp(5), (int) DensityUtil.dp(5),
                          0);
        mRv.setLayoutParams(params);
        mRv.setAdapter(mAdapter);

    }

    @Override public void requestDataRefresh() {
        // Nothing is reloaded; the indicator is cleared at once so that a pull gesture does not
        // leave it spinning.
        setRefresh(false);
    }

    @Override public int providerLayoutId() {
        return R.layout.common_rv_layout;
    }

}
