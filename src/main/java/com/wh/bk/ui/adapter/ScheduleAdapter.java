/*
 * Shows a project's schedule as a list whose rows take one of four layouts, chosen by each item's
 * itemType: 0 for the start row, 1 for a schedule entry, 2 for an edit row and 3 for the end row,
 * with any other value falling back to the start layout. Entry rows show author, department,
 * title, content and date on a background picked by the entry's type. The edit row opens a dialog
 * whose title and content go to OnSaveProjectScheduleListener. The adapter does not add the entry
 * itself, so the caller must save it and pass a new list through setData.
 */
package com.wh.bk.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.bean.ScheduleEntity;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    /**
     * Receives the dialog's input; when null, confirm only closes the dialog and leaves the typed
     * text in place.
     */
    private OnSaveProjectScheduleListener l;
    private ArrayList<ScheduleEntity.ListBean> mData;
    private Context mContext;
    /**
     * One dialog shared by every edit row, created on the first tap and kept for the adapter's
     * lifetime.
     */
    private Dialog mDialog;

    public ScheduleAdapter(Context context, ArrayList<ScheduleEntity.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // viewType is the itemType that getItemViewType returned for this position.
        switch (viewType) {
            case 0:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_schedule_start, parent, false));
                break;
            case 1:
                holder = new ScheduleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_schedule, parent, false));
                break;
            case 2:
                holder= new EditHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_schedule_edit, parent, false));
                break;
            case 3:
                holder = new EndHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_schedule_end, parent, false));
                break;
            default:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_schedule_start, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is fetched for every row, including the start, edit and end rows that don't use
        // it.
        ScheduleEntity.ListBean lb = mData.get(position);
        if (holder instanceof ScheduleHolder) {
            // The entry at position 1 hides its line and all others show it; both branches are
            // needed because a recycled holder keeps the visibility set for its previous row.
            if (position==1)
                ((ScheduleHolder) holder).line.setVisibility(View.GONE);
            else
                ((ScheduleHolder) holder).line.setVisibility(View.VISIBLE);
            // Type "1" gets the light brown background and any other type the light blue one;
            // getType must not be null, since equals is called on it. The name label's background
            // is the drawable resource id that AppHelper.getNameBgColor returns for the department
            // code.
            if (lb.getType().equals("1"))
                ((ScheduleHolder) holder).rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_light_brown_round));
            else
                ((ScheduleHolder) holder).rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_light_blue_round));
            ((ScheduleHolder) holder).tvDate.setText(lb.getCreateDate());
            ((ScheduleHolder) holder).tvDesc.setText(lb.getContent());
            ((ScheduleHolder) holder).tvName.setText(lb.getUserName());
            ((ScheduleHolder) holder).tvNameLabel.setText(AppHelper.getStringLast(lb.getUserName()));
            ((ScheduleHolder) holder).tvNameLabel.setBackgroundDrawable(mContext.getResources().getDrawable(AppHelper.getNameBgColor(lb.getDepartCode())));
            ((ScheduleHolder) holder).tvSection.setText(lb.getDepartName());
            ((ScheduleHolder) holder).tvTitle.setText(lb.getTitle());
        } else if (holder instanceof EditHolder) {
            ((EditHolder)holder).ivEdit.setOnClickListener(new View.OnClickListener() {
                // A new listener replaces the old one on every bind, but all of them share
                // mDialog, so every edit row opens the same dialog.
                @Override
                public void onClick(View v) {
                    // The dialog is built only once, and later taps just show it again. Its fields
                    // are emptied after a save, and the time label keeps the time of the first
                    // build.
                    if (mDialog == null) {
                        mDialog = new Dialog(mContext, R.style.Theme_Transparent);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_schedule, null);
                        TextView tv = (TextView) view.findViewById(R.id.tv_time);
                        // The time uses the device locale with the pattern yyyy-MM-dd HH:mm, so
                        // five past two in the afternoon shows as 14:05 after the date.
                        tv.setText(TimeUtils.milliseconds2String(System.currentTimeMillis(),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
                        view.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        // Final so the confirm listener can read them; they live as long as the
                        // dialog, so their text carries over between openings unless it is
                        // cleared.
                        final EditText titleEdit = (EditText) view.findViewById(R.id.et_title);
                        final EditText contentEdit = (EditText) view.findViewById(R.id.et_content);
                        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (l != null) {
                                    // Both values are trimmed and may be empty; nothing checks
                                    // them before onSave is called.
                                    l.onSave(titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim());
                                    titleEdit.setText("");
                                    contentEdit.setText("");
                                }
                                // The dialog closes on confirm whether or not a listener took the
                                // input.
                                mDialog.dismiss();
                            }
                        });

                        mDialog.setContentView(view);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            });
        } else if (holder instanceof EndHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Read straight from the item; onCreateViewHolder maps the value to a layout.
        return mData.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData supplies data.
        return (mData == null) ? 0 : mData.size();
    }

    public void setOnSaveProjectScheduleListener(OnSaveProjectScheduleListener l) {
        this.l = l;
    }

    /**
     * Replaces the list reference and rebinds every row, so the new items' itemType values decide
     * the layouts again.
     */
    public void setData(ArrayList<ScheduleEntity.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Holder for the start row and base of the other holders, which add their own bound fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ScheduleHolder extends ViewHolder {
        @Bind(R.id.line)
        View line;
        @Bind(R.id.tv_name_label)
        TextView tvNameLabel;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_section)
        TextView tvSection;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_desc)
        TextView tvDesc;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.rl_bg)
        RelativeLayout rlBg;

        public ScheduleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class EditHolder extends ViewHolder {
        @Bind(R.id.iv_edit)
        ImageView ivEdit;
        public EditHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no fields, and onBindViewHolder does nothing for it.
     */
    class EndHolder extends ViewHolder {
        public EndHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called on the main thread from the dialog's confirm button, with the trimmed title and
     * content.
     */
    public interface OnSaveProjectScheduleListener {
        void onSave(String title, String content);
    }
}
