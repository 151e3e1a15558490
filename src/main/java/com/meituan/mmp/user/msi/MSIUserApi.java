/*
 * Bridges the MSI login API to the app's user session. When the user is already logged in, login
 * returns the stored token right away. Otherwise it subscribes an action to login events and opens
 * the login activity; onActivityResult drops that subscription when the activity does not return
 * OK. Logout, session checks and user-info calls read from UserSession, UserCenter and the city
 * controller. The private helpers depend on mmpEnv being set through setMmpEnv, and without it
 * they yield null or false.
 */
package com.meituan.mmp.user.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.mmp.lib.AppBrandTask;
import com.meituan.mmp.lib.model.Event;
import com.meituan.mmp.lib.msi.MsiApiBase;
import com.meituan.mmp.lib.router.AppBrandRouterCenter;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MmpEnv;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.mmp.user.UserSession;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.adapter.mtlogin.IMtLogin;
import com.meituan.msi.adapter.mtlogin.MtCheckSessionResponse;
import com.meituan.msi.adapter.mtlogin.MtLoginResponse;
import com.meituan.msi.adapter.mtlogin.MtLogoutParam;
import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;

import org.json.JSONObject;

import rx.Subscription;

@MsiApiEnv(name = "mmp")
public class MSIUserApi extends IMtLogin implements MsiApiBase, ActivityResultHandler {

    /**
     * Consulted by PatchProxy in getRouterType before the method's own logic runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setMmpEnv is called, and every private helper falls back to null or false
     * while it is null.
     */
    public MmpEnv mmpEnv;
    /**
     * Recomputed at the start of each login call and each non-user logout, so it reflects the
     * environment at call time.
     */
    public com.meituan.mmp.lib.router.AppBrandTask routerType;
    /**
     * Holds the login-event subscription from the latest not-logged-in login call; each such call
     * overwrites it, and onActivityResult unsubscribes it on a non-OK result.
     */
    public Subscription loginSubscription;

    @Override
    public void login(ApiCallContext iMsiReqContext, final ApiCallback<MtLoginResponse> iMsgCallback) {
        ServiceTrace.info("MMPUser", "msi mtLogin");
        final Context context = MsiEnvironment.getContext();
        routerType = getRouterType();
        final UserSession userSession = UserSession.getInstance();

        // The action turns a login event into a response by copying its "code" field, which
        // becomes "" when the field is absent; onFail() reports error 500.
        MTUserModule.LoginCallbackAction LoginCallbackAction = new MTUserModule.LoginCallbackAction(context, new IApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MtLoginResponse loginResponse = new MtLoginResponse();
                loginResponse.code = jsonObject.optString("code", "");
                iMsgCallback.onSuccess(loginResponse);
            }

            @Override
            public void onFail(JSONObject jsonObject) {

            }

            @Override
            public void onFail() {
                iMsgCallback.onFail(500, "login fail");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public Event getEvent() {
                return null;
            }
        });

        // The subscription is made only when the login activity is started, before starting it,
        // so the login event from that activity reaches this action.
        if (userSession.isLogin()) {
            // The session already holds a user, so its token is returned as the login code without
            // opening any activity.
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                MtLoginResponse loginResponse = new MtLoginResponse();
                loginResponse.code = user.token;
                iMsgCallback.onSuccess(loginResponse);
            } else {
                iMsgCallback.onFail(500, "login activity returns success, but login check failed");
            }
        } else {
            ServiceTrace.info("MMPUser", "msi is not login");
            // The chained assignment stores the same subscription both in the field and on the
            // action, so either one can cancel it.
            loginSubscription = LoginCallbackAction.subscription = userSession.loginEventObservable().subscribe(LoginCallbackAction);
            Intent intent = new Intent();
            intent.setData(Uri.parse("internalheralogin://www.meituan.com/login"));
            intent.setPackage(context.getPackageName());
            // The multi-task tag is added only when the router type is known and is not OTHER; the
            // tag itself can still be null if the app config is missing.
            if(routerType != null && routerType != com.meituan.mmp.lib.router.AppBrandTask.OTHER) {
                intent.putExtra("mmpMultiTaskLogin", getMultiTaskTag());
            }
            // Request code 97 starts the login activity, and its result comes back through
            // onActivityResult.
            iMsiReqContext.startActivityForResult(intent, 97);
        }
    }

    @Override
    public void logout(ApiCallContext iMsiReqContext, MtLogoutParam mtLogoutParam, ApiCallback iMsgCallback) {
        // Without mmpEnv or its app config this check is false, so the call fails with 500.
        if (isLogoutSupported()) {
            ServiceTrace.info("MMPUser", "msi mtLogout");
            // A logout started by the user goes through UserCenter and succeeds at once with an
            // empty string; any other source is handed to UserSession together with the callback,
            // which then reports the outcome.
            if (TextUtils.equals("user", mtLogoutParam.eventFrom)) {
                UserCenter.getInstance(MsiEnvironment.getContext()).positiveLogout();
                iMsgCallback.onSuccess("");
            } else {
                routerType = getRouterType();
                AppBrandTask task = getCurrentPage();
                // Becomes "" when there is no current task or the task has no top page.
                String pagePath = task != null && task.getTopPage() != null ? task.getTopPage().getPagePath() : "";
                UserSession.getInstance().logout(getMultiTaskTag(), pagePath, iMsgCallback);
            }
        } else {
            iMsgCallback.onFail(500, "not supported");
        }
    }

    @Override
    public MtCheckSessionResponse buildCheckSessionResponse(ApiCallContext iMsiReqContext) {
        UserSession userSession = UserSession.getInstance();
        MtCheckSessionResponse response = new MtCheckSessionResponse();
        // When not logged in, isLogin keeps the response object's default value.
        if (userSession.isLogin()) {
            response.isLogin = true;
        }
        return response;
    }

    @Override
    public MtUserInfoResponse fetchUserInfo(ApiCallContext iMsiReqContext, ApiCallback<MtUserInfoResponse> iMsgCallback) {
        ServiceTrace.info("MMPUser", "msi getMTUserInfo");
        UserSession userSession = UserSession.getInstance();
        // When not logged in, or logged in without a user, the callback fails and an empty
        // response object is still returned to the caller.
        User user = userSession.getUser();
        if (!userSession.isLogin() || user == null) {
            iMsgCallback.onFail(500, "获取userId失败");
            return new MtUserInfoResponse();
        }

        CityController cityManager = CityControllerSingleton.getInstance();

        // Name, avatar, token, id and channel come from the session user; gender, country and
        // language are fixed values.
        MtUserInfoResponse.MTUserInfo userInfo = new MtUserInfoResponse.MTUserInfo();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        userInfo.gender = 0;
        // The same city name from CityController fills both city and province.
        userInfo.city = cityManager.getCityName();
        userInfo.province = cityManager.getCityName();
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        userInfo.userChannel = user.userChannel;
        // the token itself is a credential and is masked in the log
        ServiceTrace.info("MMPUser", "token is : " + (TextUtils.isEmpty(user.token) ? "" : "***"));
        MtUserInfoResponse response = new MtUserInfoResponse();
        response.userInfo = userInfo;
        // The uuid comes from the MSI app info, not from the user object.
        response.uuid = MsiEnvironment.getAppInfo().getUUID();
        iMsgCallback.onSuccess(response);
        return response;
    }

    @Override
    public void checkLoginStatus(ApiCallContext iMsiReqContext, ApiCallback iMsgCallback) {
        if (UserSession.getInstance().isLogin()) {
            // The result goes through the call context rather than the callback: success with null
            // when logged in, error 500 otherwise.
            iMsiReqContext.onSuccess(null);
        } else {
            iMsiReqContext.onError(500, "没有获取到用户信息");
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, MsiContextImpl fVar) {
        // Only non-OK results are handled here. An OK result leaves the login-event subscription
        // in place to deliver the response; a non-OK result stops the pending action and fails the
        // request with an empty message.
        if (Activity.RESULT_OK != resultCode) {
            if (loginSubscription != null) {
                loginSubscription.unsubscribe();
            }
            fVar.onFail("");
        }
    }

    @Override
    public void setMmpEnv(MmpEnv env) {
        this.mmpEnv = env;
    }

    private com.meituan.mmp.lib.router.AppBrandTask getRouterType() {
        // When PatchProxy reports support for this method, the dispatched result is returned and
        // the code below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6131653d93a15f6034ef3b1d7a387a7b", 4611686018427387904L)) {
            return (com.meituan.mmp.lib.router.AppBrandTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6131653d93a15f6034ef3b1d7a387a7b");
        }
        // Returns null when the environment or its app context is missing, and login and logout
        // treat that like OTHER when deciding about the tag.
        if (mmpEnv != null && mmpEnv.getAppContext() != null) {
            return AppBrandRouterCenter.getRouterType(mmpEnv.getAppContext());
        }
        return null;
    }

    private String getMultiTaskTag() {
        // Returns null without an environment or app config, and login then adds no tag extra only
        // if the router type also rules it out.
        if (mmpEnv != null && mmpEnv.getAppConfig() != null) {
            return mmpEnv.getAppConfig().getMultiTaskLoginTag();
        }
        return null;
    }

    private boolean isLogoutSupported() {
        if (mmpEnv != null && mmpEnv.getAppConfig() != null) {
            return mmpEnv.getAppConfig().supportsLogout();
        }
        return false;
    }

    /**
     * Returns null without an environment, which makes logout send an empty page path.
     */
    private AppBrandTask getCurrentPage() {
        if (mmpEnv != null) {
            return mmpEnv.getAppBrandTask();
        }
        return null;
    }
}
