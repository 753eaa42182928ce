/*
 * Lists an array of strings, one row each, and reports taps through one OnItemClickListener,
 * passing the row view and its adapter position. The tag is set on every bind, so a reused row
 * never keeps an earlier string.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.listener.OnItemClickListener;

/**
 * The rows of BottomDialog. Each row's view carries its text as its tag, which the callers switch
 * on.
 */
public class DialogBottomAdapter extends RecyclerView.Adapter<DialogBottomAdapter.ViewHolder> {
    private Context mContext;
    private String[] ary;
    /**
     * Optional; while none is set, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public DialogBottomAdapter(Context context, String[] ary) {
        mContext = context;
        this.ary = ary;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvItem.setText(ary[position]);
        holder.itemView.setTag(ary[position]);
    }

    @Override
    public int getItemCount() {
        return ary.length;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the clicked view itself, whose tag holds the string bound in
                        // onBindViewHolder.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
