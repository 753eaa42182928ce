/*
 * Shows one project in one of three modes held in mProjFlag: 1 edits, 2 views and 3 creates; the
 * mode comes from the intent extra and defaults to 3. setEdit enables or disables the fields, sets
 * the toolbar action and prepares the three participant grids for that mode. View mode loads the
 * project through getProjectDetail, and initView fills the screen and records snapshots of the
 * original participants and attachments. Contacts, photos and the edited attachment list come back
 * through onActivityResult under request codes 16 to 19. createProject sends a new project, while
 * save sends participant and attachment diffs through updateProject, which returns to view mode
 * and reloads. Every request runs on Schedulers.io, delivers results on the main thread and treats
 * code 1001 as success.
 */
package com.wh.bk.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.wh.bk.R;
import com.wh.bk.bean.AreaEntity;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.bean.ProjectDetailEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.ResultEntity;
import com.wh.bk.bean.UserEntity;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.adapter.PartakeAdapter;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.IntentHelper;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.TimeUtils;
import com.wh.bk.util.Toasts;
import com.wh.bk.widget.BottomDialog;
import com.wh.bk.widget.FillGridView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends SwipeRefreshBaseActivity {

    @Bind(R.id.et_project_name)
    EditText etProjectName;
    @Bind(R.id.et_project_no)
    EditText etProjectNo;
    @Bind(R.id.et_build)
    EditText etBuild;
    @Bind(R.id.et_sum)
    EditText etSum;

    @Bind(R.id.et_contact_name)
    EditText etContactName;
    @Bind(R.id.et_contact_phone)
    EditText etContactPhone;
    @Bind(R.id.et_contact_email)
    EditText etContactEmail;
    @Bind(R.id.tv_section_value)
    TextView tvSection;
    @Bind(R.id.rv_market)
    FillGridView rvMarket;
    @Bind(R.id.rv_prophase)
    FillGridView rvProphase;
    @Bind(R.id.rv_consultation)
    FillGridView rvConsultation;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.visible_range_value)
    TextView tvVisible;
    @Bind(R.id.btn_operation)
    Button mExamineBtn;
    @Bind(R.id.tv_originator_label)
    TextView tvOriginatorLabel;
    @Bind(R.id.tv_originator)
    TextView tvOriginator;
    @Bind(R.id.tv_examine_label)
    TextView tvExamineLabel;
    @Bind(R.id.tv_examine_value)
    TextView tvExamineValue;
    @Bind(R.id.tv_start_time_value)
    TextView tvStartTime;
    @Bind(R.id.tv_finish_time_value)
    TextView tvFinishTime;
    @Bind(R.id.sv)
    ScrollView mScrollView;
    @Bind(R.id.rl_project_schedule)
    RelativeLayout rlSchedule;

    /**
     * There is one adapter per participant grid, each wrapping the matching m*Contact list below,
     * so changes to a list appear after notifyDataSetChanged. setEdit rebuilds all three adapters
     * with the current mode number each time it runs.
     */
    PartakeAdapter mMarketAdapter, mProphaseAdapter, mConsultationAdapter;

    private static final String TAG = ProjectDetailActivity.class.getSimpleName();
    /**
     * Holds the file the camera is asked to write to. It is set just before the camera starts and
     * read when request 17 returns, because that result carries no path.
     */
    private String path = "";
    /**
     * These lists back the three grids. In modes 1 and 3, each list gets a blank ContactsEntity
     * with no department code, and verificationParam drops such entries before anything is sent.
     */
    ArrayList<ContactsEntity> mMarketContact = new ArrayList<>();
    ArrayList<ContactsEntity> mProphaseContact = new ArrayList<>();
    ArrayList<ContactsEntity> mConsultationContact = new ArrayList<>();


    /**
     * Set from the intent extra "value". The 编辑 menu item switches it to 1, and save sets it to 2
     * after sending an update. onClick, save and verificationParam all branch on it.
     */
    private int mProjFlag;   //项目动作对应码(查看/编辑/新建)


    ArrayList<String> mImgs = new ArrayList<>();// 图片路径的集合(之前的图片+新加的图片)
    private String mProjectId = "";// 传过来的项目Id
    /**
     * Holds 1 or 2, chosen in showVisibleDialog, and is sent as "visual".
     */
    private int visibleType = 2;// 可见范围
    private String areaCode = "";// 区域Code
    private String checkUserId = "";// 审核人传过来的Id

    /**
     * Holds the last detail parsed by getProjectDetail and stays null until that response arrives.
     * The toolbar handler and the rl_phone click both check it before use.
     */
    private ProjectDetailEntity mProjectEntity;
    /**
     * Each of these dialogs is built on first use and only reshown afterwards. It therefore keeps
     * the items and the listener it was built with.
     */
    private BottomDialog mSelectDialog;
    private BottomDialog mAreaDialog;
    private BottomDialog mVisibleDialog;
    private BottomDialog mOperationDialog;
    private DatePickerDialog mFinishDate;
    private DatePickerDialog mStartDate;


    /**
     * Collects the participants that verificationParam gathers from all three adapters.
     * verificationParam only appends, so every caller clears this list first.
     */
    private ArrayList<ContactsEntity> mPartakes = new ArrayList<>();
    /**
     * These three lists hold the diffs that save builds for one update request. save clears them
     * at its start.
     */
    private ArrayList<String> deleteAttachs = new ArrayList<>(); // 要删除的附件
    private ArrayList<ContactsEntity> deleteUserInfos = new ArrayList<>();//删除的参与人消息
    private ArrayList<ContactsEntity> addUserInfos = new ArrayList<>();//保存/修改 是要添加的参与人信息
    /**
     * originalPartake and originalAttach are taken in initView from the latest detail load. save
     * compares the current participants and images against them to find what was added or removed.
     */
    private ArrayList<ContactsEntity> originalPartake = new ArrayList<>();//原参与人 用于对比增删
    private ArrayList<String> originalAttach = new ArrayList<>();//原附件 用于对比增删

    /**
     * Clicks on every bound clickable view arrive here. Area, visibility and date changes run only
     * in mode 1 or 3. Calling the client runs only in mode 2, and only once the detail has loaded.
     */
    @OnClick({R.id.rl_project_area, R.id.rl_phone, R.id.tv_examine_label, R.id.rl_visible_range, R.id.rl_start_time, R.id.rl_finish_time, R.id.btn_add_attachment, R.id.btn_show_attachment, R.id.rl_project_schedule, R.id.btn_operation})
    public void onClick(View view) {
        // Today's date seeds a date picker only when it is first built. Later clicks reuse that
        // dialog, which keeps the last date picked.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);//获得年
        int mMonth = calendar.get(Calendar.MONTH);//获得月
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);//获得日
        switch (view.getId()) {
            case R.id.rl_project_area:
                if (mProjFlag == 1 || mProjFlag == 3)
                    getArea();
                break;
            case R.id.rl_phone:
                if (mProjFlag == 2 && mProjectEntity != null)
                    AppHelper.callPhone(mProjectEntity.getProject().getCustomePhone());
                break;
            case R.id.tv_examine_label:
                // Type 1 is the reviewer pick, handled by selectType 1 in onActivityResult.
                IntentHelper.gotoContact(this, 1, "A03");
                break;
            case R.id.rl_visible_range:
                if (mProjFlag == 1 || mProjFlag == 3)
                    showVisibleDialog();
                break;
            case R.id.rl_start_time:
                if (mProjFlag == 1 || mProjFlag == 3) {
                    // Each picker is built once. The year, month and day are passed only here, so
                    // they do not move to a later day if the screen stays open.
                    if (mStartDate == null) {
                        mStartDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from 0, so index 2 is written as month 3
                                // before AppHelper.getDateForYMD formats the text.
                                int monthNum = monthOfYear + 1;
                                Log.d("年月日", "-->" + year + "-" + monthNum + "-" + dayOfMonth);
                                tvStartTime.setText(AppHelper.getDateForYMD(year + "-" + monthNum + "-" + dayOfMonth));
                            }
                        }, mYear, mMonth, mDay);
                        mStartDate.show();
                    } else {
                        mStartDate.show();
                    }
                }

                break;
            case R.id.rl_finish_time:
                if (mProjFlag == 1 || mProjFlag == 3) {
                    if (mFinishDate == null) {
                        mFinishDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                                int monthNum = monthOfYear + 1;
                                Log.d("年月日", "-->" + year + "-" + monthNum + "-" + dayOfMonth);
                                tvFinishTime.setText(AppHelper.getDateForYMD(year + "-" + monthNum + "-" + dayOfMonth));
                            }
                        }, mYear, mMonth, mDay);
                        mFinishDate.show();
                    } else {
                        mFinishDate.show();
                    }
                }
                break;
            case R.id.btn_add_attachment:
                showSelectPicDialog();
                break;
            case R.id.btn_show_attachment:
                // The attachment screen gets the whole path list. With request 19 it returns a
                // list that replaces mImgs.
                if (mImgs.size() != 0) {
                    Intent intent = new Intent(this, AttachmentMoreActivity.class);
                    intent.putStringArrayListExtra("value", mImgs);
                    startActivityForResult(intent, 19);
                } else
                    Toasts.showShort("没有附件");
                break;
            case R.id.rl_project_schedule:
                Intent schedule = new Intent(this, ScheduleActivity.class);
                // Passes mProjectEntity on. The schedule row is only made visible by initView,
                // which runs after that entity has loaded.
                schedule.putExtra("value", mProjectEntity);
                startActivity(schedule);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 16 carries picked contacts. "value1" selects the target, using the same numbers
        // 1 to 4 this class passes to IntentHelper.gotoContact, and "value" holds the contacts.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            int selectType = data.getIntExtra("value1", -1);
            ArrayList<ContactsEntity> contactsEntityList = data.getParcelableArrayListExtra("value");

            switch (selectType) {
                case 1:
                    // For the reviewer only the first contact is used. Its id becomes checkUserId,
                    // which verificationParam requires and sends.
                    checkUserId = contactsEntityList.get(0).getUserId();
                    tvExamineLabel.setText(AppHelper.getStringLast(contactsEntityList.get(0).getName()));
                    tvExamineValue.setText(contactsEntityList.get(0).getName());
                    // The label's background is chosen from the contact's department code, the
                    // same way onCreate colours the originator label.
                    tvExamineLabel.setBackgroundDrawable(getResources().getDrawable(AppHelper.getNameBgColor(contactsEntityList.get(0).getDepartCode())));
                    break;
                case 2:
                    // A batch is added only if none of its names already appears in any of the
                    // three lists. It is inserted at index 0, so the blank entry added by setEdit
                    // stays last.
                    if (checkUserName(contactsEntityList)) {
                        mMarketContact.addAll(0, contactsEntityList);
                        mMarketAdapter.notifyDataSetChanged();
                    } else
                        Toasts.showShort("不能添加重复联系人");

                    break;
                case 3:
                    if (checkUserName(contactsEntityList)) {
                        mProphaseContact.addAll(0, contactsEntityList);
                        mProphaseAdapter.notifyDataSetChanged();
                    } else
                        Toasts.showShort("不能添加重复联系人");

                    break;
                case 4:
                    if (checkUserName(contactsEntityList)) {
                        mConsultationContact.addAll(0, contactsEntityList);
                        mConsultationAdapter.notifyDataSetChanged();
                    } else
                        Toasts.showShort("不能添加重复联系人");

                    break;
            }

        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // The photo now sits at path. save sends it at once in edit or view mode. In create
            // mode save returns immediately, and the photo waits in mImgs for 上传.
            mImgs.add(path);
            save();
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The gallery returns the chosen paths under "PHOTOS". They are appended after the
                // existing entries.
                ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                mImgs.addAll(photos);
                save();
            }
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // The returned list replaces mImgs entirely, so any attachment removed on that screen
            // shows up in save's deleteAttachs diff.
            mImgs = data.getStringArrayListExtra("value");
            Log.d("mImgs", "size-->" + mImgs.size());
            save();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int providerLayoutId() {
        return R.layout.activity_project_detail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarTtitle.setText("项目详情");
        mToolbarFuncTv.setText("操作");
        // This toolbar handler applies until setEdit replaces it in modes 1 and 3. It does nothing
        // until mProjectEntity exists, because checkPower compares the user against the loaded
        // project.
        mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mProjectEntity != null) showOperationDialog(checkPower());
            }
        });
        // Without a stored user, the screen opens login and stops before any field is filled or
        // any mode is set.
        if (SPUitl.getLocalUser() == null) {
            IntentHelper.gotoLogin(this);
            return;
        }
        // The originator, label colour and department come from the current user's first
        // department. In view mode, initView later overwrites them with the project's own values.
        tvOriginatorLabel.setText(AppHelper.getStringLast(SPUitl.getLocalUser().getUser().getRealName()));
        tvOriginatorLabel.setBackgroundDrawable(getResources().getDrawable(AppHelper.getNameBgColor(SPUitl.getLocalUser().getUser().getDeparts().get(0).getDepartCode())));
        tvOriginator.setText(SPUitl.getLocalUser().getUser().getRealName());
        tvSection.setText(SPUitl.getLocalUser().getUser().getDeparts().get(0).getDepartName());

        // A missing "value" means create mode. "value1" is the project id used by the detail,
        // delete and update requests and by the operation record screen.
        mProjFlag = getIntent().getIntExtra("value", 3);
        mProjectId = getIntent().getStringExtra("value1");

        setEdit(mProjFlag);
    }


    /**
     * 设置控件的编辑
     *
     * @param flag
     */
    private void setEdit(final int flag) {
        // Edit (1) and create (3) enable the fields, set add-contact hooks and add one blank entry
        // to each list. View (2) disables the fields and loads the project, and initView clears
        // the lists again. setEdit is called from onCreate, with 1 from the 编辑 menu item, and with
        // 2 after a successful update.
        switch (flag) {
            case 1://编辑
                rlSchedule.setVisibility(View.GONE);
                mExamineBtn.setVisibility(View.GONE);

                mToolbarFuncTv.setText("保存");
                assert mToolbarFuncRl != null;
                // In edit mode the toolbar runs save, which validates the fields and sends the
                // diff. This replaces the 操作 handler that onCreate set.
                mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });

                mMarketAdapter = new PartakeAdapter(this, mMarketContact, 1);
                mProphaseAdapter = new PartakeAdapter(this, mProphaseContact, 1);
                mConsultationAdapter = new PartakeAdapter(this, mConsultationContact, 1);

                // Each add hook opens the contact picker with its own type (2, 3 or 4) and code
                // string. onActivityResult uses the type to choose which list receives the
                // contacts.
                mMarketAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 2, "A03A01A02"));
                mProphaseAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 3, "A03A01A04"));
                mConsultationAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 4, "A03A01A01"));
                rvMarket.setAdapter(mMarketAdapter);
                rvProphase.setAdapter(mProphaseAdapter);
                rvConsultation.setAdapter(mConsultationAdapter);

                etProjectName.setEnabled(true);
                etProjectNo.setEnabled(true);
                etBuild.setEnabled(true);
                etSum.setEnabled(true);
                etContactName.setEnabled(true);
                etContactPhone.setEnabled(true);
                etContactEmail.setEnabled(true);
                // The blanks are appended after any loaded contacts. Switching from view to edit
                // therefore leaves the existing participants first and one blank last in each
                // list.
                mMarketContact.add(new ContactsEntity());

                mProphaseContact.add(new ContactsEntity());

                mConsultationContact.add(new ContactsEntity());
                refreshContact();
                break;
            case 2://查看
                mMarketAdapter = new PartakeAdapter(this, mMarketContact, 2);
                mProphaseAdapter = new PartakeAdapter(this, mProphaseContact, 2);
                mConsultationAdapter = new PartakeAdapter(this, mConsultationContact, 2);
                rvMarket.setAdapter(mMarketAdapter);
                rvProphase.setAdapter(mProphaseAdapter);
                rvConsultation.setAdapter(mConsultationAdapter);

                etProjectName.setEnabled(false);
                etProjectNo.setEnabled(false);
                etBuild.setEnabled(false);
                etSum.setEnabled(false);
                etContactName.setEnabled(false);
                etContactPhone.setEnabled(false);
                etContactEmail.setEnabled(false);
                // The data arrive asynchronously, so the fields stay empty until initView runs.
                getProjectDetail();
                break;
            case 3://创建
                mMarketAdapter = new PartakeAdapter(this, mMarketContact, 3);
                mProphaseAdapter = new PartakeAdapter(this, mProphaseContact, 3);
                mConsultationAdapter = new PartakeAdapter(this, mConsultationContact, 3);
                mMarketAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 2, "A03A01A02"));
                mProphaseAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 3, "A03A01A04"));
                mConsultationAdapter.setOnAddContactListener(() -> IntentHelper.gotoContact(ProjectDetailActivity.this, 4, "A03A01A01"));

                rvMarket.setAdapter(mMarketAdapter);
                rvProphase.setAdapter(mProphaseAdapter);
                rvConsultation.setAdapter(mConsultationAdapter);
                mToolbarFuncTv.setText("上传");
                mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mPartakes is cleared because verificationParam only appends to it.
                        // createProject runs only when every check passed and a map was returned.
                        mPartakes.clear();
                        if (SPUitl.getLocalUser() == null)
                            IntentHelper.gotoLogin(ProjectDetailActivity.this);
                        else {
                            HashMap<String, String> param = verificationParam();
                            if (param != null)
                                createProject(param);
                        }
                    }
                });

                mExamineBtn.setVisibility(View.GONE);
                etProjectName.setEnabled(true);
                etProjectNo.setEnabled(true);
                etBuild.setEnabled(true);
                etSum.setEnabled(true);
                etContactName.setEnabled(true);
                etContactPhone.setEnabled(true);
                // These checks only show a toast when focus leaves the field. They do not block
                // the upload, where verificationParam checks only that the fields are not empty.
                etContactPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            String phone = etContactPhone.getText().toString().trim();
                            // Any trimmed length other than 11 triggers the warning, including an
                            // empty field.
                            if (phone.length() != 11)
                                Toasts.showShort("请输入正确的电话号码");
                        }
                    }
                });

                etContactEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            String emailStr = etContactEmail.getText().toString().trim();
                            if (!AppHelper.isEmailAddr(emailStr))
                                Toasts.showShort("请填写正确的邮箱地址");
                        }
                    }
                });
                etContactEmail.setEnabled(true);
                // Both dates start as today in yyyy-MM-dd form, so a new project passes the date
                // checks unless the user changes them.
                tvStartTime.setText(TimeUtils.getCurTimeString(new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)));
                tvFinishTime.setText(TimeUtils.getCurTimeString(new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)));

                mMarketContact.add(new ContactsEntity());

                mProphaseContact.add(new ContactsEntity());

                mConsultationContact.add(new ContactsEntity());
                rlSchedule.setVisibility(View.GONE);
                refreshContact();
                break;
        }
    }


    /**
     * Redraws all three grids after their backing lists change.
     */
    private void refreshContact() {
        mMarketAdapter.notifyDataSetChanged();
        mProphaseAdapter.notifyDataSetChanged();
        mConsultationAdapter.notifyDataSetChanged();
    }


    private void showOperationDialog(String[] ary) {
        // Later calls reshow the dialog built on the first call, so the item array that checkPower
        // returns is used only once per activity.
        if (mOperationDialog != null)
            mOperationDialog.show();
        else {
            mOperationDialog = new BottomDialog(this, ary);
            mOperationDialog.setOnBottomItemClickListener((view, position) -> {
                // The switch matches the view's tag against the item texts that checkPower
                // supplies.
                String tag = (String) view.getTag();
                Log.d("tag", "tag-->" + tag);
                switch (tag) {
                    case "编辑":
                        // Switching to edit keeps the loaded contacts. setEdit(1) adds the blank
                        // entries and sets the toolbar to save.
                        mProjFlag = 1;
                        setEdit(mProjFlag);
                        break;
                    case "删除":
                        deleteProject();
                        break;
                    case "操作记录":
                        Intent intent = new Intent(this, OperationRecordActivity.class);
                        intent.putExtra("value", mProjectId);
                        startActivity(intent);
                        break;
                }
            });
        }
    }


    /**
     * Deletes the project by mProjectId. The screen closes only when the code is 1001 and the
     * decoded success field equals the string "true".
     */
    private void deleteProject() {
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("projectId", mProjectId);
        api.deleteProject(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        dismiss();//关闭对话框
                        if (1001 == rbResponse.code) {
                            // The data field is decoded with AESUtils.desAESCode and then parsed
                            // as JSON by Gson.
                            ResultEntity resultEntiy = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), ResultEntity.class);
                            if (resultEntiy.getSuccess().equals("true")) {
                                Toasts.showShort("删除项目成功!");
                                finish();
                            } else
                                Toasts.showShort("删除项目失败!");

                        } else {//服务器异常数据异常
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismiss();
                        loadError(mScrollView, throwable);
                    }
                });
    }

    /**
     * Builds the dialog from the first list fetched. The tapped position indexes both ary and
     * list, which keeps areaCode and the shown name in step.
     */
    private void showAreaDialog(ArrayList<AreaEntity.ListBean> list) {
        if (mAreaDialog != null)
            mAreaDialog.show();
        else {
            // The names are copied in list order, so position i in the dialog is list entry i.
            String[] ary = new String[list.size()];
            for (int i = 0, size = list.size(); i < size; i++)
                ary[i] = list.get(i).getAreaName();

            mAreaDialog = new BottomDialog(this, ary);
            mAreaDialog.setOnBottomItemClickListener((view, position) -> {
                areaCode = list.get(position).getAreaCode();
                tvArea.setText(ary[position]);
            });
        }
    }


    private void showVisibleDialog() {
        if (mVisibleDialog != null)
            mVisibleDialog.show();
        else {
            String[] ary = new String[]{"仅项目成员可见", "所有人可见"};
            mVisibleDialog = new BottomDialog(this, ary);
            mVisibleDialog.setOnBottomItemClickListener((view, position) -> {
                // Position 0 (仅项目成员可见) gives 1 and position 1 (所有人可见) gives 2, which is the
                // default value.
                visibleType = position + 1;
                tvVisible.setText(ary[position]);
            });
        }
    }

    private void showSelectPicDialog() {
        if (mSelectDialog != null)
            mSelectDialog.show();
        else {
            String[] ary = new String[]{"拍照", "相册"};
            mSelectDialog = new BottomDialog(this, ary);
            mSelectDialog.setOnBottomItemClickListener((view, position) -> {
                switch (position) {
                    case 0:
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Each capture gets a fresh file under bkimage on external storage, named
                        // by the current time in milliseconds.
                        File vFile = new File(Environment.getExternalStorageDirectory() + "/bkimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");

                        // A new name usually does not exist yet, so the folder is created. A file
                        // that already has that name is deleted first.
                        if (!vFile.exists()) {
                            File vDirPath = vFile.getParentFile();
                            vDirPath.mkdirs();
                        } else {
                            if (vFile.exists()) {
                                vFile.delete();
                            }
                        }
                        // Kept in a field because the camera result carries no path back.
                        // EXTRA_OUTPUT tells the camera to write to this file.
                        path = vFile.getPath();
                        Uri cameraUri = Uri.fromFile(vFile);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(openCameraIntent, 17);
                        break;


                    case 1:
                        // The gallery result comes back as request 18 in onActivityResult.
                        GalleryActivity.openActivity(this, new String[]{"image/*"}, false, 10, 18);
                        break;
                }
            });
        }
    }


    /**
     * 获取项目区域
     */
    private void getArea() {
        // Fetches the area list with an empty parameter map on each click. The response opens
        // showAreaDialog.
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        // A non-1001 code shows the server message. Errors close the progress and pass the
        // throwable to loadError with mScrollView.
        Subscription s = api.getProjectArea(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        dismiss();//关闭对话框
                        if (1001 == rbResponse.code) {
                            String s = AESUtils.desAESCode(rbResponse.data);
                            AreaEntity ae = new Gson().fromJson(s, AreaEntity.class);

                            showAreaDialog((ArrayList<AreaEntity.ListBean>) ae.getList());
                            Log.d("s", "s-->" + s);
                        } else {//服务器异常数据异常
                            Toasts.showShort(rbResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismiss();
                        loadError(mScrollView, throwable);
                    }
                });
        // Registers the call with the base activity through addSubscription.
        addSubscription(s);
    }


    /**
     * 创建项目
     */
    private void createProject(HashMap<String, String> param) {
        // Sends the form as an encoded "data" part together with device type, version and device
        // id parts. Every path in mImgs is added as a file part.
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        RequestBody deviceType = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getDeviceType());
        RequestBody version = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getVersionName());
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), AppHelper.enCodeParamForRetrofit(param));
        RequestBody channelId = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getDeviceId());

        Map<String, RequestBody> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("data", data);
        map.put("version", version);
        map.put("channelId", channelId);
        // Every entry is read as a local file. In create mode, mImgs holds only camera and gallery
        // paths.
        for (int i = 0; i < mImgs.size(); i++) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(mImgs.get(i)));
            // The key holds quotes so that, written as the part name, the header reads
            // name="files"; filename="<millis + i>.png"; adding i keeps each file's key apart.
            map.put("files\"; filename=\"" + (System.currentTimeMillis() + i) + ".png", fileBody);
        }

        Subscription s = api.createProject(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rbResponse -> {
                    dismiss();
                    if (rbResponse.code == 1001) {
                        String str = AESUtils.desAESCode(rbResponse.data);
                        Log.d("str", "str" + str);
                        Toasts.showShort("项目创建成功");
                        finish();
                    } else
                        Toasts.showShort(rbResponse.msg);

                }, throwable -> {
                    dismiss();
                    loadError(mScrollView, throwable);
                });
        addSubscription(s);
    }


    /**
     * Uses the same multipart layout as createProject. On success it calls setEdit(2), which
     * reloads the project and resets the snapshots that save compares against.
     */
    private void updateProject(HashMap<String, String> param) {
        APIService api = new APIFactory().create(APIService.class);
        RequestBody deviceType = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getDeviceType());
        RequestBody version = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getVersionName());
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), AppHelper.enCodeParamForRetrofit(param));
        RequestBody channelId = RequestBody.create(MediaType.parse("text/plain"), AppHelper.getDeviceId());

        Map<String, RequestBody> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("data", data);
        map.put("version", version);
        map.put("channelId", channelId);
        for (String path : mImgs) {
            if (!path.contains("http://")) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(path));
                // The name offset is the path's first index in mImgs. For example, with time M,
                // the entry at index 2 is named M+2.png.
                map.put("files\"; filename=\"" + (System.currentTimeMillis() + mImgs.indexOf(path)) + ".png", fileBody);
            }
        }


        Subscription s = api.updateProject(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rbResponse -> {
                    dismiss();
                    if (rbResponse.code == 1001) {
                        String str = AESUtils.desAESCode(rbResponse.data);
                        Log.d("str", "str" + str);
                        Toasts.showShort("修改项目成功,您的操作记录已经保存!");
                        // After setEdit(2), the toolbar goes back to 操作 and the operation dialog.
                        // mProjFlag was already set to 2 by save.
                        setEdit(2);
                        mToolbarFuncTv.setText("操作");
                        mToolbarFuncRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showOperationDialog(checkPower());
                            }
                        });
                    } else
                        Toasts.showShort(rbResponse.msg);

                }, throwable -> {
                    dismiss();
                    loadError(mScrollView, throwable);
                });
        addSubscription(s);
    }


    /**
     * Loads the project by mProjectId. On success initView fills the screen and closes the
     * progress. Any other code closes the progress and shows the server message.
     */
    private void getProjectDetail() {
        showProgress();
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("projectId", mProjectId);
        Subscription s = api.getProjectDetail(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(), AppHelper.getVersionName(), AppHelper.getDeviceType()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rbResponse -> {
                    if (1001 == rbResponse.code) {
                        String s1 = AESUtils.desAESCode(rbResponse.data);
                        mProjectEntity = new Gson().fromJson(s1, ProjectDetailEntity.class);
                        initView(mProjectEntity);
                    } else {
                        dismiss();
                        Toasts.showShort(rbResponse.msg);
                    }

                }, throwable -> {
                    dismiss();
                    loadError(mScrollView, throwable);
                });
        addSubscription(s);
    }


    private void initView(ProjectDetailEntity pde) {
        mMarketContact.clear();
        mProphaseContact.clear();
        mConsultationContact.clear();
        originalPartake.clear();
        // The schedule row is made visible only for check status "5", "2" or "3". Nothing here
        // hides it, so for other statuses it keeps whatever visibility setEdit gave it.
        if ("5".equals(pde.getProject().getCheckStatus()) ||
                "2".equals(pde.getProject().getCheckStatus()) ||
                "3".equals(pde.getProject().getCheckStatus()))
            rlSchedule.setVisibility(View.VISIBLE);
        mExamineBtn.setVisibility(View.VISIBLE);
        // The button text and background colour both come from AppHelper lookups on the check
        // status string.
        mExamineBtn.setText(AppHelper.getCheckStatus(pde.getProject().getCheckStatus()));
        mExamineBtn.setBackgroundColor(Color.parseColor(AppHelper.getCheckStatusBg(pde.getProject().getCheckStatus())));

        etProjectName.setText(pde.getProject().getName());
        etProjectNo.setText(pde.getProject().getCode());
        etBuild.setText(pde.getProject().getBuildOrgName());
        etSum.setText(pde.getProject().getContractAmount());
        tvArea.setText(pde.getProject().getAreaName());
        etContactName.setText(pde.getProject().getCustomeName());
        etContactPhone.setText(pde.getProject().getCustomePhone());
        etContactEmail.setText(pde.getProject().getCustomeEmail());

        tvOriginatorLabel.setText(AppHelper.getStringLast(pde.getProject().getUserName()));
        tvOriginator.setText(pde.getProject().getUserName());

        tvExamineLabel.setText(AppHelper.getStringLast(pde.getProject().getCheckUserName()));
        tvExamineLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_blue_circle_bg));
        tvExamineValue.setText(pde.getProject().getCheckUserName());
        tvSection.setText(pde.getProject().getDepartName());

        tvVisible.setText(AppHelper.getProjectVisible(pde.getProject().getVisual()));
        // checkUserId and areaCode are reloaded, so a later save sends the stored reviewer and
        // area unless the user picks new ones.
        checkUserId = pde.getProject().getCheckUserId();
        areaCode = pde.getProject().getAreaCode();


        // Each project user goes into the list for its department code. A user with any other code
        // appears in none of the lists and is left out of originalPartake.
        ArrayList<ProjectDetailEntity.ProjectBean.UsersBean> users = (ArrayList<ProjectDetailEntity.ProjectBean.UsersBean>) pde.getProject().getUsers();
        for (int i = 0, size = users.size(); i < size; i++) {
            switch (users.get(i).getDepartCode()) {
                case "A03A01A02":
                    ContactsEntity mc = new ContactsEntity();
                    mc.setDepartCode(users.get(i).getDepartCode());
                    mc.setDepartName(users.get(i).getUserName());
                    mc.setName(users.get(i).getUserName());
                    mc.setUserId(users.get(i).getUserId());
                    mMarketContact.add(mc);
                    break;
                case "A03A01A04":
                    ContactsEntity mp = new ContactsEntity();
                    mp.setDepartCode(users.get(i).getDepartCode());
                    mp.setDepartName(users.get(i).getUserName());
                    mp.setName(users.get(i).getUserName());
                    mp.setUserId(users.get(i).getUserId());
                    mProphaseContact.add(mp);
                    break;
                case "A03A01A01":
                    ContactsEntity cc = new ContactsEntity();
                    cc.setDepartCode(users.get(i).getDepartCode());
                    cc.setDepartName(users.get(i).getUserName());
                    cc.setName(users.get(i).getUserName());
                    cc.setUserId(users.get(i).getUserId());
                    mConsultationContact.add(cc);
                    break;
            }
        }
        // The snapshot is taken right after loading and before setEdit(1) can append blank
        // entries.
        originalPartake.addAll(mMarketContact);
        originalPartake.addAll(mProphaseContact);
        originalPartake.addAll(mConsultationContact);
        refreshContact();
        try {
            // Server dates are parsed with yyyy-MM-dd hh:mm:ss and shown as yyyy-MM-dd. If either
            // parse throws, both time views keep their previous text, because both setText calls
            // come after both parses.
            Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(pde.getProject().getStartDate());
            Date d1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(pde.getProject().getEndDate());
            tvStartTime.setText(TimeUtils.date2String(d, new SimpleDateFormat("yyyy-MM-dd")));
            tvFinishTime.setText(TimeUtils.date2String(d1, new SimpleDateFormat("yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mImgs.clear();
        ArrayList<String> imgs = (ArrayList<String>) pde.getProject().getProjectAttachs();
        // originalAttach keeps the entity's own list, while mImgs gets a copy of it. Later changes
        // to mImgs therefore leave the snapshot as it was loaded.
        originalAttach = imgs;
        mImgs.addAll(imgs);
        dismiss();
    }


    /**
     * Reads and trims every field, gathers the participants and checks the required values in a
     * fixed order. The first failing check shows its toast and null is returned; otherwise the map
     * of request parameters is returned.
     */
    private HashMap<String, String> verificationParam() {
        HashMap<String, String> param = null;
        UserEntity.UserBean user = SPUitl.getLocalUser().getUser();//当前登录的用户

        String projectName = etProjectName.getText().toString().trim();
        String projectNo = etProjectNo.getText().toString().trim();
        String build = etBuild.getText().toString().trim();
        String sum = etSum.getText().toString().trim();

        String contact = etContactName.getText().toString().trim();
        String phone = etContactPhone.getText().toString().trim();
        String email = etContactEmail.getText().toString().trim();
        String startTime = tvStartTime.getText().toString().trim();
        String finishTime = tvFinishTime.getText().toString().trim();

        // Appends in the order market, consultation, prophase. Callers clear mPartakes first.
        mPartakes.addAll(mMarketAdapter.getData());
        mPartakes.addAll(mConsultationAdapter.getData());
        mPartakes.addAll(mProphaseAdapter.getData());

        // Removes entries that have no department code, which are the blank entries setEdit adds.
        // For example, one real market contact plus three blanks leaves one participant.
        Iterator<ContactsEntity> iterator = mPartakes.iterator();
        while (iterator.hasNext()) {
            ContactsEntity ce = iterator.next();
            if (TextUtils.isEmpty(ce.getDepartCode()))
                iterator.remove();
        }

        if (TextUtils.isEmpty(projectName))
            Toasts.showShort("项目名称不能为空");
        else if (TextUtils.isEmpty(projectNo))
            Toasts.showShort("项目编号不能为空");
        else if (TextUtils.isEmpty(build))
            Toasts.showShort("建设单位不能为空");
        else if (TextUtils.isEmpty(sum))
            Toasts.showShort("合同金额不能为空");
        else if (TextUtils.isEmpty(areaCode))
            Toasts.showShort("项目区域不能为空");
        else if (TextUtils.isEmpty(contact))
            Toasts.showShort("甲方联系人不能为空");
        else if (TextUtils.isEmpty(phone))
            Toasts.showShort("甲方电话不能为空");
        else if (TextUtils.isEmpty(email))
            Toasts.showShort("甲方邮箱不能为空");
        else if (TextUtils.isEmpty(email))
            Toasts.showShort("甲方邮箱不能为空");
        else if (TextUtils.isEmpty(checkUserId))
            Toasts.showShort("审核人不能为空");
        else if (mPartakes.size() == 0)
            Toasts.showShort("至少要有一个参与人");
        else if (TextUtils.isEmpty(startTime))
            Toasts.showShort("项目开始时间不能为空");
        else if (TextUtils.isEmpty(finishTime))
            Toasts.showShort("项目结束时间不能为空");
        else {
            param = new HashMap<>();
            // The department and organisation codes come from the logged-in user's first
            // department, not from the project.
            param.put("departCode", user.getDeparts().get(0).getDepartCode());
            param.put("name", projectName);
            param.put("orgCode", user.getDeparts().get(0).getOrgCode());
            param.put("visual", visibleType + "");
            param.put("checkUserId", checkUserId);
            param.put("userId", user.getUserId());


            // In edit mode the full list is not sent. save instead sends separate add and delete
            // lists.
            if (mProjFlag != 1) {//非编辑模式,和上传模式,传整个userInfos
                String userinfo = new Gson().toJson(mPartakes);
                param.put("userInfos", userinfo);
            }
            param.put("startDate", startTime);
            param.put("endDate", finishTime);
            param.put("buildOrgName", build);
            param.put("code", projectNo);
            param.put("contractAmount", sum);
            param.put("customeName", contact);
            param.put("customePhone", phone);
            param.put("customeEmail", email);
            param.put("areaCode", areaCode);
        }

        return param;


    }

    /**
     * 检查添加的联系人是否与已有联系人重名
     *
     * @param contactsEntities
     */
    private boolean checkUserName(ArrayList<ContactsEntity> contactsEntities) {
        // Compares by name only, so one matching name rejects the whole batch. The result gates
        // every list insert in onActivityResult.
        for (ContactsEntity c : contactsEntities) {
            for (ContactsEntity c1 : mMarketContact) {
                if (c.getName().equals(c1.getName()))
                    return false;
            }

            for (ContactsEntity c1 : mProphaseContact) {
                if (c.getName().equals(c1.getName()))
                    return false;
            }

            for (ContactsEntity c1 : mConsultationContact) {
                if (c.getName().equals(c1.getName()))
                    return false;
            }
        }

        return true;
    }

    /**
     * save runs in edit and view modes. It validates the form, diffs participants and attachments
     * against the snapshots from initView, and sends everything with updateProject. It is called
     * from the toolbar in edit mode and after each attachment change.
     */
    private void save() {
        // A project being created has nothing to update yet: 上传 sends its photos with project/add.
        if (mProjFlag == 3) return;
        mPartakes.clear();
        // Each save sends the diffs against the latest reload only; kept entries would be re-sent.
        deleteUserInfos.clear();
        addUserInfos.clear();
        deleteAttachs.clear();
        if (SPUitl.getLocalUser() == null)
            IntentHelper.gotoLogin(ProjectDetailActivity.this);
        else {
            // verificationParam fills mPartakes, which the participant diffs below depend on.
            HashMap<String, String> param = verificationParam();
            if (param != null) {
                param.put("currUserId", SPUitl.getLocalUser().getUser().getUserId());
                Gson gson = new Gson();
                // Membership uses ContactsEntity.equals, so a participant counts as kept only if
                // an equal object is in mPartakes. The same applies in reverse for additions.
                for (ContactsEntity ce : originalPartake) {
                    if (!mPartakes.contains(ce))
                        deleteUserInfos.add(ce);
                }
                for (ContactsEntity ce : mPartakes) {
                    if (!originalPartake.contains(ce))
                        addUserInfos.add(ce);
                }
                for (String path : originalAttach) {
                    if (!mImgs.contains(path))
                        deleteAttachs.add(path);
                }

                String deleteUser = gson.toJson(deleteUserInfos);
                String addUser = gson.toJson(addUserInfos);
                // Each path is followed by a comma. Two removed paths a and b give "a,b,", and
                // none gives an empty string.
                String deleteAttach = "";
                for (int i = 0; i < deleteAttachs.size(); i++)
                    deleteAttach = deleteAttach + deleteAttachs.get(i) + ",";


                param.put("deleteUserInfos", deleteUser);
                param.put("addUserInfos", addUser);
                param.put("deleteAttachs", deleteAttach);
                param.put("projectId", mProjectId);
                updateProject(param);
                // Set right after the request is sent, before the response arrives. Further
                // attachment changes are then saved as updates from view mode.
                mProjFlag = 2;
            }
        }
    }


    /**
     * 获取权限角色
     *
     * @return
     */
    private String[] checkPower() {
        // The menu depends on the current user's role in the loaded project, checked in this
        // order: reviewer, creator, department code A03, anyone else.
        String userId = SPUitl.getLocalUser().getUser().getUserId();
        String depart = SPUitl.getLocalUser().getUser().getDeparts().get(0).getDepartCode();
        String[] ary;

        if (userId.equals(mProjectEntity.getProject().getCheckUserId()))//当前用户为审核人
            ary = new String[]{"编辑", "删除", "操作记录"};
        else if (userId.equals(mProjectEntity.getProject().getUserId())) {//当前用户为创建人
            // For the creator, status "2" allows only 操作记录, status "3" adds 删除, and any other
            // status gives all three items.
            if ("2".equals(mProjectEntity.getProject().getCheckStatus()))
                ary = new String[]{"操作记录"};
            else if ("3".equals(mProjectEntity.getProject().getCheckStatus()))
                ary = new String[]{"删除", "操作记录"};
            else
                ary = new String[]{"编辑", "删除", "操作记录"};
        } else if ("A03".equals(depart))
            ary = new String[]{"编辑", "删除", "操作记录"};
        else
            ary = new String[]{"操作记录"};

        return ary;
    }


}
