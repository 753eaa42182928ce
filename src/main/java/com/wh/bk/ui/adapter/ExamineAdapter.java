/*
 * Lists pending project approvals in a RecyclerView, each row with an agree and a reject button,
 * and sends the chosen decision to the server. A button click stores the decision (isAgree,
 * checkStatus) and the row's projectId and departCode in adapter fields, then showDialog builds a
 * confirmation dialog whose confirm button calls checkProject, which reads those same fields, so
 * they always describe the row clicked last. checkProject encodes the parameters, sends them on
 * the io scheduler and handles the reply on the main thread, dismissing the dialog and calling the
 * registered OnMyRefreshListener on success. Tapping a row anywhere else opens the project detail
 * screen.
 */
package com.wh.bk.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ExamineEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.ResultEntity;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.fragment.ExamineFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamineAdapter extends RecyclerView.Adapter<ExamineAdapter.ViewHolder> {
    /**
     * The dialog and its views are rebuilt on each showDialog call; they are kept in fields so the
     * click listeners and checkProject can reach the current ones.
     */
    private Dialog mDialog;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private EditText et_reason;
    private View mDialogView;
    /**
     * True after agree, false after reject; it picks the dialog title, whether a reason is
     * required and sent, and which toast is shown.
     */
    private boolean isAgree;
    private Activity mContext;
    private ArrayList<ExamineEntity.ListBean> mData;
    /**
     * Set to 2 by the agree button and 4 by the reject button, and sent as the string value of
     * "checkStatus".
     */
    int checkStatus = 0;
    private String checkContent, departCode;
    private ExamineFragment examineFragment;
    /**
     * projectId and departCode are copied from the clicked row so they survive until the confirm
     * button is pressed.
     */
    private String projectId;
    private OnMyRefreshListener onMyRefreshListener;

    public ExamineAdapter(Activity context, ArrayList<ExamineEntity.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change is reported.
     */
    public void setData(ArrayList<ExamineEntity.ListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ExamineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine, parent, false));
    }

    @Override
    public void onBindViewHolder(ExamineAdapter.ViewHolder holder, int position) {
        ExamineEntity.ListBean lb = mData.get(position);
        // Start and end dates must be at least ten characters long; only their first ten
        // characters are shown, while the create date below is shown whole.
        String startTime = lb.getStartDate().substring(0, 10);
        String endTime = lb.getEndDate().substring(0, 10);
        holder.tvName.setText(lb.getUserName() + " " + "创建了项目");
        holder.tvCreateDate.setText(lb.getCreateDate());
        holder.tvProjectName.setText("项目名称: " + lb.getName());
        holder.tvProjectDate.setText("起止时间: " + startTime + " - " + endTime);
        holder.tvPersonCharge.setText("发起人: " + lb.getUserName());
    }

    @Override
    public int getItemCount() {
        // mData must not be null here, as the size is read without a check.
        return mData.size();
    }

    /**
     * The listeners are set once per holder and look the row up with getPosition when clicked, so
     * a recycled holder always acts on the row it currently shows.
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
        @Bind(R.id.tv_person_charge)
        TextView tvPersonCharge;
        @Bind(R.id.btn_agree)
        Button btnAgree;
        @Bind(R.id.btn_disagree)
        Button btnDisagree;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the fixed value 2 and the row's projectId to the detail screen.
                    IntentHelper.gotoProjectDetail(mContext,2,mData.get(getPosition()).getProjectId());
                }
            });
            // Both buttons write the shared fields before opening the dialog, because the dialog's
            // confirm handler takes its input only from them.
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAgree = true;
                    checkStatus = 2;
                    projectId = mData.get(getPosition()).getProjectId();
                    departCode = mData.get(getPosition()).getDepartCode();
                    showDialog();
                }
            });
            btnDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAgree = false;
                    checkStatus = 4;
                    projectId = mData.get(getPosition()).getProjectId();
                    departCode = mData.get(getPosition()).getDepartCode();
                    showDialog();
                }
            });
        }
    }

    /**
     * Inflates a fresh dialog_reject view on every call and wires its cancel and confirm texts;
     * the reason field is shown only for a rejection.
     */
    private void showDialog() {
        mDialogView = View.inflate(mContext, R.layout.dialog_reject, null);
        tv_title = ((TextView) mDialogView.findViewById(R.id.tv_title));
        tv_cancel = ((TextView) mDialogView.findViewById(R.id.tv_cancel));
        tv_confirm = ((TextView) mDialogView.findViewById(R.id.tv_confirm));
        et_reason = (EditText) mDialogView.findViewById(R.id.et_reason);
        if (isAgree) {
            tv_title.setText("确定要同意审批吗?");
            et_reason.setVisibility(View.GONE);
        } else {
            tv_title.setText("确定要驳回审批吗?");
            et_reason.setVisibility(View.VISIBLE);
        }
        // A freshly created dialog is never showing yet, so this branch always shows it; the
        // window's content is replaced afterwards because AlertDialog installs its own layout when
        // first shown.
        mDialog = new AlertDialog.Builder(mContext).create();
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
                // An empty reason blocks only a rejection; for an agreement the field is hidden
                // and its text is ignored.
                checkContent = et_reason.getText().toString().trim();
                if (!isAgree && checkContent.equals("")) {
                    Toasts.showShort("请输入驳回理由!");
                    return;
                }
                // The dialog stays open while the request runs and is closed only by a reply with
                // code 1001.
                checkProject();
            }
        });
        mDialog.getWindow().setContentView(mDialogView);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        //获取dialog 的属性
        WindowManager.LayoutParams lparams = mDialog.getWindow().getAttributes();
        //*****************设置dialog的宽度********************
        lparams.width = (int) (metric.widthPixels * 0.712);
        //设置完宽度记得设置给dialog
        mDialog.getWindow().setAttributes(lparams);
        //使弹框获取焦点
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //保持弹框能弹起键盘
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Touches outside the dialog do not close it, so a typed reason is not lost by accident.
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 同意或驳回审批接口
     *
     */
    private void checkProject() {
        // A logged-in user must be stored locally, as the chain is read without null checks.
        String userId = SPUitl.getLocalUser().getUser().getUserId();
        // The reason is read again from the field into a local variable, which hides the
        // checkContent field of the same name.
        String checkContent = et_reason.getText().toString().trim();
        APIService service = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        // The reason goes into the request only for a rejection.
        if (!isAgree) {
            param.put("checkContent", checkContent);
        }
        param.put("projectId", projectId);
        param.put("checkStatus", checkStatus + "");
        param.put("userId", userId + "");
        param.put("departCode", departCode);
        LogUtils.i("dedepartCode==" + departCode);
        // The whole parameter map is encoded by AppHelper into one string, sent together with
        // device id, version name and device type.
        String data = AppHelper.enCodeParamForRetrofit(param);
        service.checkProject(data,
                AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // Only code 1001 has its data decrypted and parsed as a ResultEntity; any
                        // other code shows the server's msg and leaves the dialog open.
                        if (rbResponse.code == 1001) {
                            ResultEntity resultEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ResultEntity.class);
                            mDialog.dismiss();
                            // Success is read as the exact string "true"; any other value counts
                            // as a failed approval, though the dialog is already closed.
                            if (resultEntity.getSuccess().equals("true")) {
                                // The refresh listener is optional and is called only after a
                                // successful result, before the toast.
                                if (onMyRefreshListener != null) onMyRefreshListener.refresh();
                                if (isAgree) {
                                    Toasts.showShort("同意审批成功!");
                                } else {
                                    Toasts.showShort("驳回审批成功!");
                                }
                            } else {
                                if (isAgree) {
                                    Toasts.showShort("同意审批失败!");
                                } else {
                                    Toasts.showShort("驳回审批失败!");
                                }
                            }
                        } else {
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error the dialog stays open, so the user may try again.
                        LogUtils.i("审批失败");
                        Toasts.showShort(isAgree ? "同意审批失败!" : "驳回审批失败!");
                    }
                });
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    /**
     * Implemented by the owner of the list so it can reload after an approval succeeds.
     */
    public interface OnMyRefreshListener {
        void refresh();
    }
}
