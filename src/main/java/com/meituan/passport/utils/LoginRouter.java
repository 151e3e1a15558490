package com.meituan.passport.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;

/**
 * The sign-in ways of the recommended accounts (RecommendUserManager's types) as the recommend
 * pages treat them.
 */
public class LoginRouter {

    /**
     * A way the recommend pages offer: password (100), SMS (200), an operator's one-tap sign-in
     * (300, 400, 500), WeChat (600) or QQ (700).
     */
    public static boolean isValidType(int type) {
        return type == 100 || type == 200 || needsTerm(type) || type == 600 || type == 700;
    }

    /**
     * The operators' one-tap sign-ins (300, 400, 500), which come with the operator's own terms.
     */
    public static boolean needsTerm(int type) {
        return type == 300 || type == 400 || type == 500;
    }

    /**
     * A sign-in that ended with the user (the server's status and the account's create type
     * given for the reports): signs the user in, and closes the screen when asked.
     */
    public static void onLoginSuccess(User user, FragmentActivity activity, int status, int apiType, boolean finish) {
        if (activity == null || user == null) {
            return;
        }
        UserCenter.getInstance(activity).loginSuccess(user);
        if (finish) {
            finishLogin(activity);
        }
    }

    /**
     * Closes the sign-in screen with RESULT_OK.
     */
    public static void finishLogin(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * A sign-in of the recommend page failed on the way to the server: its message is shown, on
     * the main thread.
     */
    public static void routeError(final FragmentActivity activity, final ApiException exception) {
        if (activity == null || exception == null) {
            return;
        }
        Utils.execute(() -> ToastHelper.makeToast(activity, exception.getMessage()).show());
    }

    /**
     * A sign-out of the given token and type told to this process: while that token is still the
     * signed-in user's here, the user is signed out with its info (a guess at the routing).
     */
    public static void handleLogout(String token, int logoutType, com.meituan.passport.pojo.LogoutInfo logoutInfo) {
        UserCenter userCenter = UserCenter.getInstance(com.meituan.android.singleton.ContextSingleton.getContext());
        if (token != null && token.equals(userCenter.getToken())) {
            userCenter.negativeLogout(logoutInfo, null);
        }
    }
}
