/*
 * Lists project delay items in a RecyclerView and lets the user answer each one. Each row shows
 * the project name, creation date, and start and end dates. Tapping the row opens the project
 * detail, the agree button sends a request at once, and the disagree button first opens a bottom
 * dialog for a reason and a new end date. Both buttons store the project id, department code, type
 * and isDelay flag in adapter fields that delayProject then reads, so those fields must be set
 * before it runs. A successful reply opens a reminder dialog showing delayTime, and its confirm
 * button calls the refresh listener.
 */
package com.wh.bk.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.DelayEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.ResultEntity;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.DateTimeSelectorDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 延期
 * package name: com.wh.bk.ui.adapter
 */

public class DelayAdapter extends RecyclerView.Adapter<DelayAdapter.ViewHolder> {
    /**
     * An Activity rather than a plain Context, since both dialogs read the screen width through
     * its window manager.
     */
    private Activity mContext;
    private ArrayList<DelayEntity.ListBean> mData;
    /**
     * Built on the first tap on the time row and reused afterwards. Its save listener writes
     * delayTime and the tv_time field, which each showDialog call replaces, so a picked date lands
     * in the newest dialog.
     */
    private DateTimeSelectorDialogBuilder dialogBuilder;
    /**
     * On the agree path this holds the item's end date. On the disagree path it holds the date one
     * week ahead or the picked date. The reminder dialog shows it in both cases.
     */
    private String delayTime;
    private TextView tv_time;
    private TextView tv_choose_time;
    /**
     * Read from the reason field and sent only when isDelay is true.
     */
    private String delayReason;
    /**
     * Replaced on each showDialog call. delayProject dismisses it after a successful disagree
     * request.
     */
    private Dialog mDialog;
    /**
     * Holds "1" for agree and "2" for disagree, and is sent as the type parameter.
     */
    private String delayType;
    private String projectId;
    private String departCode;
    /**
     * True on the disagree path. It decides whether content and endDate are sent and whether
     * mDialog is dismissed.
     */
    private boolean isDelay;

    public DelayAdapter(Activity context, ArrayList<DelayEntity.ListBean> list) {
        mContext = context;
        mData = list;
    }

    /**
     * Swaps in the caller's list and redraws every row.
     */
    public void setData(ArrayList<DelayEntity.ListBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DelayEntity.ListBean lb = mData.get(position);
        // Keeps the first ten characters, so a value such as yyyy-MM-dd HH:mm:ss is cut to its
        // yyyy-MM-dd part. A shorter string throws StringIndexOutOfBoundsException.
        String startTime = lb.getStartDate().substring(0, 10);
        String endTime = lb.getEndDate().substring(0, 10);
        holder.tvName.setText("项目是否能如期完成");
        holder.tvCreateDate.setText(lb.getCreateDate());
        holder.tvProjectName.setText("项目名称 : " + lb.getName());
        holder.tvProjectDate.setText("起止时间 : " + startTime + " - " + endTime);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Inner rather than static, so its click handlers can read the adapter's mData and write the
     * shared request fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_create_date)
        TextView tvCreateDate;
        @Bind(R.id.tv_project_name)
        TextView tvProjectName;
        @Bind(R.id.tv_project_date)
        TextView tvProjectDate;
        @Bind(R.id.btn_agree)
        Button btnAgree;
        @Bind(R.id.btn_disagree)
        Button btnDisagree;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each handler looks up its item with getPosition() at click time, so it acts on the
            // row's current position rather than the position it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.gotoProjectDetail(mContext, 2, mData.get(getPosition()).getProjectId());
                }
            });


            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDelay false makes delayProject leave out content and endDate. The end date
                    // is kept only for the reminder text.
                    isDelay = false;
                    delayType = "1";
                    projectId = mData.get(getPosition()).getProjectId();
                    delayTime = mData.get(getPosition()).getEndDate();
                    departCode = mData.get(getPosition()).getDepartCode();
                    LogUtils.i("departCode==" + departCode);

                    delayProject();
                }
            });

            btnDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent here. The request goes out from the dialog's confirm button.
                    isDelay = true;
                    delayType = "2";
                    projectId = mData.get(getPosition()).getProjectId();
                    departCode = mData.get(getPosition()).getDepartCode();
                    LogUtils.i("departCode==" + departCode);
                    showDialog();
                }
            });
        }

    }

    private void showDialog() {
        // 获取当前时间,并加入到当前时间的一个星期中
        Date date = new Date();
        // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int, and is then added to the
        // current time as a long. The result is formatted in the default time zone.
        long longTime = date.getTime() + 1000 * 60 * 60 * 24 * 7;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date delayDate = new Date(longTime);
        delayTime = formatter.format(delayDate);

        // A new dialog and view are built on every call, so reason text from an earlier dialog is
        // not kept.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delay, null);
        mDialog = new AlertDialog.Builder(mContext).create();
        Button bt_ok = (Button) contentView.findViewById(R.id.bt_ok);
        final EditText et_reason = (EditText) contentView.findViewById(R.id.et_reason);
        RelativeLayout rl_choose_time = (RelativeLayout) contentView.findViewById(R.id.rl_choose_time);
        tv_choose_time = (TextView) contentView.findViewById(R.id.tv_choose_time);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        tv_time.setText(delayTime);
        // 保存
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取延期理由
                delayReason = et_reason.getText().toString().trim();

                // A reason that is empty or only spaces is refused with a toast, and nothing is
                // sent.
                if (delayReason.equals("")) {
                    Toasts.showShort("请填写延期理由!");
                } else {
                    delayProject();
                }

            }
        });
        // 时间选择框
        rl_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is created once, and its listener is fixed at that point.
                if (dialogBuilder == null) {
                    dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(mContext);
                    dialogBuilder.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {
                        @Override
                        public void onSaveSelectedDate(String selectedDate) {
                            delayTime = selectedDate;
                            tv_time.setText(delayTime);
                        }
                    });
                }
                dialogBuilder.show();
            }
        });
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // The content view is set after show(), since AlertDialog builds its own layout when first
        // shown and would replace content set before that.
        mDialog.getWindow().setContentView(contentView);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setWindowAnimations(R.style.AnimationDialog);

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lparams = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Clearing these flags lets the reason field take focus and the soft keyboard, which the
        // next line then asks to appear.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Stretches the dialog to the full screen width.
        lparams.width = metrics.widthPixels;
        mDialog.getWindow().setAttributes(lparams);
    }

    private void delayProject() {
        // A new service proxy is made for each request.
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();

        // Only the disagree path adds the reason and the new end date.
        if (isDelay) {
            param.put("content", delayReason);
            param.put("endDate", delayTime);
        }
        param.put("projectId", projectId);
        param.put("type", delayType);
        param.put("departCode", departCode);

        // The parameters are encoded by AppHelper and sent with the device id, version name and
        // device type. The call runs on an io thread, and results come back on the main thread,
        // where the toasts and dialogs are shown.
        api.delayProject(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        LogUtils.i("rbResponse.code====" + rbResponse.code);
                        // Only code 1001 reads the payload: it is decrypted and parsed as a
                        // ResultEntity, and a success value other than "true" ends with no
                        // message. Other codes show the server's message.
                        if (rbResponse.code == 1001) {
                            ResultEntity resultEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ResultEntity.class);
                            if (resultEntity.getSuccess().equals("true")) {
                                showDelayDialog();
                                // The agree path opened no input dialog, so only the disagree path
                                // dismisses one.
                                if (isDelay) mDialog.dismiss();
                            }
                        } else {
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toasts.showShort("网络连接失败,请稍后重试");
                    }
                });
    }

    /**
     * Shows the date on which the project will end, taken from delayTime, in a dialog 71.2% of the
     * screen width.
     */
    private void showDelayDialog() {
        View mDialogView = View.inflate(mContext, R.layout.dialog_delay_remind, null);
        TextView tv_project_time = (TextView) mDialogView.findViewById(R.id.tv_project_time);
        Button bt_know = (Button) mDialogView.findViewById(R.id.bt_know);
        tv_project_time.setText("项目将于 " + delayTime + " 结束");
        final Dialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        bt_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. With none set, the dialog only closes.
                if (onMyRefreshListener != null) {
                    onMyRefreshListener.refresh();
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setContentView(mDialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lparams = dialog.getWindow().getAttributes();
        // On a 1080-pixel screen this is 1080 × 0.712 = 768.96, cut to 768 by the int cast.
        lparams.width = (int) (metrics.widthPixels * 0.712);
        dialog.getWindow().setAttributes(lparams);
    }

    /**
     * Set by the host so it can reload its data after the user acknowledges a delay result.
     */
    private OnMyRefreshListener onMyRefreshListener;

    public interface OnMyRefreshListener {
        void refresh();
    }

    /**
     * Replaces any earlier listener. Passing null turns the refresh off.
     */
    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }
}
