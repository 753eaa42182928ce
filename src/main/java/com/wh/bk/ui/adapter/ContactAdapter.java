/*
 * Supplies contact rows to a list view, grouped under letter headers, with an optional tick on
 * each row. getView binds each row from the entity list: it shows a header only on the first row
 * of a sort-letter section, puts the last character of the name on a badge coloured by the
 * department code set for the whole list, and shows a tick icon from listBool when selection is
 * on. The constructor and updateListView both replace the data and reset every tick to false.
 * setSelectedPosition flips one tick and redraws, so the flags always index the current list by
 * position.
 */
package com.wh.bk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wh.bk.R;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Used to inflate rows and to read colours and drawables.
     */
    private Context mContext;
    /**
     * One code serves the whole list. getView matches it against four codes to pick the badge
     * colour, and any other code leaves the badge background as it was.
     */
    private String departCode;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after the next
     * notifyDataSetChanged.
     */
    List<ContactsEntity> list = null;

    /**
     * A value of -1 hides the tick icon even when isSelect is true. Any other value shows it.
     */
    private int selectMode = 0;
    private boolean isSelect;
    /**
     * One flag per row, read by position in getView and flipped by setSelectedPosition. Each
     * constructor or updateListView call starts one false flag per item in the passed list.
     */
    private List<Boolean> listBool = new ArrayList<>();

    /**
     * Returns the live flag list, so callers read the current ticks by row position.
     */
    public List<Boolean> getBooleanList() {
        return listBool;
    }

    /**
     * Logs the select mode, then adds one false flag per contact so every position has a flag.
     */
    public ContactAdapter(Context mContext, List<ContactsEntity> list, String departCode, int selectMode, boolean isSelect) {
        this.mContext = mContext;
        this.list = list;
        this.isSelect = isSelect;
        this.departCode = departCode;
        this.selectMode = selectMode;
        LogUtils.i("dkkkkkk" + selectMode);
        for (int x = 0; x < list.size(); x++) {
            listBool.add(false);
        }
    }


    /**
     * Clears and reseeds the flags before notifying, so getView never reads a flag past the end of
     * the new list.
     */
    public void updateListView(List<ContactsEntity> list, String departCode, int selectMode, boolean isSelect) {
        this.list = list;
        this.selectMode = selectMode;
        this.isSelect = isSelect;
        this.departCode = departCode;
        listBool.clear();
        for (int x = 0; x < list.size(); x++) {
            listBool.add(false);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its ViewHolder in its tag, so views are inflated and looked up only
     * when no row is passed in.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ContactsEntity mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_contacts, null);
            viewHolder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            viewHolder.tv_item_department = (TextView) view.findViewById(R.id.tv_item_department);
            viewHolder.tv_name_ic = (TextView) view.findViewById(R.id.tv_name_ic);
            viewHolder.tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
            viewHolder.iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rows sorted A, A, B give sections 'A', 'A', 'B'. The first row found for 'A' is 0 and
        // for 'B' is 2, so rows 0 and 2 show the header and row 1 hides it.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
        }

        ContactsEntity model = list.get(position);

        viewHolder.tv_item_name.setText(model.getName());
        // 取名字的最后一个字
        String nameSuffix = model.getName().substring(model.getName().length() - 1, model.getName().length());
        viewHolder.tv_name_ic.setText(nameSuffix);
        // 根据部门设置不同颜色
        switch (departCode) {
            case "A03A01A01":
                // The badge background is cast to GradientDrawable and recoloured in place, so the
                // layout must give the badge a shape drawable.
                GradientDrawable myGrad2 = (GradientDrawable) viewHolder.tv_name_ic.getBackground();
                myGrad2.setColor(mContext.getResources().getColor(R.color.color_61c5f9));
                break;
            case "A03A01A02":
                GradientDrawable myGrad3 = (GradientDrawable) viewHolder.tv_name_ic.getBackground();
                myGrad3.setColor(mContext.getResources().getColor(R.color.color_9fa7fc));
                break;
            case "A03A01A04":
                GradientDrawable myGrad4 = (GradientDrawable) viewHolder.tv_name_ic.getBackground();
                myGrad4.setColor(mContext.getResources().getColor(R.color.color_59d7ce));
                break;
            case "A03":
                GradientDrawable myGrad5 = (GradientDrawable) viewHolder.tv_name_ic.getBackground();
                myGrad5.setColor(mContext.getResources().getColor(R.color.color_fe9e4a));
                break;
        }

        // selectMode 为 -1 时不显示选择框
        if (isSelect) {
            if (selectMode == -1) {
                viewHolder.iv_choose.setVisibility(View.GONE);
            } else {
                viewHolder.iv_choose.setVisibility(View.VISIBLE);
                // Binding only shows the row's flag, so a row bound again keeps its tick.
                if (listBool.get(position)) {
                    viewHolder.iv_choose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_choose_yes));
                } else {
                    viewHolder.iv_choose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_choose_no));
                }
            }
        } else {
            viewHolder.iv_choose.setVisibility(View.GONE);
        }

        viewHolder.tv_item_department.setText(model.getDepartName());

        return view;


    }

    static final class ViewHolder {
        TextView tv_catalog;
        TextView tv_item_name;
        ImageView iv_choose;
        TextView tv_name_ic;
        TextView tv_item_department;
        RelativeLayout rl;
    }

    /**
     * Returns the character code of the first sort letter, for example 66 for "B", which
     * getPositionForSection compares against.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose upper-cased first sort letter equals
        // the section code. It returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Upper-cases the first character after trimming. "  zhang" gives "Z", while "1abc" gives "#"
     * because only A to Z count as letters.
     */
    public String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Each tap on a row flips its flag once.
        listBool.set(selectedPosition, !listBool.get(selectedPosition));
        // Redraws so the flipped flag shows at once.
        notifyDataSetChanged();
    }
}
