/*
 * Static helpers that start app screens. The project-detail and contact screens receive an int
 * extra under "value" and a string extra under "value1". The contact screen is started for a
 * result with request code 16, so the calling Activity's onActivityResult sees that code.
 */
package com.wh.bk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wh.bk.ui.activity.ContactActivity;
import com.wh.bk.ui.activity.LoginActivity;
import com.wh.bk.ui.activity.ProjectDetailActivity;

public class IntentHelper {
    public static void gotoProjectDetail(Context context) {
        // Defaults to flag 3 with an empty project id.
        gotoProjectDetail(context, 3, "");
    }

    public static void gotoProjectDetail(Context context, int flag, String projectId) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra("value", flag);
        intent.putExtra("value1", projectId);
        context.startActivity(intent);
    }

    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 联系人
     */
    public static void gotoContact(Activity context, int selectType, String departCode) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("value", selectType);
        intent.putExtra("value1", departCode);
        // Request code 16 identifies this launch in the caller's onActivityResult.
        context.startActivityForResult(intent, 16);
    }
}
