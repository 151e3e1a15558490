package com.meituan.passport;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;

/**
 * Tells the app's main process of a user signed in in another process: a broadcast of the app's
 * package with the user as JSON.
 */
public class UserSync {

    public static final String ACTION_SYNC_USER = "com.meituan.passport.action.user.sync";

    public static void syncUser(Context context, User user) {
        if (context == null || user == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SYNC_USER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("user", new Gson().toJson(user));
        context.sendBroadcast(intent);
    }
}
