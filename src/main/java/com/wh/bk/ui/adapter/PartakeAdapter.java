/*
 * Shows a project's participants in an AdapterView, each as a name plus a label whose text comes
 * from AppHelper.getStringLast of the name and whose background is chosen by department code. When
 * mProjectType is 1 or 3 the list is editable: the last entry is drawn as an add button instead of
 * a contact, and every other row shows a delete icon and removes its entry when tapped. For other
 * types all entries are drawn as names with no actions. The owner receives add and delete events
 * through the two listener interfaces and can read the current list with getData.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.util.AppHelper;

import java.util.ArrayList;

public class PartakeAdapter extends BaseAdapter {
    ArrayList<ContactsEntity> mData;
    private Context mContext;
    private OnDeleteContactListener deleteContactListener;
    private OnAddContactListener addContactListener;
    /**
     * Values 1 and 3 make the list editable; in those modes the last entry of mData is a
     * placeholder shown as the add button.
     */
    private int mProjectType;

    public PartakeAdapter(Context context, ArrayList<ContactsEntity> data, int projectType) {
        this.mData = data;
        this.mContext = context;
        this.mProjectType = projectType;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the contact; callers needing the entries use getData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView label;
        TextView name;
        ImageView delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactsEntity ce = mData.get(position);
        final ViewHolder viewHolder;

        // Reuses the row and its holder through the view tag, so every branch below must reset all
        // of the row's visible state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_partake, parent, false);
            viewHolder.name = ((TextView) convertView.findViewById(R.id.tv_name));
            viewHolder.label = ((TextView) convertView.findViewById(R.id.tv_label));
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mProjectType == 3 || mProjectType == 1) {
            // The last position is the add slot, so its ContactsEntity's name is never shown.
            if (position == mData.size() - 1) {
                // 显示添加
                viewHolder.name.setVisibility(View.GONE);
                // Clears the text so only the add drawable shows on the label.
                viewHolder.label.setText("");
                viewHolder.label.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_project_detail_add_person));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is checked again on click, so a row that stopped being last
                        // after a removal does not act as the add button.
                        if (position == mData.size() - 1) {
                            Log.d("添加联系人", "添加联系人");
                            if (addContactListener != null) addContactListener.onAddContact();
                        }
                    }
                });
            } else {
                // 显示名字
                viewHolder.name.setVisibility(View.VISIBLE);
                // A recycled row may have been the add slot, so name visibility, label background
                // and text are all set again here.
                viewHolder.label.setBackgroundDrawable(mContext.getResources().getDrawable(AppHelper.getNameBgColor(ce.getDepartCode())));
                // A null name is shown as an empty string and passed to getStringLast as one.
                viewHolder.name.setText(ce.getName() == null ? "" : ce.getName());
                viewHolder.label.setText(AppHelper.getStringLast(ce.getName() == null ? "" : ce.getName()));
            }
        } else {
            // 显示名字
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.label.setBackgroundDrawable(mContext.getResources().getDrawable(AppHelper.getNameBgColor(ce.getDepartCode())));
            viewHolder.name.setText(ce.getName() == null ? "" : ce.getName());
            viewHolder.label.setText(AppHelper.getStringLast(ce.getName() == null ? "" : ce.getName()));
        }
        if (mProjectType == 3 || mProjectType == 1) {
            // Participant rows get a listener on the whole row, so a tap anywhere on the row
            // removes it, not only on the delete icon.
            if (position != mData.size() - 1) {
                // 添加删除按钮
                viewHolder.delete.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("删除", "删除");
                        // The listener is told the index before the entry is removed; removal
                        // shifts later entries down by one, and the list is redrawn.
                        if (deleteContactListener != null) deleteContactListener.onDelete(position);
                        mData.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
        } else {
            // Non-editable types never show the delete icon.
            viewHolder.delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setOnDeleteContactListener(OnDeleteContactListener deleteContactListener) {
        this.deleteContactListener = deleteContactListener;
    }

    public void setOnAddContactListener(OnAddContactListener addContactListener) {
        this.addContactListener = addContactListener;
    }

    public interface OnDeleteContactListener {
        void onDelete(int position);
    }

    public interface OnAddContactListener {
        void onAddContact();
    }

    /**
     * Returns the live list, which reflects deletions and, for types 1 and 3, still ends with the
     * add placeholder.
     */
    public ArrayList<ContactsEntity> getData() {
        return mData;
    }
}
