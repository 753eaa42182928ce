/*
 * Lists a project's operation records in a RecyclerView, mixing two row kinds chosen by each
 * item's type field. getItemViewType returns that field; onCreateViewHolder inflates the year
 * layout for 0 and the day layout for 1, and falls back to the year layout for any other value.
 * onBindViewHolder then checks the holder class, filling the single year text or the time, user
 * name and content of a day row.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.bean.OperationRecordEntity;

import java.util.ArrayList;

/**
 * 项目操作记录
 */

public class OperationRecordAdapter extends RecyclerView.Adapter<OperationRecordAdapter.ViewHolder> {
    private ArrayList<OperationRecordEntity.ListBean> mData;
    private Context mContext;

    public OperationRecordAdapter(Context context, ArrayList<OperationRecordEntity.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public OperationRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // The viewType here is the item's type value returned by getItemViewType.
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_year, parent, false));
                break;
            case 1:
                viewHolder = new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_day, parent, false));
                break;
            default:
                // Unknown type values get a year row, so they show only the create date.
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_year, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OperationRecordAdapter.ViewHolder holder, int position) {
        OperationRecordEntity.ListBean lb = mData.get(position);
        // DayViewHolder extends ViewHolder, so this check has to come first; every other holder is
        // treated as a year row.
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).tvTime.setText(lb.getCreateDate());
            ((DayViewHolder) holder).tvName.setText(lb.getUserName());
            ((DayViewHolder) holder).tvDesc.setText(lb.getContent());
        } else {
            // A year row shows the item's create date in tv_year.
            holder.tvYear.setText(lb.getCreateDate());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type field decides its row kind.
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn until setData supplies one.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(ArrayList<OperationRecordEntity.ListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvYear;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvYear = (TextView) itemView.findViewById(R.id.tv_year);

        }
    }

    /**
     * Extends ViewHolder so one adapter type parameter covers both row kinds; its constructor also
     * runs the parent's tv_year lookup on the day layout.
     */
    class DayViewHolder extends ViewHolder {
        TextView tvTime;
        TextView tvName;
        TextView tvDesc;

        public DayViewHolder(View itemView) {
            super(itemView);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
