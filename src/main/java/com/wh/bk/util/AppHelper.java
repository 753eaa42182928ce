/*
 * Static helpers shared by screens and requests: request encoding, the device and version values
 * sent with each call, the dialer, logout, date and email checks, and tables that map backend
 * codes to labels, colours and filter lists. Every Android access goes through BKApplication's
 * context, so these methods expect the application to exist already.
 */
package com.wh.bk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.Gson;
import com.wh.bk.BKApplication;
import com.wh.bk.R;
import com.wh.bk.bean.SelectEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class AppHelper {

    /**
     * The request's data field: the parameter map as JSON, AES-encrypted.
     */
    public static String enCodeParamForRetrofit(Map<String, String> param) {
        // Gson writes the map as a JSON object, e.g. a map with userId 7 becomes {"userId":"7"},
        // which AESUtils then encrypts; an empty map encrypts "{}".
        return AESUtils.enAESCode(new Gson().toJson(param));
    }

    public static String getDeviceId() {
        // The ANDROID_ID system setting, read fresh on each call.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    private static PackageInfo packageInfo() {
        // Flag 0 asks for no extra package data; only the version fields are read.
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceType() {
        return "android";
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    /**
     * Forgets the logged-in user; the push setting stays.
     */
    public static void clearLocalData() {
        // Overwrites only the stored user, with null.
        SPUitl.saveUser(null);
    }

    public static String getStringLast(String s) {
        // The last character, or "" for null or empty input: "abc" gives "c".
        return s == null || s.length() == 0 ? "" : s.substring(s.length() - 1);
    }

    /**
     * "2016-3-5" becomes "2016-03-05", the form the backend takes.
     */
    public static String getDateForYMD(String date) {
        // The loose pattern accepts one or two digits for month and day and formatting pads them;
        // text that does not parse is returned unchanged. The parser is lenient by default, so
        // "2016-13-5" rolls over to "2017-01-05".
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isEmailAddr(String email) {
        // The whole string must match: a local part of word characters, dots, plus or minus, then
        // @, then at least two dot-separated labels, so a domain without a dot fails.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static String getCheckStatus(String checkStatus) {
        // Null is mapped to "" so the switch never throws; codes 1 to 5 give a label and anything
        // else an empty string.
        switch (checkStatus == null ? "" : checkStatus) {
            case "1":
                return "待审核";
            case "2":
                return "进行中";
            case "3":
                return "已完成";
            case "4":
                return "已驳回";
            case "5":
                return "已延期";
            default:
                return "";
        }
    }

    /**
     * A colour that Color.parseColor reads, one per status.
     */
    public static String getCheckStatusBg(String checkStatus) {
        // Uses the same codes as getCheckStatus; null or an unknown code gets grey #999999.
        switch (checkStatus == null ? "" : checkStatus) {
            case "1":
                return "#fe9e4a";
            case "2":
                return "#59d7ce";
            case "3":
                return "#9fa7fc";
            case "4":
                return "#f26b6b";
            case "5":
                return "#61c5f9";
            default:
                return "#999999";
        }
    }

    public static String getProjectVisible(String visual) {
        // Only the exact string "1" means members only; null and every other value read as visible
        // to all.
        return "1".equals(visual) ? "仅项目成员可见" : "所有人可见";
    }

    /**
     * The name badge's circle for a department: consultation, market, prophase, the managers.
     */
    public static int getNameBgColor(String departCode) {
        // Exact matches only: a code not listed, including a longer code below a listed one, falls
        // back to the default circle.
        switch (departCode == null ? "" : departCode) {
            case "A03A01A01":
                return R.drawable.circle_61c5f9;
            case "A03A01A02":
                return R.drawable.circle_9fa7fc;
            case "A03A01A04":
                return R.drawable.circle_59d7ce;
            case "A03":
                return R.drawable.circle_fe9e4a;
            default:
                return R.drawable.tv_blue_circle_bg;
        }
    }

    /**
     * The project-type filter; ProjectFragment maps the positions to types 1, 3 and 4.
     */
    public static ArrayList<SelectEntity> getProjectType() {
        return selects(1, "全部项目", "我参与的", "我创建的");
    }

    /**
     * The status filter; ProjectFragment maps the positions to check statuses.
     */
    public static ArrayList<SelectEntity> getProjectStatus() {
        return selects(0, "全部状态", "进行中", "已驳回", "已延期");
    }

    /**
     * One SelectEntity per name, in order, with only the entry at index selected marked:
     * getProjectType marks its second entry and getProjectStatus its first. An index past the end
     * marks none.
     */
    private static ArrayList<SelectEntity> selects(int selected, String... names) {
        ArrayList<SelectEntity> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            SelectEntity se = new SelectEntity();
            se.setName(names[i]);
            se.setSelected(i == selected);
            list.add(se);
        }
        return list;
    }

    private static Context context() {
        return BKApplication.getContext();
    }
}
