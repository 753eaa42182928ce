/*
 * Asks the user to confirm a phone call to the number given to the constructor, and shows itself
 * as soon as it is constructed. Cancel dismisses. Confirm calls AppHelper.callPhone when the
 * number is not empty, and otherwise shows a toast and dismisses. The window gets a transparent
 * background, 71.2% of the display width, and does not close on outside touches.
 */
package com.wh.bk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.Toasts;

public class CallDialog {
    private Activity mContext;
    private Dialog mDialog;
    private View mDialogView;
    private String mtel;

    public CallDialog(Activity context, String tel) {
        this.mContext = context;
        mtel = tel;
        init();
    }

    private void init() {
        mDialogView = View.inflate(mContext, R.layout.dialog_call, null);
        TextView tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mDialogView.findViewById(R.id.tv_confirm);
        mDialog = new AlertDialog.Builder(mContext).create();
        // A freshly created dialog is not showing, so this always shows it. The content view is
        // set afterwards, replacing the AlertDialog's own layout.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tel must not be null, since equals is called on it.
                if (!mtel.equals("")) {
                    // The dialog is left open after the call is started; only the empty-number
                    // branch dismisses it.
                    AppHelper.callPhone(mtel);
                } else {
                    Toasts.showShort("抱歉电话号码为空!");
                    mDialog.dismiss();
                }
            }
        });

        mDialog.getWindow().setContentView(mDialogView);
        //设置背景色透明
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置大小
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lparams = mDialog.getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives (int) 768.96 = 768 pixels.
        lparams.width = (int) (dm.widthPixels * 0.712);
        mDialog.getWindow().setAttributes(lparams);
        mDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
    }
}
