package com.meituan.passport.utils;

import android.content.Context;
import android.content.Intent;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportConstants;

/**
 * The end of the signed-in user's setup at start: tells the app by the broadcast
 * PassportConstants.ACTION_INIT_USER within this package.
 */
public class UserInitTask {

    public void execute() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(PassportConstants.ACTION_INIT_USER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
