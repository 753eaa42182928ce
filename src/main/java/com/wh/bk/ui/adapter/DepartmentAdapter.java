/*
 * Feeds the department names of one AddressListEntity to a list view, reusing row views and
 * colouring the row at selectedPosition. The caller moves the highlight with setSelectedPosition,
 * which redraws every row; the adapter has no click handling of its own.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.bean.AddressListEntity;

/**
 * The department column of the contacts screen; the selected department is highlighted.
 */
public class DepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private AddressListEntity ale;
    /**
     * Starts at 0, so the first department is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public DepartmentAdapter(Context context, AddressListEntity ale) {
        mContext = context;
        this.ale = ale;
    }

    @Override
    public int getCount() {
        return ale.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return ale.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_department, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_department);
        tv.setText(ale.getList().get(position).getDepartName());
        boolean selected = position == selectedPosition;
        tv.setTextColor(mContext.getResources().getColor(selected ? R.color.colorPrimary : R.color.textBlack));
        // Both colours are set on every bind, because a reused view may still carry the highlight
        // of the row it showed before.
        convertView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : android.R.color.transparent));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
