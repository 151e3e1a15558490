/*
 * Refreshes the logged-in passport user from the server. fetchUserInfo reads the current token
 * from UserCenter and calls IUserService through ApiManager with UserNetworkFactory's settings. On
 * the main thread it hands the returned user to syncUser, whose mergeUser carries the login user's
 * token and local fields over and saves the result through UserStore. The optional
 * UserInfoCallback is told only after that step.
 */
package com.meituan.qcs.c.android.app.user;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserStore;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If the user is logged in, copies the login user's token and local fields onto the given user and stores it.
     */
    public static void mergeUser(UserCenter userCenter, User user, Context context) {
        if (PatchProxy.isSupport(new Object[]{userCenter, user, context}, null, changeQuickRedirect, 4315209)) {
            PatchProxy.accessDispatch(new Object[]{userCenter, user, context}, null, changeQuickRedirect, 4315209);
            return;
        }
        // Does nothing unless logged in, so a user cannot be written back after logout; a null
        // user or userCenter is likewise a silent no-op.
        if (user == null || userCenter == null || !userCenter.isLogin()) {
            return;
        }

        // The token and the six fields below come from the stored login user while every other
        // field keeps the fetched value; for example, a fetched user without a token ends up with
        // the session's token.
        User loginUser = userCenter.getUser();
        user.token = loginUser.token;
        user.talentPageIcon = loginUser.talentPageIcon;

        user.saveTimes = loginUser.saveTimes;
        user.saveAmount = loginUser.saveAmount;
        user.newreg = loginUser.newreg;
        user.needResetPassword = loginUser.needResetPassword;
        user.unionJumpUrl = loginUser.unionJumpUrl;

        final UserStore passportHelper = UserStore.getInstance(context);
        if (passportHelper != null) {
            passportHelper.updateUser(user);
        }
    }

    public static void syncUser(UserCenter userCenter, User user, Context context) {
        mergeUser(userCenter, user, context);
    }

    /**
     * Fetches the logged-in user's info from the server and merges it into the stored user.
     */
    public static Subscription fetchUserInfo(Context context, final UserInfoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, null, changeQuickRedirect, 9371484)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{context, callback}, null, changeQuickRedirect, 9371484);
        }

        // Returns null and starts no request when there is no usable context, no login, no user or
        // an empty token, so callers must allow for a null Subscription.
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        final UserCenter userCenter = UserCenter.getInstance(context.getApplicationContext());
        if (userCenter == null || !userCenter.isLogin() || userCenter.getUser() == null ||
                TextUtils.isEmpty(userCenter.getUser().token)) {
            return null;
        }
        // The token is read once here; a change of token while the request runs is not picked up.
        final String token = userCenter.getUser().token;
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // syncUser and onReady run there; unsubscribing the returned Subscription drops a pending
        // result.
        return ApiManager.getInstance()
                .createApi(IUserService.class, UserNetworkFactory.class)
                .getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        // Login is checked again because the session may end while the request is
                        // in flight; this also keeps onReady from firing after logout.
                        if (userInfoResponse == null || userInfoResponse.user == null ||
                                !userCenter.isLogin()) {
                            return;
                        }

                        //update user info
                        syncUser(userCenter, userInfoResponse.user, context.getApplicationContext());

                        // onReady fires only on this success path after the merge; on onApiError
                        // the error is logged and the callback is never called.
                        if (callback != null) {
                            callback.onReady();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                        QcscLogger.logError(error.toString());
                    }

                });
    }

    /**
     * The same refresh without a callback; returns whatever fetchUserInfo returns, including null.
     */
    public static Subscription fetchUser(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6446772)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6446772);
        }

        return fetchUserInfo(context, null);
    }

    /**
     * Notified on the main thread after the fetched user has been merged and stored.
     */
    public interface UserInfoCallback {
        void onReady();
    }
}
