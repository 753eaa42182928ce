/*
 * Collects a required line of text in a dialog that shows itself as soon as it is constructed.
 * Cancel dismisses. Confirm trims the entered text, shows a toast when it is empty, and otherwise
 * calls initData with the dialog left open. The window gets a transparent background and 71.2% of
 * the display width. Its focus flags are cleared so the text field can bring up the keyboard, and
 * outside touches do not close it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.util.Toasts;

public class ExamineDialog {

    private Activity mContext;
    private Dialog mDialog;
    private View mDialogView;
    private String mtel;
    /**
     * Text field read on confirm; it is set in init and holds the user's entry.
     */
    private EditText et_reason;

    private TextView tv_cancel;
    private TextView tv_confirm;

    public ExamineDialog(Activity context, String tel) {
        this.mContext = context;
        mtel = tel;
        init();
    }

    private void init() {
        mDialogView = View.inflate(mContext, R.layout.dialog_reject, null);
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) mDialogView.findViewById(R.id.tv_confirm);
        et_reason = (EditText) mDialogView.findViewById(R.id.et_reason);
        mDialog = new AlertDialog.Builder(mContext).create();
        // A new dialog is never already showing, so this always shows it before the content view
        // is replaced.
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
                // Trimming makes input of only spaces count as empty: "  " becomes "" and gets the
                // toast.
                String s = et_reason.getText().toString().trim();
                if (s.equals("")) {
                    Toasts.showShort("请输入驳回理由!");
                } else {
                    // Non-empty input goes to initData. Nothing on this path dismisses the dialog.
                    initData();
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
        // Same sizing as CallDialog: for example, 1080 pixels wide gives a 768-pixel window.
        lparams.width = (int) (dm.widthPixels * 0.712);
        mDialog.getWindow().setAttributes(lparams);
        // AlertDialog set these flags as its own view has no text field; et_reason needs the keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
    }

    private void initData() {
    }
}
