/*
 * Hosts the four tab fragments in one container, showing one and hiding the rest, and keeps the
 * latest new-message flags for them to read. onCreate builds the fragment and tab arrays in
 * matching order, adds every fragment, selects index 0 and starts the version check; each onResume
 * asks the backend for the message flags again. Both requests follow one pattern: AES-encoded
 * parameters, a reply whose code 1001 means success, data decrypted and parsed with Gson, and the
 * subscription handed to the base class so it ends with the screen. A newer version leads from a
 * dialog to a download and then to the system installer.
 */
package com.wh.bk.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wh.bk.R;
import com.wh.bk.bean.HasMessageEntity;
import com.wh.bk.bean.RBResponse;
import com.wh.bk.bean.VersionEntity;
import com.wh.bk.download.CallBack;
import com.wh.bk.download.DownloadException;
import com.wh.bk.download.Downloader;
import com.wh.bk.network.APIFactory;
import com.wh.bk.network.APIService;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.ui.fragment.ContactFragment;
import com.wh.bk.ui.fragment.MeFragment;
import com.wh.bk.ui.fragment.MessageFragment;
import com.wh.bk.ui.fragment.ProjectFragment;
import com.wh.bk.util.AESUtils;
import com.wh.bk.util.AppHelper;
import com.wh.bk.util.LogUtils;
import com.wh.bk.util.SPUitl;
import com.wh.bk.util.Toasts;

import java.io.File;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main screen: four tabs (projects, messages, contacts, me) and the red dots of new messages.
 */
public class MainActivity extends SwipeRefreshBaseActivity {
    @Bind(R.id.tv_tab_project)
    TextView tvTabProject;
    @Bind(R.id.tv_tab_message)
    TextView tvTabMessage;
    @Bind(R.id.tv_tab_contact)
    TextView tvTabContact;
    @Bind(R.id.tv_tab_me)
    TextView tvTabMe;

    /**
     * Parallel to tabs: index i of each array is the same tab, which selectTab and onClick rely
     * on.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * All flags "false" until the first answer, so readers never see null.
     */
    private HasMessageEntity hme = new HasMessageEntity();
    /**
     * A single listener slot: a later setOnMainRefreshListener replaces the earlier one. It is
     * called on the main thread right after hme is replaced.
     */
    private OnMainRefreshListener onMainRefreshListener;

    @Override
    public int providerLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new Fragment[]{new ProjectFragment(), new MessageFragment(), new ContactFragment(), new MeFragment()};
        // Must come after super.onCreate, which runs ButterKnife.bind; before that the four
        // TextViews are still null. The order must match the fragments array.
        tabs = new TextView[]{tvTabProject, tvTabMessage, tvTabContact, tvTabMe};
        // All four are added at once, so the message tab can show its dots before it is opened.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A rotation restores the old tabs; they go, so only this set is shown.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            ft.remove(f);
        }
        for (Fragment f : fragments) {
            ft.add(R.id.fl_content, f);
        }
        // Applied at once, so the fragments are already in the manager when selectTab hides all
        // but the first.
        ft.commitNow();
        selectTab(0);
        // Runs on every creation of the activity, so a recreated screen checks again.
        checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every return to the foreground, not only at creation, so the dots follow the
        // backend.
        hasNewMessages();
    }

    @OnClick({R.id.tv_tab_project, R.id.tv_tab_message, R.id.tv_tab_contact, R.id.tv_tab_me})
    public void onClick(View view) {
        // Finds the clicked view by identity in tabs; its index is the fragment to show.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows fragments[index], hides every other fragment in one transaction, and marks that tab
     * selected in the primary colour with the rest in black. Example: index 1 shows
     * MessageFragment and hides 0, 2 and 3; an index outside 0..3 hides all and selects none.
     */
    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.textBlack));
        }
        ft.commitNow();
    }

    /**
     * Asks the backend which lists have something new and tells the registered listener.
     */
    public void hasNewMessages() {
        // With no logged-in user no request is made, and the flags keep their last values.
        if (SPUitl.getLocalUser() == null) {
            return;
        }
        APIService api = new APIFactory().create(APIService.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", SPUitl.getLocalUser().getUser().getUserId());
        // The parameters go as encrypted JSON, with the device id, version name and device type
        // sent alongside, as for every request here.
        Subscription s = api.hasNewMessages(AppHelper.enCodeParamForRetrofit(param), AppHelper.getDeviceId(),
                AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        // Only code 1001 replaces hme; any other code keeps the previous flags and
                        // skips the listener.
                        if (rbResponse.code == 1001) {
                            hme = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), HasMessageEntity.class);
                            if (onMainRefreshListener != null) {
                                onMainRefreshListener.refreshUI();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("消息状态获取失败 " + throwable);
                    }
                });
        // Registered so the base class unsubscribes it in onDestroy and no reply reaches a
        // destroyed screen.
        addSubscription(s);
    }

    /**
     * Offers the backend's newest version when it is above this one.
     */
    private void checkUpdate() {
        APIService api = new APIFactory().create(APIService.class);
        // An empty map still goes through the encoding, so this request has the same shape as the
        // others.
        Subscription s = api.checkUpdate(AppHelper.enCodeParamForRetrofit(new HashMap<String, String>()), AppHelper.getDeviceId(),
                AppHelper.getVersionName(), AppHelper.getDeviceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RBResponse>() {
                    @Override
                    public void call(RBResponse rbResponse) {
                        if (rbResponse.code == 1001) {
                            VersionEntity version = new Gson().fromJson(AESUtils.desAESCode(rbResponse.data), VersionEntity.class);
                            // Compares integer version codes, not names: a reply code of 12
                            // against an installed 11 offers the update, 11 against 11 does not.
                            if (version.getVersionCode() > AppHelper.getVersionCode()) {
                                showUpdateDialog(version);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("版本检查失败 " + throwable);
                    }
                });
        addSubscription(s);
    }

    /**
     * The negative button has no listener and only closes the dialog; only the positive button
     * starts download.
     */
    private void showUpdateDialog(final VersionEntity version) {
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(version);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Downloads the APK into the app's external files folder, showing the percent, then hands it to
     * the installer.
     */
    private void download(VersionEntity version) {
        // The last segment of the URL's path becomes the file name inside
        // getExternalFilesDir(null).
        final File apk = new File(getExternalFilesDir(null), Uri.parse(version.getUrl()).getLastPathSegment());
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载");
        progress.setMax(100);
        // Not cancelable, so the dialog stays up until onCompleted or onFailed dismisses it.
        progress.setCancelable(false);
        progress.show();
        Downloader.download(version.getUrl(), apk, new CallBack() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
            }

            @Override
            public void onProgress(long finished, long total, int percent) {
                // percent goes straight into a dialog whose max is 100.
                progress.setProgress(percent);
            }

            @Override
            public void onCompleted() {
                progress.dismiss();
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }

            @Override
            public void onDownloadPaused() {
            }

            @Override
            public void onDownloadCanceled() {
            }

            @Override
            public void onFailed(DownloadException e) {
                progress.dismiss();
                Toasts.showShort("下载失败,请稍后重试");
            }
        });
    }

    /**
     * Each successful reply replaces the object rather than changing it, so callers should read it
     * again after refreshUI.
     */
    public HasMessageEntity getHme() {
        return hme;
    }

    public void setOnMainRefreshListener(OnMainRefreshListener l) {
        onMainRefreshListener = l;
    }

    /**
     * Implemented by whatever must redraw when new flags arrive; invoked on the main thread.
     */
    public interface OnMainRefreshListener {
        void refreshUI();
    }
}
