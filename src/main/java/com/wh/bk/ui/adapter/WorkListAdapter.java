/*
 * Shows message entries as RecyclerView rows, each styled by its message type, and lets the user
 * open a row's project or delete its message. Each holder's click handlers read their entry from
 * the adapter's current list by the holder's position at the moment of the click. So the list must
 * stay in step with what is on screen. A long press asks for confirmation, then sends an encoded
 * delete request on an IO thread and handles the reply on the main thread. On success the
 * registered refresh listener is told, and setData swaps in a new list and redraws every row.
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
import com.wh.bk.bean.MessageEntity;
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

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so a caller that changes it must notify the adapter
     * itself.
     */
    private ArrayList<MessageEntity.ListBean> mData;
    /**
     * Optional: when it is null, a successful delete only shows the toast and the list stays as it
     * is.
     */
    private OnMyRefreshListener onMyRefreshListener;

    /**
     * Not static, so its listeners can reach the adapter's context, list and deleteMessages.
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
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the project opened is that of the
                    // entry currently at this row.
                    IntentHelper.gotoProjectDetail(mContext, 2, mData.get(getPosition()).getProjectId());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                    ad.setTitle("确定要删除这条消息吗？");
                    ad.setPositiveButton("确定", (dialogInterface, i) -> {
                        // The id is looked up when the user confirms, not when the dialog opens,
                        // using the row's position at that moment.
                        String messageId = mData.get(getPosition()).getMessageId();
                        deleteMessages(messageId);
                    });
                    ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    ad.show();
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    public WorkListAdapter(Context context, ArrayList<MessageEntity.ListBean> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public WorkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params and the RecyclerView
        // attaches the row itself.
        return new WorkListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkListAdapter.ViewHolder holder, int position) {
        MessageEntity.ListBean listBean = mData.get(position);

        // getType() must not be null. Types "1" and "6" share the in-progress style. mutate()
        // keeps each row's colour its own, as rows share the shape's state.
        if (listBean.getType().equals("1") || listBean.getType().equals("6")) {
            //进行中
            holder.tvIcon.setText("进行中");
            // Size 11 here, against 15 for the other types, whose labels are two characters rather
            // than three.
            holder.tvIcon.setTextSize(11);
            ((GradientDrawable) holder.tvIcon.getBackground().mutate())
                    .setColor(mContext.getResources().getColor(R.color.text_agree));
            holder.tvTitle.setText(listBean.getUserName() + " " + listBean.getContent());
            holder.tvSubtitle.setText( listBean.getProjectName());
        } else if (listBean.getType().equals("3")) {
            //驳回
            holder.tvIcon.setText("驳回");
            holder.tvIcon.setTextSize(15);
            ((GradientDrawable) holder.tvIcon.getBackground().mutate())
                    .setColor(mContext.getResources().getColor(R.color.text_reject));
            holder.tvTitle.setText(listBean.getUserName() + " " + listBean.getContent());
            holder.tvSubtitle.setText( listBean.getProjectName());
        } else if (listBean.getType().equals("5")) {
            //延期
            holder.tvIcon.setText("延期");
            holder.tvIcon.setTextSize(15);
            ((GradientDrawable) holder.tvIcon.getBackground().mutate())
                    .setColor(mContext.getResources().getColor(R.color.text_delay));
            // Delay rows reverse the order: the project name is the title and the content is the
            // subtitle.
            holder.tvTitle.setText( listBean.getProjectName());
            holder.tvSubtitle.setText(listBean.getContent());
        }

    }

    @Override
    public int getItemCount() {
        // mData must not be null, or this call throws.
        return mData.size();
    }

    private void deleteMessages(final String messageId) {

        // A fresh service instance is built for each delete.
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("messageId", messageId);
        // The parameter map is encoded before sending, and the device id, version name and device
        // type go with it.
        api.deleteMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // Only code 1001 leads to decrypting and parsing the data. Any other code
                        // shows the server's msg as given.
                        if (rbResponse.code == 1001) {
                            LogUtils.i("删除消息" + AESUtils.desAESCode(rbResponse.data));
                            ResultEntity resultEntity = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ResultEntity.class);
                            // getSuccess() must not be null, and only the exact string "true"
                            // counts as success.
                            if (resultEntity.getSuccess().equals("true")) {
                                Toasts.showShort("删除消息成功!");
                                if (onMyRefreshListener != null) {
                                    // The row is not removed here. The list changes only if the
                                    // listener reloads it, for example through setData.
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
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors reach this handler and show the same failure toast as a
                        // false success flag.
                        LogUtils.i("删除消息失败");
                        Toasts.showShort("删除消息失败!");
                    }
                });

    }

    /**
     * Swaps the list reference and redraws every row, without comparing old and new entries.
     */
    public void setData(ArrayList<MessageEntity.ListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    /**
     * Called after the server confirms a deletion, so the owner can reload the messages.
     */
    public interface OnMyRefreshListener {
        void refresh();
    }

}
