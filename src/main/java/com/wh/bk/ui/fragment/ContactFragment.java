/*
 * Shows a contact directory: a department list beside a contact list sorted by the pinyin of each
 * name, filled from an encrypted address list fetched at creation, decrypted and parsed into ale
 * by loadData and then laid out by processData. Picking a department rebuilds the contact entries
 * from that department's users. While the contacts scroll, a pinned header shows the letter of the
 * top visible section and is pushed up as the next section arrives. In browse mode a tap on a
 * contact opens a call dialog and the toolbar button opens RelationshipActivity. In select mode
 * picked contacts go to an OnClickContactItemListener: one per tap when the department code is
 * "A03", otherwise the ticked set when the toolbar button is pressed.
 */
package com.wh.bk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.AddressListEntity;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.activity.RelationshipActivity;
import com.wh.bk.ui.adapter.ContactAdapter;
import com.wh.bk.ui.adapter.DepartmentAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.CharacterParser;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.PinyinComparator;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.CallDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactFragment extends SwipeRefreshBaseFragment implements View.OnClickListener {

    @Bind(R.id.iv_toolbar_rela)
    ImageView ivToolbarRela;
    @Bind(R.id.lv_department)
    ListView lvDepartment;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_top_char)
    TextView tvTopChar;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    private PinyinComparator pinyinComparator;
    private DepartmentAdapter departmentAdapter;
    /**
     * Sorted entries of the department now shown; the click handlers index it by row position of
     * lv.
     */
    private List<ContactsEntity> SourceDateList1;
    private CharacterParser characterParser;
    private ContactAdapter adapter;
    private ContactsEntity contactsEntity;
    /**
     * A single params object for llTop, mutated and reapplied by the scroll and department
     * handlers, so its topMargin carries over between calls.
     */
    private ViewGroup.MarginLayoutParams params;
    private ArrayList<ContactsEntity> chooseList = new ArrayList<>();
    /**
     * -1 matches no row, so the first onScroll call always sets the header letter.
     */
    private int lastFirstVisibleItem = -1;
    private AddressListEntity ale;
    private int choosedapart = 0;
    private String departCode;
    /**
     * Defaults to "A03" when no arguments are given. In select mode "A03" means single-tap picking
     * with the confirm text hidden; any other code means ticking rows and confirming with the
     * toolbar button.
     */
    private String selectDepartCode = "A03";
    @Bind(R.id.tv_toolbar_yes)
    TextView tvToolbarYes;
    private boolean isSelect = false;
    private List<Boolean> listBool = new ArrayList<>();
    private OnClickContactItemListener onClickContactItemListener;
    /**
     * Mode value handed to the adapter together with the list: 0 normally, -1 for select mode.
     */
    private int chooseType = 0;

    public ContactFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void createView(ViewGroup container, View parentView, Bundle savedInstanceState) {
        mToolBarTtitle.setText("通讯录");
        // Both arguments are read together; without a Bundle the fragment stays in browse mode
        // with code "A03".
        if (getArguments() != null) {
            isSelect = getArguments().getBoolean("value");
            selectDepartCode = getArguments().getString("value1");
        }
        LogUtils.i("isSelect==" + isSelect);
        LogUtils.i("selectDepartCode==" + selectDepartCode);
        // In select mode the back area shows and the relationship icon hides, and the confirm text
        // shows only for codes other than "A03". Browse mode shows only the relationship icon.
        if (isSelect) {
            mToolBackRl.setVisibility(View.VISIBLE);
            ivToolbarRela.setVisibility(View.GONE);
            if (selectDepartCode.equals("A03")) {
                tvToolbarYes.setVisibility(View.GONE);
            } else {
                tvToolbarYes.setVisibility(View.VISIBLE);
            }
        } else {
            mToolBackRl.setVisibility(View.GONE);
            tvToolbarYes.setVisibility(View.GONE);
            ivToolbarRela.setVisibility(View.VISIBLE);
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Captured once so that every later margin change edits and reapplies this same object.
        params = (ViewGroup.MarginLayoutParams) llTop.getLayoutParams();
        loadData();
    }

    /**
     * 加载后台数据
     */
    private void loadData() {
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("success", "true");
        // The request runs on the IO thread and is observed on the main thread, because
        // processData touches views. It is kept so that leaving the screen drops the reply.
        addSubscription(api.getAddressList(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(),
                AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // The progress dialog is dismissed on the success path here and on the
                        // error path below.
                        mProg.dismiss();
                        // Only code 1001 counts as success: data is AES-decrypted, parsed with
                        // Gson into ale, and the lists are then built. Any other code shows the
                        // server's msg and leaves the lists untouched.
                        if (rbResponse.code == 1001) {
                            String s = AESUtils.desAESCode(rbResponse.data);
                            LogUtils.i("s==" + s);
                            Gson gson = new Gson();
                            ale = gson.fromJson(AESUtils.desAESCode(rbResponse.data), AddressListEntity.class);
                            processData();
                        } else {
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error no list is built; the user is told.
                        mProg.dismiss();
                        loadError(lv, throwable);
                    }
                }));
    }

    /**
     * 处理数据
     */
    private void processData() {
        // The first department is the default. Its code and sorted entries seed the contact
        // adapter before any match on selectDepartCode.
        departCode = ale.getList().get(0).getDepartCode();
        SourceDateList1 = filledData(ale.getList().get(0).getUsers(),
                ale.getList().get(0).getDepartName(), ale.getList().get(0).getDepartCode());
        Collections.sort(SourceDateList1, pinyinComparator);
        // The adapter's mode argument is -1 only in select mode with "A03", and 0 in every other
        // case.
        if (isSelect) {
            if (selectDepartCode.equals("A03")) {
                SourceDateList1 = filledData(ale.getList().get(0).getUsers(),
                        ale.getList().get(0).getDepartName(), ale.getList().get(0).getDepartCode());
                Collections.sort(SourceDateList1, pinyinComparator);
                adapter = new ContactAdapter(getActivity(), SourceDateList1, departCode, -1, isSelect);
            } else {
                adapter = new ContactAdapter(getActivity(), SourceDateList1, departCode, 0, isSelect);
            }
        } else {
            adapter = new ContactAdapter(getActivity(), SourceDateList1, departCode, 0, isSelect);
        }
        lv.setAdapter(adapter);
        departmentAdapter = new DepartmentAdapter(getActivity(), ale);
        // In select mode the department whose code equals selectDepartCode is highlighted, and its
        // users replace the default entries in the adapter. For example, if entry 2 matches, entry
        // 2's users are loaded, with chooseType set to -1 only when the code is "A03". If nothing
        // matches, the first department stays.
        if (isSelect) {
            for (int i = 0; i < ale.getList().size(); i++) {
                if (selectDepartCode.equals(ale.getList().get(i).getDepartCode())) {
                    departmentAdapter.setSelectedPosition(i);
                    departCode = ale.getList().get(i).getDepartCode();
                    SourceDateList1 = filledData(ale.getList().get(i).getUsers(),
                            ale.getList().get(i).getDepartName(), ale.getList().get(i).getDepartCode());
                    Collections.sort(SourceDateList1, pinyinComparator);
                    if (selectDepartCode.equals("A03")) {
                        choosedapart = i;
                        chooseType = -1;
                    }
                    adapter.updateListView(SourceDateList1, departCode, chooseType, isSelect);
                }
            }
        }
        lvDepartment.setAdapter(departmentAdapter);
        lvDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode every tap sets chooseType to -1. Unless the code is "A03" the tap
                // then returns, so the preset department cannot be left. A tap on the department
                // already selected changes nothing.
                choosedapart = position;
                chooseType = 0;
                if (isSelect) {
                    chooseType = -1;
                    if (!selectDepartCode.equals("A03")) {
                        return;
                    }
                }
                if (departmentAdapter.getSelectedPosition() != position) {
                    departmentAdapter.setSelectedPosition(position);
                    departCode = ale.getList().get(position).getDepartCode();
                    SourceDateList1 = filledData(ale.getList().get(position).getUsers(),
                            ale.getList().get(position).getDepartName(), ale.getList().get(position).getDepartCode());
                    Collections.sort(SourceDateList1, pinyinComparator);
                    adapter.updateListView(SourceDateList1, departCode, chooseType, isSelect);
                    // After the data swap the header shows the first section's letter and the list
                    // jumps to the top. params is reapplied with whatever topMargin it last held.
                    int section = adapter.getSectionForPosition(0);
                    llTop.setLayoutParams(params);
                    // The section value is a character code cast to char, so a section of 65 is
                    // shown as "A".
                    tvTopChar.setText(String.valueOf((char) section));
                    lv.setSelection(0);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With "A03" each tap appends a new entry holding the row's user id, name and
                // department code to chooseList and sends the whole list. Other codes only pass
                // the row to adapter.setSelectedPosition.
                if (isSelect) {
                    if (selectDepartCode.equals("A03")) {
                        ContactsEntity contactsEntity = new ContactsEntity();
                        contactsEntity.setUserId(SourceDateList1.get(position).getUserId());
                        contactsEntity.setName(SourceDateList1.get(position).getName());
                        contactsEntity.setDepartCode(SourceDateList1.get(position).getDepartCode());
                        chooseList.add(contactsEntity);
                        if (onClickContactItemListener != null) {
                            onClickContactItemListener.onItemClick(chooseList);
                        }
                    } else {
                        adapter.setSelectedPosition(position);
                    }
                } else {
                    // the list shows the sorted entries, so take the phone from them
                    String phone = SourceDateList1.get(position).getPhone();
                    // The dialog is built with the row's phone number, and no reference to it is
                    // kept.
                    new CallDialog(getActivity(), phone);
                }
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // section is the letter code of the top visible row. nextSecPosition is the row
                // where section + 1 begins.
                int section = adapter.getSectionForPosition(firstVisibleItem);
                int nextSecPosition = adapter.getPositionForSection(section + 1);
                // The letter is changed and the margin reset only when the top row has changed
                // since the last callback.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    params.topMargin = 0;
                    llTop.setLayoutParams(params);
                    tvTopChar.setText(String.valueOf((char) section));
                }
                // When the next section starts right below the top row, the header is shifted up
                // by the amount that row's bottom sits above the header height. Example: with a 40
                // px header and the row bottom at 25, topMargin becomes -15. Once bottom reaches
                // 40 again, the margin goes back to 0.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = llTop.getHeight();
                        int bottom = childView.getBottom();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            llTop.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                llTop.setLayoutParams(params);
                            }
                        }
                    }
                }
                // Kept so the next callback can tell whether the top row changed.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * 填充ListView的数组
     */
    private List<ContactsEntity> filledData(List<AddressListEntity.ListBean.UsersBean> usersBeen
            , String departName, String departCode) {
        // Builds one entry per user, carrying the real name, user id, mobile phone and the given
        // department name and code, plus a sort letter. Entries come out in the order of the users
        // list; sorting is left to the caller.
        List<ContactsEntity> mSortList = new ArrayList<>();
        for (int i = 0; i < usersBeen.size(); i++) {
            contactsEntity = new ContactsEntity();
            contactsEntity.setName(usersBeen.get(i).getRealName());
            contactsEntity.setDepartName(departName);
            contactsEntity.setUserId(usersBeen.get(i).getUserId());
            contactsEntity.setDepartCode(departCode);
            String pinyin = characterParser.getSelling(usersBeen.get(i).getRealName());
            contactsEntity.setPhone(usersBeen.get(i).getMobilePhone());
            // The sort letter is the first pinyin character in upper case, or "#" if that is not A
            // to Z. For example, pinyin starting "zhang" gives "Z", and a name starting with a
            // digit gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contactsEntity.setSortLetters(sortString.toUpperCase());
            } else {
                contactsEntity.setSortLetters("#");
            }
            mSortList.add(contactsEntity);
        }
        return mSortList;
    }

    @Override
    @OnClick({R.id.rl_toolbar_func})
    public void onClick(View view) {
        // In browse mode the toolbar function area opens RelationshipActivity. In select mode with
        // "A03" it does nothing, because picks are already sent on each tap.
        switch (view.getId()) {
            case R.id.rl_toolbar_func:
                if (isSelect) {
                    if (!selectDepartCode.equals("A03")) {
                        // Flag i belongs to SourceDateList1 entry i. Each press sends the rows
                        // ticked now, not those of an earlier press.
                        chooseList.clear();
                        listBool = adapter.getBooleanList();
                        for (int i = 0; i < listBool.size(); i++) {
                            if (listBool.get(i)) {
                                ContactsEntity contactsEntity = new ContactsEntity();
                                // The department code put on each pick comes from a fixed position
                                // in ale's list chosen by selectDepartCode, not from the row:
                                // "A03A01A01" takes entry 0, "A03A01A02" entry 1, "A03A01A04"
                                // entry 2, and any other code entry 3.
                                if (selectDepartCode.equals("A03A01A01")) {
                                    contactsEntity.setUserId(SourceDateList1.get(i).getUserId());
                                    contactsEntity.setName(SourceDateList1.get(i).getName());
                                    contactsEntity.setDepartCode(ale.getList().get(0).getDepartCode());
                                } else if (selectDepartCode.equals("A03A01A02")) {
                                    contactsEntity.setUserId(SourceDateList1.get(i).getUserId());
                                    contactsEntity.setName(SourceDateList1.get(i).getName());
                                    contactsEntity.setDepartCode(ale.getList().get(1).getDepartCode());
                                } else if (selectDepartCode.equals("A03A01A04")) {
                                    contactsEntity.setUserId(SourceDateList1.get(i).getUserId());
                                    contactsEntity.setName(SourceDateList1.get(i).getName());
                                    contactsEntity.setDepartCode(ale.getList().get(2).getDepartCode());
                                } else {
                                    contactsEntity.setUserId(SourceDateList1.get(i).getUserId());
                                    contactsEntity.setName(SourceDateList1.get(i).getName());
                                    contactsEntity.setDepartCode(ale.getList().get(3).getDepartCode());
                                }
                                chooseList.add(contactsEntity);
                            }
                        }
                        // With nothing ticked a toast is shown and the listener is not called.
                        if (chooseList.size() == 0) {
                            Toasts.showShort("请至少选一人");
                            return;
                        }
                        if (onClickContactItemListener != null) {
                            onClickContactItemListener.onItemClick(chooseList);
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), RelationshipActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound to the root view that the base class returns. They are unbound in
        // onDestroyView, so the fragment holds no view references after its views are gone.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * One listener is held, and a later call replaces it. Passing null stops delivery, since both
     * call sites check for null first.
     */
    public void setOnClickContactItemListener(OnClickContactItemListener l) {
        onClickContactItemListener = l;
    }

    /**
     * Receives the picked contacts. The same chooseList instance is passed on every call, so a
     * caller that keeps it sees it change with later picks.
     */
    public interface OnClickContactItemListener {
        void onItemClick(ArrayList<ContactsEntity> chooseList);
    }
}
