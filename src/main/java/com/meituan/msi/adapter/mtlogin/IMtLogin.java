/*
 * Implements the login-related API entry points on top of MsiUserCenter: reading the current user,
 * checking session state, opening the login screen and logging out. Each MsiContext entry point
 * wraps its context in a new ApiCallContext with a ResponseCallback. It then hands both to
 * fetchUserInfo, login, logout or checkLoginStatus, which answer through the callback on success
 * and through the request's onError on failure. An interactive login opens the login activity and
 * subscribes a LoginSubscriber to the user center's login events; that subscriber detaches on its
 * first event and turns it into the answer. Every method first asks PatchProxy whether a redirect
 * is registered for its numeric id, and if so returns what accessDispatch gives instead of running
 * its own body.
 */
package com.meituan.msi.adapter.mtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.location.LocationCache;
import com.meituan.msi.location.LocationCacheManager;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.user.MsiUserCenter;
import com.meituan.msi.user.MTUserInfoImplResponse;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 登录
 */
public class IMtLogin implements IMsiMtLogin, ActivityResultHandler {

    /**
     * Shared by every method of this class for the PatchProxy check; each method passes it
     * together with its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 登录相关错误
    public static final int ERROR_USER_INFO_UNAVAILABLE = 10001;
    /**
     * Several of these names share a value (10001, 20001, 20002), so whoever receives an ApiError
     * sees only the number and cannot tell those names apart.
     */
    public static final int ERROR_NOT_LOGGED_IN = 10001;
    public static final int ERROR_LOGIN_SERVICE = 10002;

    public static final int ERROR_ACTIVITY_MISSING = 20001;
    public static final int ERROR_NOT_SUPPORTED = 20002;
    public static final int ERROR_LOGOUT_FAILED = 20003;
    public static final int ERROR_PACKAGE_MANAGER_NULL = 20004;
    public static final int ERROR_RESOLVE_ACTIVITY_NULL = 20005;
    public static final int ERROR_LOGIN_EVENT = 20006;

    public static final int ERROR_LOGIN_CANCELLED = 10202;
    public static final int ERROR_USER_NULL = 20002;

    public static final int ERROR_LOGIN_UNKNOWN = 20001;
    public static final int ERROR_LOGIN_STATE_UNKNOWN = 20001;

    /**
     * Answers twice, through callback and by return value, so async wrappers use the callback and
     * the sync wrapper uses the return. When the user is not logged in or the user is null, it
     * reports through request.onError, skips the callback and returns an empty
     * MTUserInfoImplResponse, so callers must not assume the returned object holds user data.
     */
    public MtUserInfoResponse fetchUserInfo(ApiCallContext request, ApiCallback<MtUserInfoResponse> callback) {
        Object[] args = {request, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8455899)) {
            return (MtUserInfoResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8455899);
        }
        MsiUserCenter userCenter = MsiUserCenter.getInstance();
        if (!userCenter.isLogin()) {
            request.onError(500, "用户未登录，获取userId失败", ApiError.userError(ERROR_NOT_LOGGED_IN));
            return new MTUserInfoImplResponse();
        }

        final User user = userCenter.getUser();
        if (user == null) {
            request.onError(500, "获取用户信息失败，user为空", ApiError.internalError(ERROR_USER_NULL));
            return new MTUserInfoImplResponse();
        }

        MTUserInfoImplResponse.MTUserInfoImpl userInfo = new MTUserInfoImplResponse.MTUserInfoImpl();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        // Gender is fixed at 0 whatever the user record holds.
        userInfo.gender = 0;

        // City data is optional: with no cache manager or no current entry, city and province stay
        // unset while the rest of the response is still filled.
        LocationCacheManager locationCacheManager = MsiEnvironment.getLocationCacheManager();
        if (locationCacheManager != null) {
            LocationCache city = locationCacheManager.getCurrent();
            if (city != null) {
                userInfo.city = city.getKey();
                userInfo.province = city.getKey();
            }
        }
        // Country and language are constants, not read from the user or the device.
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        // The string form mirrors the numeric id, e.g. id 12345 gives "12345".
        userInfo.userIdString = String.valueOf(userInfo.userId);
        userInfo.userChannel = user.userChannel;
        userInfo.phoneNumber = user.mobile;
        userInfo.hasPassword = user.hasPassword;
        userInfo.safetyLevel = user.safetyLevel;
        // newreg acts as a flag: only the value 1 marks a new user, and any other value gives
        // false.
        userInfo.isNewUser = 1 == user.newreg;

        MtUserInfoResponse response = new MTUserInfoImplResponse();
        response.userInfo = userInfo;
        response.type = "mt";
        // unionId and uuid come from the local OneId store and the app info, not from the User
        // record.
        response.unionId = OneIdHandler.getInstance(MsiEnvironment.getContext()).getLocalOneId();
        response.uuid = MsiEnvironment.getAppInfo().getUUID();
        // The callback fires before the return, so async callers are answered here and the sync
        // caller gets the same object back as well.
        callback.onSuccess(response);
        return response;
    }

    /**
     * Success carries no payload, and failure goes through the request, so callback is touched
     * only when logged in.
     */
    public void checkLoginStatus(ApiCallContext apiCallContext, ApiCallback callback) {
        Object[] args = {apiCallContext, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13624398)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13624398);
            return;
        }
        MsiUserCenter userCenter = MsiUserCenter.getInstance();
        if (userCenter.isLogin()) {
            callback.onSuccess(null);
        } else {
            apiCallContext.onError(500, "没有获取到用户信息", ApiError.userError(ERROR_USER_INFO_UNAVAILABLE));
        }
    }

    /**
     * Never reports an error: apart from a redirect, it always returns a response whose isLogin
     * reflects the user center at call time.
     */
    @MsiApiDefaultImpl
    @Override
    public MtCheckSessionResponse checkSessionSync(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13971153)) {
            return (MtCheckSessionResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13971153);
        }
        // Assumes the MsiContext passed in is a MsiContextImpl; any other type throws
        // ClassCastException.
        return buildCheckSessionResponse(new ApiCallContext((MsiContextImpl) context));
    }

    /**
     * isLogin keeps its default unless the user center reports a login; request is not used for
     * any error path here.
     */
    public MtCheckSessionResponse buildCheckSessionResponse(final ApiCallContext request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10648444)) {
            return (MtCheckSessionResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10648444);
        }
        MsiUserCenter userCenter = MsiUserCenter.getInstance();
        MtCheckSessionResponse response = new MtCheckSessionResponse();

        if (userCenter.isLogin()) {
            response.isLogin = true;
        }
        return response;
    }

    /**
     * When already logged in, it answers at once with the user token as code and shows no UI.
     * Otherwise it opens the login activity and leaves the answer to a LoginSubscriber fed by
     * login events. Each failure on the way (no activity, no package manager, no matching
     * activity) goes through request.onError, and no subscription is made.
     */
    public void login(ApiCallContext request, ApiCallback<MtLoginResponse> callback) {
        Object[] args = {request, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16562701)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16562701);
            return;
        }
        final Context context = MsiEnvironment.getContext();

        final MsiUserCenter userCenter = MsiUserCenter.getInstance();
        // resetObserver runs on every call before the login check, including the already-logged-in
        // path.
        userCenter.resetObserver();

        if (userCenter.isLogin()) {
            // A null user despite isLogin gives an internal error rather than an empty success.
            User user = MsiUserCenter.getInstance().getUser();
            if (user != null) {
                MtLoginResponse response = new MtLoginResponse();
                response.code = user.token;
                callback.onSuccess(response);
            } else {
                request.onError(500, "login activity returns success, but login check failed", ApiError.internalError(ERROR_USER_NULL));
            }
        } else {
            // setPackage limits resolution to this app's own package, so only a login activity
            // inside the app can match the action.
            Intent intent = new Intent();
            intent.setAction("com.meituan.android.intent.action.login");
            intent.setPackage(context.getPackageName());
            Activity activity = request.getActivity();
            if (activity == null) {
                // Without an activity, neither the package manager lookup nor
                // startActivityForResult can run, so the request ends here.
                request.onError(500, "activity is null", ApiError.internalError(58999));
                return;
            }
            final PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                ResolveInfo resolveInfo = null;
                try {
                    // MATCH_DEFAULT_ONLY accepts only activities that declare the DEFAULT
                    // category; a RuntimeException here is logged and treated like no match.
                    resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                } catch (RuntimeException e) {
                    MsiLogger.log("login fail resolveActivity RuntimeException1");
                }
                // 按默认匹配找不到时，不带标志再查一次
                if (resolveInfo == null || resolveInfo.activityInfo == null) {
                    try {
                        // An exception from this second lookup is swallowed, and resolveInfo keeps
                        // what the first attempt gave, which then fails the check below.
                        resolveInfo = packageManager.resolveActivity(intent, 0);
                    } catch (RuntimeException e) {
                    }
                }
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    // The subscriber is attached only when the login screen is started, so a
                    // request answered here is never subscribed.
                    LoginSubscriber loginSubscriber = new LoginSubscriber(context, request, callback);
                    // The subscription is stored on the subscriber before the activity starts, so
                    // that call can detach it when the first event arrives.
                    loginSubscriber.subscription = userCenter.loginEventObservable()
                            .subscribe(loginSubscriber);
                    // The activity result itself goes to onActivityResult; a successful login is
                    // answered by the login event instead.
                    request.startActivityForResult(intent, 97);
                } else {
                    request.onError(500, "resolveActivity is null", ApiError.environmentError(ERROR_RESOLVE_ACTIVITY_NULL));
                }
            } else {
                request.onError(500, "packageManager is null", ApiError.internalError(ERROR_PACKAGE_MANAGER_NULL));
            }
        }
    }

    /**
     * When eventFrom is "user", the logout runs through doPositiveLogout and is answered at once
     * with an empty string. Any other source, including a null eventFrom, goes to
     * MsiUserCenter.logout, which receives the callback and answers it itself.
     */
    public void logout(ApiCallContext apiCallContext, MtLogoutParam mtLogoutParam, ApiCallback apiCallback) {
        Object[] args = {apiCallContext, mtLogoutParam, apiCallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8127059)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8127059);
            return;
        }
        if (TextUtils.equals("user", mtLogoutParam.eventFrom)) {
            MsiUserCenter.getInstance().doPositiveLogout(apiCallContext);
            apiCallback.onSuccess("");
        } else {
            // Page path and container id fall back to empty strings when the context has no page
            // info or no container id.
            String page = "";
            if (apiCallContext.getPageInfo() != null) {
                page = apiCallContext.getPageInfo().pagePath;
            }
            String cid = "";
            if (apiCallContext.getContainerId() != null) {
                cid = apiCallContext.getContainerId();
            }
            MsiUserCenter.getInstance().logout(apiCallContext, page, cid, apiCallback);
        }
    }

    /**
     * Async entry point: the ResponseCallback routes fetchUserInfo's success back through the same
     * context, and the returned object is discarded.
     */
    @MsiApiDefaultImpl
    @Override
    public void getMTUserInfo(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 769852)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 769852);
            return;
        }
        final ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.fetchUserInfo(apiCallContext, new ResponseCallback<MtUserInfoResponse>(apiCallContext));
    }

    /**
     * Same call as getMTUserInfo, but it returns the response; on failure the caller gets an empty
     * response while the error has already been sent through the context.
     */
    @MsiApiDefaultImpl
    @Override
    public MtUserInfoResponse getMTUserInfoSync(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16352619)) {
            return (MtUserInfoResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16352619);
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        return this.fetchUserInfo(apiCallContext, new ResponseCallback<MtUserInfoResponse>(apiCallContext));
    }

    /**
     * Shares fetchUserInfo with getMTUserInfo, so both return the same data and the same errors.
     */
    @MsiApiDefaultImpl
    @Override
    public void getUserInfo(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15691542)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15691542);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.fetchUserInfo(apiCallContext, new ResponseCallback<MtUserInfoResponse>(apiCallContext));
    }

    /**
     * Each call builds a fresh ApiCallContext and runs the full login flow.
     */
    @MsiApiDefaultImpl
    @Override
    public void msiLogin(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4987139)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4987139);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.login(apiCallContext, new ResponseCallback<MtLoginResponse>(apiCallContext));
    }

    /**
     * Same body as msiLogin.
     */
    @MsiApiDefaultImpl
    @Override
    public void msiMtLogin(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9052744)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9052744);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.login(apiCallContext, new ResponseCallback<MtLoginResponse>(apiCallContext));
    }

    /**
     * params is forwarded unchanged; logout reads its eventFrom to choose the logout path.
     */
    @MsiApiDefaultImpl
    @Override
    public void msiMtLogout(MtLogoutParam params, MsiContext context) {
        Object[] args = {params, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5437255)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5437255);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.logout(apiCallContext, params, new ResponseCallback<Void>(apiCallContext));
    }

    /**
     * Reports login state as success or error, unlike checkSessionSync, which always succeeds with
     * an isLogin flag.
     */
    @MsiApiDefaultImpl
    @Override
    public void mtCheckSession(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2215171)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2215171);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        this.checkLoginStatus(apiCallContext, new ResponseCallback<Object>(apiCallContext));
    }

    /**
     * Handles only the non-success outcome: any value other than -1 is reported as a user
     * cancellation with 10202. On -1 nothing is sent here, because the LoginSubscriber set up in
     * login answers when the login event arrives.
     */
    @Override
    public void onActivityResult(int requestCode, Intent data, final MsiContextImpl msiCallback) {
        // The int is boxed because the redirect check takes its arguments as an Object array.
        Object[] args = {new Integer(requestCode), data, msiCallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6896821)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6896821);
            return;
        }
        if (-1 != requestCode) {
            msiCallback.onError("取消登录", ApiError.userError(ERROR_LOGIN_CANCELLED));
            return;
        }
    }


    /**
     * Turns the first login event after the login screen opens into the answer for one login
     * request, holding that request and its callback until then.
     */
    public static final class LoginSubscriber implements Action1<UserCenter.LoginEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ApiCallContext request;
        public ApiCallback callback;
        public Context context;

        /**
         * Set by login right after subscribing; call uses it to detach, so only the first event is
         * handled.
         */
        public Subscription subscription;

        /**
         * When a redirect handles construction, the return skips the assignments and all three
         * fields stay null.
         */
        public LoginSubscriber(Context context, ApiCallContext request, ApiCallback callback) {
            Object[] args = {context, request, callback};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14700134)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14700134);
                return;
            }
            this.request = request;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void call(UserCenter.LoginEvent loginEvent) {
            Object[] args = {loginEvent};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3586869)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3586869);
                return;
            }

            // Detaches before anything else, so even a dropped event ends this subscriber and
            // later events no longer reach it.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // With no context, the event is dropped and the request never gets an answer.
            if (context == null) {
                return;
            }

            UserCenter.LoginEventType type = loginEvent.type;
            // Both login and update events count as success, but the user center is checked again
            // rather than trusting the event: for example, an update event while logged out gives
            // error 10001.
            if (type == UserCenter.LoginEventType.login ||
                    type == UserCenter.LoginEventType.update) {
                MsiUserCenter userCenter = MsiUserCenter.getInstance();
                if (userCenter.isLogin()) {
                    User user = userCenter.getUser();
                    if (user == null) {
                        request.onError(500, "", ApiError.internalError(ERROR_USER_NULL));
                        return;
                    }
                    MtLoginResponse response = new MtLoginResponse();
                    response.code = user.token;
                    callback.onSuccess(response);
                } else {
                    request.onError(500, "", ApiError.userError(ERROR_NOT_LOGGED_IN));
                }
            } else {
                //登录失败
                request.onError(500, "", ApiError.internalError(ERROR_LOGIN_EVENT));
            }
        }
    }

    /**
     * Inner class bound to an IMtLogin instance that only writes each login event it receives to
     * MsiLogger and never answers a request.
     */
    public final class LoginEventLogger implements Action1<UserCenter.LoginEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LoginEventLogger() {
            // The outer instance is the only argument given to the redirect check, and unlike the
            // other methods the constructor carries on after a dispatch.
            Object[] args = {IMtLogin.this};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 828509)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 828509);
            }
        }

        @Override
        public void call(UserCenter.LoginEvent loginEvent) {
            Object[] args = {loginEvent};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2264201)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2264201);
                return;
            }
            MsiLogger.log("MTUserAPI loginEvent: " + loginEvent);
        }
    }
}
