package com.meituan.android.qcsc.basesdk.user;

import android.app.Activity;

import com.meituan.passport.pojo.User;

import rx.Observable;

/**
 * The signed-in user as a stream, for the pages that need one.
 */
public class UserManager {

    /**
     * Emits the user and completes; when nobody is signed in the login screen opens first, and a
     * cancelled login ends the stream with an error.
     */
    public static Observable<User> getUser(Activity activity) {
        return UserLoginHelper.login(activity);
    }
}
