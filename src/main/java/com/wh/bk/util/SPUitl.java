package com.wh.bk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wh.bk.BKApplication;
import com.wh.bk.bean.UserEntity;

/**
 * Local storage. The user is kept as the login reply's data came, still encrypted.
 */
public class SPUitl {
    private static final String NAME = "bk";
    private static final String KEY_USER = "user";
    private static final String KEY_NOTIFY = "setting_notify";

    private static SharedPreferences sp() {
        return BKApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null user removes the stored one.
     */
    public static void saveUser(String encryptedUser) {
        sp().edit().putString(KEY_USER, encryptedUser).apply();
    }

    /**
     * Decrypts and parses the stored user, or returns null when none is stored or it can't be read.
     */
    public static UserEntity getLocalUser() {
        String json = AESUtils.desAESCode(sp().getString(KEY_USER, null));
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Push is on until the user turns it off.
     */
    public static boolean getSettingNotify() {
        return sp().getBoolean(KEY_NOTIFY, true);
    }

    public static void saveSettingNotify(boolean notify) {
        sp().edit().putBoolean(KEY_NOTIFY, notify).apply();
    }
}
