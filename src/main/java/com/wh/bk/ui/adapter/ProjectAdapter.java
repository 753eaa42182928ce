/*
 * Lists projects in a RecyclerView, each row showing status text and colour from AppHelper, the
 * project name, the remaining days, and a label made from the user name and coloured by department
 * code. The holder's views are filled by ButterKnife, and tapping a row opens the project detail
 * screen for that row's projectId.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.bean.ProjectEntity;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument and later by setData.
     */
    private ArrayList<ProjectEntity.ListBean> mData = new ArrayList<>();
    private Context mContext;

    public ProjectAdapter(Context context, ArrayList<ProjectEntity.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectEntity.ListBean lb = mData.get(position);
        // Status text and background colour both come from the same checkStatus value.
        holder.tvStatus.setText(AppHelper.getCheckStatus(lb.getCheckStatus()));
        // getCheckStatusBg must return a colour string Color.parseColor accepts, such as
        // "#RRGGBB", or parseColor throws IllegalArgumentException.
        holder.tvStatus.setBackgroundColor(Color.parseColor(AppHelper.getCheckStatusBg(lb.getCheckStatus())));
        holder.tvProjectName.setText(lb.getName());
        // Shows the count between two fixed words, e.g. a num of 5 gives "剩余5天".
        holder.tvDays.setText("剩余" + lb.getNum() + "天");
        holder.tvLabel.setText(AppHelper.getStringLast(lb.getUserName()));
        // The label's background drawable is picked from the department code, like the participant
        // labels in PartakeAdapter.
        holder.tvLabel.setBackgroundDrawable(mContext.getResources().getDrawable(AppHelper.getNameBgColor(lb.getDepartCode())));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(ArrayList<ProjectEntity.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_project_name)
        TextView tvProjectName;
        @Bind(R.id.tv_days)
        TextView tvDays;
        @Bind(R.id.tv_label)
        TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The row is looked up with getPosition at click time, so a recycled holder opens the
            // project it currently shows, with the fixed value 2 passed along.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.gotoProjectDetail(mContext, 2, mData.get(getPosition()).getProjectId());
                }
            });
        }
    }
}
