/*
 * Shows a list of options from a string array in a dialog pinned to the bottom of the screen. The
 * constructor builds and shows the dialog at once. init inflates the layout, feeds the array to
 * DialogBottomAdapter and stretches the window to the full display width. Picking an item
 * dismisses the dialog, then passes its position to the listener. The listener is read at click
 * time, so it may be set after construction. show() redisplays the same dialog instead of building
 * a new one.
 */
package com.wh.bk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.wh.bk.R;
import com.wh.bk.listener.OnItemClickListener;
import com.wh.bk.ui.adapter.DialogBottomAdapter;

public class BottomDialog {
    private Activity mActivity;
    private Dialog mDialog;
    private String[] ary;
    private OnBottomItemClickListener onBottomItemClickListener;

    public BottomDialog(Activity activity, String[] ary) {
        mActivity = activity;
        // Kept only to pass to the adapter; item positions reported to the listener index into
        // this array.
        this.ary = ary;
        init();
    }

    private void init() {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the item listener is not called.
                mDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        DialogBottomAdapter adapter = new DialogBottomAdapter(mActivity, ary);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog without this one on top.
                mDialog.dismiss();
                // With no listener set, picking an item just closes the dialog.
                if (onBottomItemClickListener != null) {
                    onBottomItemClickListener.onItemClick(v, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        mDialog = new AlertDialog.Builder(mActivity).create();
        // show() runs before the window content is replaced. The AlertDialog installs its own
        // layout when first shown, and setContentView afterwards puts view in its place.
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setWindowAnimations(R.style.AnimationDialog);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lparams = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Full display width in pixels; the gravity above keeps the window at the bottom, centred
        // horizontally.
        lparams.width = dm.widthPixels;
        mDialog.getWindow().setAttributes(lparams);
    }


    public void setOnBottomItemClickListener(OnBottomItemClickListener onBottomItemClickListener) {
        this.onBottomItemClickListener = onBottomItemClickListener;
    }

    public void show() {
        // mDialog is set by init in the constructor, so a second show() reuses the existing dialog
        // and its adapter.
        if (mDialog != null) {
            mDialog.show();
        } else {
            init();
        }
    }

    //点击选项
    public interface OnBottomItemClickListener {
        void onItemClick(View v, int position);
    }

}
