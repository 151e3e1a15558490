package com.meituan.passport;

import android.app.Activity;

import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;

/**
 * What happens when a server says the user's account is locked: the user is signed out, for the
 * reason in the given LogoutInfo, and the caller is told whether that worked.
 */
public class UserLockHandler {

    private static final UserLockHandler INSTANCE = new UserLockHandler();

    public interface Callback {
        void onHandled(boolean success, Throwable error);
    }

    public static UserLockHandler getInstance() {
        return INSTANCE;
    }

    public void handleUserLock(Activity activity, int code, String message, Callback callback, LogoutInfo logoutInfo) {
        UserCenter.getInstance(activity).negativeLogout(logoutInfo, new ILogoutCallback() {
            @Override
            public void onSuccess() {
                callback.onHandled(true, null);
            }

            @Override
            public void onFailed() {
                callback.onHandled(false, null);
            }
        });
    }
}
