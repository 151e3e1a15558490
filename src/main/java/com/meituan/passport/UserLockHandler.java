package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

/**
 * What happens when a server says the user's account is locked: the lock dialog
 * (UserLockDialogFragment) shows the code and message and leads to signing in again (401), the
 * unlock page (403) or the service phone, and the caller is told how it ended. A screen that
 * cannot hold the dialog signs the user out, for the reason in the given LogoutInfo.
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
     * Handles the lock code the server answered, with nobody waiting for the result.
     */
    public void handle(Activity activity, int code, String message) {
        handleUserLock(activity, code, message, (success, error) -> {
        }, new LogoutInfo("com.meituan.passport", new LogoutInfo.NativeUrlData(null, code), null));
    }

    public void handleUserLock(Activity activity, int code, String message, Callback callback, LogoutInfo logoutInfo) {
        if (!(activity instanceof FragmentActivity)) {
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
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putInt("code", code);
        arguments.putString("message", message);
        User user = UserCenter.getInstance(activity).getUser();
        arguments.putString("username", user == null ? null : user.username);
        UserLockDialogFragment dialog = new UserLockDialogFragment();
        dialog.setArguments(arguments);
        dialog.getResultObservable().subscribe(userInfo -> {
        }, error -> callback.onHandled(false, error), () -> callback.onHandled(true, null));
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "user_lock");
    }
}
