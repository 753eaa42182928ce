/*
 * Shows a list of project update messages, each row with a coloured type label, a title made of
 * user name and content, and the project name. Tapping a row opens that project's detail screen,
 * and a long press asks for confirmation and then deletes the message on the server. The delete
 * runs on an IO thread and reports back on the main thread. After a success the adapter calls the
 * optional refresh listener instead of changing its own list, so rows stay as they are until the
 * caller hands in new data through setData.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.ProjectUpdateEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.ResultEntity;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProjectUpdateAdapter extends RecyclerView.Adapter<ProjectUpdateAdapter.ViewHolder> {

    /**
     * Optional; when unset, a successful delete still shows its toast but nothing reloads the
     * list.
     */
    private OnMyRefreshListener onMyRefreshListener;
    private Context mContext;
    /**
     * Held by reference, not copied; the holders' click handlers read it at click time, so they
     * always see the list last passed to setData.
     */
    private ArrayList<ProjectUpdateEntity.ListBean> mData;

    public ProjectUpdateAdapter(Context context, ArrayList<ProjectUpdateEntity.ListBean> mData) {
        mContext = context;
        this.mData = mData;
    }

    @Override
    public ProjectUpdateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent without being attached, so RecyclerView can add
        // them itself.
        return new ProjectUpdateAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getType must not be null, since a switch on a String calls hashCode on it and throws
        // NullPointerException.
        ProjectUpdateEntity.ListBean lb = mData.get(position);
        // The type code is compared as a string. "12" and "13" share a label and color, as do "14"
        // and "15"; any other code sets nothing on the holder. mutate() keeps each row's colour
        // its own, as rows share the shape's state.
        switch (lb.getType()) {
            //基本信息
            case "11":
                holder.tvIcon.setText("基本信息");
                ((GradientDrawable) holder.tvIcon.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.text_base_message));
                // For example, user name "A" and content "edited" give the title "A edited".
                holder.tvTitle.setText(lb.getUserName() + " " + lb.getContent());
                holder.tvSubtitle.setText(lb.getProjectName());
                break;
            //进度
            case "12":
                holder.tvIcon.setText("进度");
                ((GradientDrawable) holder.tvIcon.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.text_advance));
                holder.tvTitle.setText(lb.getUserName() + " " + lb.getContent());
                holder.tvSubtitle.setText(lb.getProjectName());
                break;
            case "13":
                holder.tvIcon.setText("进度");
                ((GradientDrawable) holder.tvIcon.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.text_advance));
                holder.tvTitle.setText(lb.getUserName() + " " + lb.getContent());
                holder.tvSubtitle.setText(lb.getProjectName());
                break;
            case "14":
                holder.tvIcon.setText("附件");
                ((GradientDrawable) holder.tvIcon.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.text_enclosure));
                holder.tvTitle.setText(lb.getUserName() + " " + lb.getContent());
                holder.tvSubtitle.setText(lb.getProjectName());
                break;
            case "15":
                holder.tvIcon.setText("附件");
                ((GradientDrawable) holder.tvIcon.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.text_enclosure));
                holder.tvTitle.setText(lb.getUserName() + " " + lb.getContent());
                holder.tvSubtitle.setText(lb.getProjectName());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Swaps in the new list and redraws every row; because the list is not copied, later changes
     * the caller makes to it also show once the adapter is notified.
     */
    public void setData(ArrayList<ProjectUpdateEntity.ListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so its listeners can reach the adapter's mContext, mData and
     * deleteMessages.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_icon)
        TextView tvIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_subtitle)
        TextView tvSubtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so a
                    // recycled holder opens the project of the row it currently shows; 2 is passed
                    // to IntentHelper as is.
                    IntentHelper.gotoProjectDetail(mContext, 2, mData.get(getPosition()).getProjectId());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A new dialog is built for each long press, and nothing is deleted unless its
                    // positive button is pressed.
                    AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                    ad.setTitle("确定要删除这条消息吗？");
                    ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The message id is looked up when confirm is pressed, from the
                            // holder's position at that moment.
                            String messageId = mData.get(getPosition()).getMessageId();
                            deleteMessages(messageId);
                        }

                    });
                    ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    ad.show();

                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the project detail.
                    return true;
                }
            });
        }
    }

    /**
     * 删除
     */
    private void deleteMessages(String messageId) {
        // A new service is created for each delete; the single messageId parameter is encoded by
        // AppHelper and sent with the device id, version name and device type.
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("messageId", messageId);
        api.deleteMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // Code 1001 marks a response whose data field carries the encrypted
                        // result; any other code shows the server's msg as the toast.
                        if (rbResponse.code == 1001) {
                            LogUtils.i("消息" + AESUtils.desAESCode(rbResponse.data));
                            Gson gson = new Gson();
                            // The payload is decrypted a second time here, after the log line, and
                            // parsed into ResultEntity; success is a string, so only the exact
                            // text "true" counts as deleted.
                            ResultEntity results = gson.fromJson(AESUtils.desAESCode(rbResponse.data), ResultEntity.class);
                            if (results.getSuccess().equals("true")) {
                                Toasts.showShort("删除消息成功!");
                                // The row stays in mData; removing it is left to whoever handles
                                // refresh.
                                if (onMyRefreshListener != null) {
                                    onMyRefreshListener.refresh();
                                }
                            } else {
                                Toasts.showShort("删除消息失败!");
                            }
                        } else {
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed request lands here, shows only a failure toast and leaves the list
                    // untouched.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("删除消息失败");
                        Toasts.showShort("删除消息失败!");
                    }
                });
    }

    public void setOnMyRefreshListener(OnMyRefreshListener l) {
        this.onMyRefreshListener = l;
    }

    /**
     * Called only after the server confirms a delete, on the main thread.
     */
    public interface OnMyRefreshListener {
        void refresh();
    }
}
