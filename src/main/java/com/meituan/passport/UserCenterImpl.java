/*
 * Keeps the signed-in user's account state in step with a shared UserCenter. A lazily created
 * singleton binds an application Context and UserCenter; userInit loads the stored user and starts
 * a background age check, and a token older than thirty days starts refreshToken. refreshToken
 * moves from a worker thread to the main thread to issue the network call, and a response carrying
 * a token goes to updateToken, which rewrites the cached user, persists it through SsoManager and
 * hands it back to UserCenter. The handle methods react to intents for H5 account cancellation,
 * web login results and logout. Each public method first asks PatchProxy for a replacement and, if
 * one exists, delegates to it and skips its own body.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LogoutMonitor;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.H5CancelAccountResult;
import com.meituan.passport.pojo.H5Result;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginRequestBase;
import com.meituan.passport.service.AppInfo;
import com.meituan.passport.sso.SsoManager;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.UserInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public final class UserCenterImpl {

    /**
     * Passed to every PatchProxy check, together with a numeric id that is different in each
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by initContext from ContextSingleton and null until getInstance or initContext has
     * run; most methods read it and userCenter without a null check.
     */
    public static Context appContext;
    public static UserCenter userCenter;
    public static UserCenterImpl instance;
    /**
     * Created lazily in refreshToken; if the factory throws, that refresh is abandoned and the
     * next call tries to create it again.
     */
    public AccountApi accountApi;
    /**
     * Volatile because it is written by the calling thread (userInit, handleKnbLoginSuccess) and
     * read from worker-thread and main-thread runnables.
     */
    public volatile User user;
    /**
     * Set when a refresh goes out without a loginAuthTicket; updateToken then also copies profile
     * fields from the response and stores the user with addUser instead of updateUserInfo.
     */
    public boolean loginAuthTicketNeeded;

    public UserCenterImpl() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 391971)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 391971);
            return;
        }
        loginAuthTicketNeeded = false;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; initContext runs on
     * every call, so a context that was still missing on an earlier call can be filled in later.
     */
    public static synchronized UserCenterImpl getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14430232)) {
            return (UserCenterImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14430232);
        }
        if (instance == null) {
            instance = new UserCenterImpl();
        }
        initContext();
        return instance;
    }

    public static void initContext() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16240275)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16240275);
            return;
        }
        // Each field is set only while null, so repeated calls keep the first values; userCenter
        // is built from appContext, so this order matters.
        if (appContext == null) {
            appContext = ContextSingleton.getContext();
        }
        if (userCenter == null) {
            userCenter = UserCenter.getInstance(appContext);
        }
    }

    // Keeps credentials out of the log output.
    private static String maskSecret(String secret) {
        // A non-empty value always logs as "***"; an empty string logs as "" and null logs as
        // "null", so the log shows whether a value was missing without showing its content.
        return TextUtils.isEmpty(secret) ? String.valueOf(secret) : "***";
    }

    public void checkTokenAge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6388765)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6388765);
            return;
        }

        long now = System.currentTimeMillis();
        long lastUpdateTime = SsoManager.getTokenUpdateTime(appContext);
        // 30 days later since last update.
        if (now - lastUpdateTime >= 30L * 24L * 60L * 60L * 1000L) {
            LogUtils.log("UserCenterImpl.userInit", "token hasn't been updated for more than 30 days", "needs updating");
            // Refresh state 1 is recorded here and state 2 in the else branch; refreshToken later
            // records 3 or 4 from the network result.
            PassportSession.getInstance().recordRefreshState(appContext, 1);
            // refresh the token on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable refreshTokenRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshToken();
                }
            };
            handler.post(refreshTokenRunnable);
        } else {
            PassportSession.getInstance().recordRefreshState(appContext, 2);
            LogUtils.log("UserCenterImpl.userInit", "token's updated for less than 30 days", "needs no updating");
        }

    }

    public void handleCancelAccount(Intent intent) {

        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 12003213)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 12003213);
            return;
        }

        H5CancelAccountResult h5CancelAccountResult = null;
        try {
            // A missing extras bundle, a missing "data" entry or malformed JSON throws here; the
            // exception is swallowed and leaves the result null, which only logs.
            h5CancelAccountResult = new Gson().fromJson(intent.getExtras().get("data").toString(), H5CancelAccountResult.class);
        } catch (Exception e) {
        }
        if (h5CancelAccountResult != null) {
            LogUtils.log("UserCenterImpl.doCancelUser", "h5CancelAccountResult.userId=" + h5CancelAccountResult.userId, "");
            // Removes the cancelled account from RecommendUserManager by the id taken from the H5
            // payload.
            RecommendUserManager.getInstance().deleteUser(h5CancelAccountResult.userId);
        } else {
            LogUtils.log("UserCenterImpl.doCancelUser failed", "", "");
        }
    }

    public void handleKnbLoginSuccess(Intent intent) {

        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 1923659)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 1923659);
            return;
        }

        // The user itself comes from shared storage, not from the intent; the intent only decides
        // below whether this counts as a login or a profile update.
        String userInfo = StorageUtil.getSharedValue(appContext, "Channel.Account.SetUserInfo");

        LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user information is: ", maskSecret(userInfo));

        // An empty value returns early and leaves the user field unchanged, whereas a parse
        // failure below sets the field to null.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }

        try {
            user = new Gson().fromJson(userInfo, User.class);
        } catch (Exception e) {
            user = null;
        }

        if (user != null) {
            LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", String.valueOf(user.id));
            H5Result h5Result = null;
            try {
                h5Result = new Gson().fromJson(intent.getExtras().get("data").toString(), H5Result.class);
            } catch (Exception e) {
            }
            // Only a parsed result with isLogin true and a sceneType other than "shortenedProcess"
            // counts as a login; a missing or unreadable "data" extra falls to updateUser.
            if (h5Result != null && h5Result.isLogin && !TextUtils.equals(h5Result.sceneType, "shortenedProcess")) {
                LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "is login", "h5Result =" + h5Result.toString());
                // Every setUserInfoChannel value, including ones not named here, reaches the same
                // loginSuccess(user) call.
                if (TextUtils.equals("unlock", h5Result.setUserInfoChannel)) {
                    userCenter.loginSuccess(user);
                } else if (TextUtils.equals("faceLogin", h5Result.setUserInfoChannel)) {
                    userCenter.loginSuccess(user);
                } else {
                    userCenter.loginSuccess(user);
                }
            } else {
                LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "is not login", "");
                userCenter.updateUser(user);
            }
        } else {
            LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", null);
        }
    }

    public void handleLogout(Intent intent) {

        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 9436768)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 9436768);
            return;
        }

        // An intent without extra_type is handled as 20000, so it is reported through the
        // analytics branch of reportLogout.
        int logoutType = intent.getIntExtra("extra_type", 20000);
        // Type 30000 skips the logout report and LoginRouter, but the main-process steps below
        // still run for it.
        if (logoutType != 30000) {
            String token = intent.getStringExtra("extra_token");
            LogoutInfo logoutInfo = intent.getParcelableExtra("extra_logout_info");
            reportLogout(logoutType, logoutInfo);
            LogUtils.log("UserCenterImpl.doLogout", "needs reporting", logoutInfo != null ? logoutInfo.toString() : "null");
            LoginRouter.handleLogout(token, logoutType, logoutInfo);
        }
        // Processes other than the main one skip the userId step and the "logout" event.
        if (ProcessUtils.isMainProcess(appContext)) {
            reportUserId();
            ServiceLoaderUtils.notifyEvent("logout", null);
        }
    }

    public void reportUserId() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14517911)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14517911);
            return;
        }

        Map<String, String> uidAndToken = new HashMap<String, String>();
        // Takes the id from userCenter rather than from the cached user field.
        uidAndToken.put("userId", String.valueOf(userCenter.getUserId()));
    }

    public void refreshToken() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15014944)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15014944);
            return;
        }

        if (accountApi == null) {
            try {
                accountApi = AccountApiFactory.getInstance().create();
            } catch (Exception e) {
                return;
            }
        }

        try {
            // If plugin initialisation throws, the refresh is dropped silently and no refresh
            // state is recorded.
            PluginManager.getInstance().checkInit();
        } catch (Exception e) {
            return;
        }

        LogUtils.log("UserCenterImpl.refreshToken", "", "");

        final LoginRequestBase request = new LoginRequestBase();

        Jarvis.newThread("thread-refreshToken", new Runnable() {
            @Override
            public void run() {
                LogUtils.log("UserCenterImpl.refreshToken", "Jarvis.newThread created ", null);

                // The fingerprint is fetched on the worker thread; the request is then built and
                // enqueued from the main thread.
                final String fingerPrint = ApiServiceProvider.getFingerprint();
                // With no fingerprint the refresh ends here, so the recorded state stays at 1 from
                // checkTokenAge.
                if (TextUtils.isEmpty(fingerPrint)) {
                    LogUtils.log("UserCenterImpl.refreshToken", "fingerPrint is null", null);
                    return;
                }


                Handler handler = new Handler(Looper.getMainLooper());
                Runnable refreshTokenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Reads the user field when this main-thread task runs, not when
                        // refreshToken was called.
                        String loginAuthTicket = user.loginAuthTicket;
                        String loginAuthTicketNeededFlag;
                        // An empty ticket sends flag "1" and marks the refresh as needing a
                        // ticket, which changes how updateToken merges the response; a present
                        // ticket sends "0".
                        if (TextUtils.isEmpty(loginAuthTicket)) {
                            loginAuthTicketNeeded = true;
                            loginAuthTicketNeededFlag = "1";
                        } else {
                            loginAuthTicketNeededFlag = "0";
                        }
                        Call<Result> call = accountApi.refeshToken(request.buildParams(), user.token, fingerPrint, loginAuthTicket, loginAuthTicketNeededFlag);

                        LogUtils.log("UserCenterImpl.refreshToken", "current token is : " + maskSecret(user.token), "current loginAuthTicket is : " + maskSecret(user.loginAuthTicket));

                        call.enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                LogUtils.log("UserCenterImpl.refreshToken", "refreshToken succeed", null);
                                // Unsuccessful responses and empty bodies fall through without
                                // recording a state or reporting an outcome.
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    Result result = response.body();
                                    if (!TextUtils.isEmpty(result.getToken())) {
                                        PassportSession.getInstance().recordRefreshState(appContext, 3);
                                        updateToken(result);
                                        ExceptionReporter.reportSuccess();
                                    } else {
                                        // With no token in the body, the current user's token is
                                        // seeded into SSO storage if none exists there yet, and
                                        // the refresh is recorded as failed (state 4).
                                        saveSsoToken();
                                        PassportSession.getInstance().recordRefreshState(appContext, 4);
                                        ExceptionReporter.reportFailure(null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                PassportSession.getInstance().recordRefreshState(appContext, 4);
                                // Only the cause is logged and reported; a throwable that has no
                                // cause reports null.
                                Throwable throwable = t != null ? t.getCause() : null;
                                LogUtils.log("UserCenterImpl.refreshToken", "refreshToken failed, exception message = ", throwable != null ? throwable.getMessage() : "throwable is null");
                                ExceptionReporter.reportFailure(throwable);
                            }
                        });
                    }
                };
                handler.post(refreshTokenRunnable);

            }
        }).start();
    }

    public void reportLogout(int logoutType, LogoutInfo logoutInfo) {
        if (PatchProxy.isSupport(new Object[]{logoutType, logoutInfo}, this, changeQuickRedirect, 14196376)) {
            PatchProxy.accessDispatch(new Object[]{logoutType, logoutInfo}, this, changeQuickRedirect, 14196376);
            return;
        }

        // Only types 10000 and 20000 produce a report; any other type does nothing here.
        if (logoutType == 10000) {
            LogoutMonitor.reportExpired();
        } else if (logoutType == 20000) {
            AnalyticsTracker.trackEvent(this, "b_ishbbb3n", "c_4zobz6dy");
            Map<String, Object> analyticsMap = new HashMap<String, Object>();
            analyticsMap.put("type", 20000);
            analyticsMap.put("extra_logout_info", logoutInfo != null ? logoutInfo.toString() : "logoutInfo is null");
            // Component names containing "passport_authentication" go to the authentication
            // report; a null logoutInfo goes to the other-logout report.
            if (logoutInfo != null && logoutInfo.getComponentName().contains("passport_authentication")) {
                LogoutMonitor.reportAuthenticationLogout(analyticsMap);
            } else {
                LogoutMonitor.reportOtherLogout(analyticsMap);
            }
        }
    }

    public void saveSsoToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8186850)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8186850);
            return;
        }

        // Writes only when no update time is stored (0) and no SSO token exists, so this path
        // never overwrites an existing SSO token.
        if (SsoManager.getTokenUpdateTime(appContext) == 0 && !SsoManager.hasSsoToken(appContext)) {
            SsoManager.saveToken(appContext, user.token, user.id);
        }
    }

    public void updateToken(Result result) {

        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 2791501)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 2791501);
            return;
        }

        // A null user returns before anything is persisted, so the refreshed token in the result
        // is dropped.
        if (user == null) {
            LogUtils.log("UserCenterImpl.updateToken", "user is null", "return");
            return;
        }
        // The token and ticket are always replaced, even when the response carries no ticket.
        user.token = result.getToken();
        user.loginAuthTicket = result.getLoginAuthTicket();

        // Profile fields are merged only after a ticket-less refresh whose response has a phone
        // number; the equality checks just skip writes of identical values.
        if (loginAuthTicketNeeded && !TextUtils.isEmpty(result.phoneNum)) {
            if (!TextUtils.equals(user.mobile, result.phoneNum)) {
                user.mobile = result.phoneNum;
            }
            if (!TextUtils.equals(user.username, result.userName)) {
                user.username = result.userName;
            }
            if (!TextUtils.equals(user.avatarurl, result.avatarUrl)) {
                user.avatarurl = result.avatarUrl;
            }
            // The boolean flag is stored as 1 or 0.
            user.isSystemUsername = result.isSystemUsername ? 1 : 0;
        }

        LogUtils.log("UserCenterImpl.updateToken", "token updates successfully, the new token is : ", maskSecret(result.getToken()));
        LogUtils.log("UserCenterImpl.updateToken", "token updates successfully, UserCenter token is : ", UserCenter.getInstance(appContext).getUser() != null ? maskSecret(UserCenter.getInstance(appContext).getUser().token) : "");
        // SSO storage is updated first; the RecommendUserManager update runs on its own thread and
        // may finish after userCenter.updateUser below.
        SsoManager.updateUser(appContext, user);

        Jarvis.newThread("thread-refreshLoginAuthTicket", new Runnable() {
            @Override
            public void run() {
                if (loginAuthTicketNeeded) {
                    RecommendUserManager.getInstance().addUser(user, 1200);
                } else {
                    RecommendUserManager.getInstance().updateUserInfo(user);
                }
            }
        }).start();

        userCenter.updateUser(user);
    }

    public void userInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4829451)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4829451);
            return;
        }

        // SDK initialisation runs on an executor and is not awaited, so the code that follows may
        // run before it finishes.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SkyeyeReporter.init(appContext);
                AppInfo.getInstance().init(appContext);
            }
        });

        user = userCenter.getUser();

        // With no stored user, neither the token-age check nor UserInitTask runs.
        if (user == null) {
            LogUtils.log("UserCenterImpl.userInit", "user init: user is null", "return");
            return;
        }
        Jarvis.newThread("checkRefreshToken", new Runnable() {
            @Override
            public void run() {
                // checkTokenAge only posts the refresh to the main thread, so UserInitTask may
                // start before the refresh request is sent.
                checkTokenAge();
                (new UserInitTask()).execute();
            }
        }).start();
    }
}
