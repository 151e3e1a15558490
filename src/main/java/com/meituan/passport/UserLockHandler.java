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

    /**
     * Signs the user out for the lock code the server answered, with nobody waiting for the result.
     */
    public void handle(Activity activity, int code, String message) {
        handleUserLock(activity, code, message, (success, error) -> {
        }, new LogoutInfo("com.meituan.passport", new LogoutInfo.NativeUrlData(null, code), null));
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
