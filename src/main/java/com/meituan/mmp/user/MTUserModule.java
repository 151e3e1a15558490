/*
 * Exposes login, logout, session check, user info and phone number APIs to mini-programs on top of
 * a shared UserSession. requestLogin either answers at once when a user is logged in, or
 * subscribes a LoginCallbackAction to login events and starts the login screen; the first login
 * event settles the callback, and onLoginActivityResult fails it when the screen returns another
 * result. requestOpenApi POSTs the app id and user token as a form to an open API path and reports
 * success only for a JSON body whose code is 0, and loginAndRequestOpenApi runs it once login
 * succeeds. Two static fields, the last login or logout task and the pending subscriptions map,
 * are shared by every nested API class and every call.
 */
package com.meituan.mmp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.api.ApiCallbackWrapper;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.lib.router.AppBrandRouterCenter;
import com.meituan.mmp.lib.router.AppBrandTask;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.NetworkProvider;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ClientCall;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.b0;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class MTUserModule extends AbsUserModule {
    /**
     * Base for every open API call: requestOpenApi appends an api path such as "/auth/getCode" to
     * it.
     */
    public static final String OPEN_API_URL = "https://openapi.example/mmp";
    // Task that last started a login or logout
    private static AppBrandTask appBrandTask;
    // Login event subscriptions still waiting for the login screen, keyed by their callback
    private static final Map<IApiCallback, Subscription> pendingLoginSubscriptions = Collections.synchronizedMap(new HashMap<>());

    /**
     * Logout API, available only inside the host app; the session itself ends in
     * UserSession.logout, which receives the callback.
     */
    public static class MtLogout extends AbsMtLogout {
        @Override
        public void invoke(String param, Empty empty, IApiCallback callback) {
            // Outside the host app the callback fails with code -1 and the stored task is left
            // unchanged.
            if (!isInnerApp()) {
                callback.onFail(codeJson(-1, "not supported"));
                return;
            }
            // Stored before logout so that UserChangeAction can route the resulting logout event
            // to this task.
            appBrandTask = getAppBrandTask();
            PageManager pageManager = getPageManager();
            // The page path stays null when there is no page manager or no current page, and is
            // passed on as null in that case.
            String path = null;
            if (pageManager != null && pageManager.getCurrentPage() != null) {
                path = pageManager.getCurrentPage().getPagePath();
            }
            UserSession.getInstance().logout(getAppId(), path, callback);
        }
    }

    /**
     * Shared login entry for the Login, MtLogin, GetUserInfo and GetPhoneNumber APIs, and for
     * loginAndRequestOpenApi; it also records the caller's task for UserChangeAction.
     */
    public static void requestLogin(ApiFunction<?, ?> component, IApiCallback callback) {
        Context context = component.getContext();
        appBrandTask = component.getAppBrandTask();
        UserSession userSession = UserSession.getInstance();
        LoginCallbackAction action = new LoginCallbackAction(context, callback);
        // The subscription is made only when the login screen is shown. It is removed by the
        // first login event or by an unsuccessful result from the login screen.
        if (userSession.isLogin()) {
            // Already logged in: success with null data, with no login screen and no subscription.
            callback.onSuccess(null);
        } else {
            // Subscribing before starting the screen means a login event raised while the screen
            // is open reaches the action.
            action.subscription = userSession.loginEventObservable().subscribe(action);
            // A second login request with the same callback replaces the earlier map entry.
            pendingLoginSubscriptions.put(callback, action.subscription);
            Intent intent = new Intent();
            intent.setData(Uri.parse("internalheralogin://www.example/login"));
            intent.setPackage(context.getPackageName());
            // Only a known task other than OTHER gets the multi-task extra, whose value is the app
            // id.
            if (appBrandTask != null && appBrandTask != AppBrandTask.OTHER) {
                intent.putExtra("mmpMultiTaskLogin", component.getAppId());
            }
            // The screen's result comes back through the API's onActivityResult, which calls
            // onLoginActivityResult.
            component.startActivityForResult(intent, callback);
        }
    }

    // Success is reported by LoginCallbackAction; only an unsuccessful result fails here.
    public static void onLoginActivityResult(int requestCode, Intent data, IApiCallback callback) {
        // Any requestCode other than Activity.RESULT_OK drops the pending subscription, so a later
        // login event can no longer also answer this callback, then fails it; a matching value
        // does nothing here.
        if (Activity.RESULT_OK != requestCode) {
            Subscription pending = pendingLoginSubscriptions.remove(callback);
            if (pending != null) {
                pending.unsubscribe();
            }
            callback.onFail(null);
        }
    }

    /**
     * Login API that logs in, then exchanges the session for a code from the open API.
     */
    public static class Login extends AbsLogin {
        @Override
        public void invoke(String param, LoginParams loginParams, IApiCallback callback) {
            // Timeout mapping: -5 becomes 10000, 0 becomes 1, and 3000 stays 3000; 1 is passed for
            // 0 because requestOpenApi would turn 0 into its 10000 default.
            long timeout = loginParams.timeout;
            if (timeout < 0) {
                timeout = 10000;
            }
            loginAndRequestOpenApi("/auth/getCode", null, timeout == 0 ? 1 : timeout, this, new ApiCallbackWrapper(callback) {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        LoginResult loginResult = new LoginResult();
                        // The response must hold data.js_code; a missing field or a non-object
                        // data fails the callback.
                        loginResult.code = data.getJSONObject("data").getString("js_code");
                        notifySuccess(loginResult, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
            onLoginActivityResult(requestCode, data, callback);
        }
    }

    public static class MtLogin extends AbsMtLogin {
        @Override
        public void invoke(String param, Empty loginParams, IApiCallback callback) {
            // Login via the login screen; the JSON given by LoginCallbackAction is ignored and the
            // token is read again from the session.
            requestLogin(this, new ApiCallbackWrapper(callback) {
                @Override
                public void onSuccess(JSONObject data) {
                    // A success without a user in the session is reported as a failure with code
                    // -1.
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        MtLoginResult loginResult = new MtLoginResult();
                        loginResult.code = user.token;
                        notifySuccess(loginResult, callback);
                    } else {
                        ApiFunction.notifyFail(-1, "login activity returns success, but login check failed", callback);
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
            onLoginActivityResult(requestCode, data, callback);
        }
    }

    public static class MtCheckSession extends AbsMtCheckSession {
        @Override
        public void invoke(String param, Empty empty, IApiCallback callback) {
            // Purely local: reads the session state and makes no network call.
            if (UserSession.getInstance().isLogin()) {
                callback.onSuccess(null);
            } else {
                callback.onFail(null);
            }
        }

        @Override
        public boolean isActivityApi(){
            return false;
        }
    }

    public static class CheckSession extends AbsCheckSession {
        @Override
        public void invoke(String param, Empty empty, final IApiCallback callback) {
            // Without a login, fails at once with no request sent.
            if (!UserSession.getInstance().isLogin()) {
                callback.onFail(null);
                return;
            }
            requestOpenApi("/auth/checkSessionKey", null, -1, this, new ApiCallbackWrapper(callback) {

                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // Only data.status equal to 0 counts as valid; any other status, or a
                        // missing field, ends in onFail.
                        int status = data.getJSONObject("data").getInt("status");
                        if (status == 0) {
                            callback.onSuccess(null);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onFail();
                }
            });
        }
    }

    /**
     * Returns null when not logged in, or logged in without a user. The component, param,
     * loginParams and callback arguments are not read.
     */
    public static GetMTUserInfoResult getMTUserInfo(ApiFunction<?, ?> component, String param, Empty loginParams, IApiCallback callback) {
        UserSession userSession = UserSession.getInstance();
        User user = userSession.getUser();
        if (!userSession.isLogin() || user == null) {
            return null;
        }
        // City name fills both city and province; gender, country and language are fixed values.
        CityController cityController = CityControllerSingleton.getInstance();
        GetMTUserInfoResult.MTUserInfo userInfo = new GetMTUserInfoResult.MTUserInfo();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        userInfo.gender = 0;
        userInfo.city = cityController.getCityName();
        userInfo.province = cityController.getCityName();
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        userInfo.userChannel = user.userChannel;

        GetMTUserInfoResult result = new GetMTUserInfoResult();
        result.userInfo = userInfo;
        result.uuid = MMPEnvHelper.getEnvInfo().getUUID();
        return result;
    }

    public static class GetMTUserInfo extends AbsGetMTUserInfo {
        @Override
        public void invoke(String param, Empty loginParams, IApiCallback callback) {
            GetMTUserInfoResult result = getMTUserInfo(this, param, loginParams, callback);
            // A null result, meaning no login or no user, becomes a failure.
            if (result == null) {
                notifyFail(callback);
            } else {
                notifySuccess(result, callback);
            }
        }

        @Override
        public boolean isActivityApi(){
            return false;
        }
    }

    public static class AuthorizeFail extends AbsAuthorizeFail {
        @Override
        public void invoke(String param, Empty empty, IApiCallback callback) {
            // Always fails, with null data.
            callback.onFail(null);
        }
    }

    /**
     * Sends one form POST and reports through callback: success with the whole parsed JSON, or
     * failure with null data.
     */
    public static void requestOpenApi(String api, @Nullable Map<String, String> extraParams, long timeout, ApiFunction<?, ?> component, final IApiCallback callback) {
        String appId = component.getAppId();
        // Without an app id this returns before any request, and callback is never called.
        if (appId == null) {
            return;
        }

        String mtToken = UserSession.getInstance().getToken();
        String url = OPEN_API_URL + api;

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("appid", appId);
        // The token is whatever UserSession holds at call time; loginAndRequestOpenApi calls this
        // only after login succeeds.
        formBuilder.add("token", mtToken);
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // The interceptors from HttpCallFactoryHolder come first, and those from NetworkProvider,
        // when present, are added after them.
        List<b0> interceptors = HttpCallFactoryHolder.getInterceptors(false);
        List<b0> extraInterceptors = NetworkProvider.getInterceptors();
        if (extraInterceptors != null) {
            interceptors.addAll(extraInterceptors);
        }

        ClientCall restClient = new ClientCall(NetworkProvider.getCallFactory(), interceptors);

        // The timeout travels as a header; 0 or a negative value becomes "10000", so -1 from
        // callers means the default.
        restClient.bind(new Request.Builder().url(url).method("POST").body(formBuilder.build()).header("retrofit-mt-request-timeout", String.valueOf(timeout <= 0 ? 10000 : timeout)).build()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Non-2xx responses and empty bodies skip parsing and fall to the failure below.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String body = response.body().string();
                        JSONObject data = new JSONObject(body);
                        int code = data.getInt("code");
                        // A nonzero code logs the body and then also the status line below before
                        // failing; a JSON parse error fails the same way.
                        if (code == 0) {
                            callback.onSuccess(data);
                            return;
                        } else {
                            ServiceTrace.debug("requestOpenApi fail: " + body);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ServiceTrace.debug("requestOpenApi fail: HTTP status " + response.code());
                callback.onFail(null);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Transport failures give null data with no logging.
                callback.onFail(null);
            }
        });
    }

    /**
     * Logs in first, then calls the open API; a failed login fails the callback and no request is
     * sent.
     */
    public static void loginAndRequestOpenApi(String api, @Nullable Map<String, String> extraParams, long timeout, ApiFunction<?, ?> component, final IApiCallback callback) {
        requestLogin(component, new ApiCallbackWrapper(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                // Runs only after requestLogin reports success, whether at once or from a login
                // event.
                requestOpenApi(api, extraParams, timeout, component, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    public static class GetUserInfo extends AbsGetUserInfo {
        @Override
        public void invoke(String param, final GetUserInfoParams getUserInfoParams, IApiCallback callback) {
            // Outside the host app the data comes from the open API; inside it, it comes from the
            // local session.
            if (!isInnerApp()) {
                requestUserInfo(param, getUserInfoParams, callback);
            } else {
                // When there is no login, result is null; Gson writes it as "null", which
                // JSONObject rejects, so the catch below fails the callback.
                GetMTUserInfoResult result = getMTUserInfo(this, param, null, callback);
                try {
                    notifySuccess(new JSONObject(JsonUtils.GSON.toJson(result)), callback);
                } catch (JSONException e) {
                    notifyFail(callback);
                }
            }
        }

        public void requestUserInfo(String param, final GetUserInfoParams getUserInfoParams, IApiCallback callback) {
            Map<String, String> params = new HashMap<>();
            // Sent as the text "true" or "false".
            params.put("withCredentials", String.valueOf(getUserInfoParams.withCredentials));
            loginAndRequestOpenApi("/api/getUserInfo", params, -1, this, new ApiCallbackWrapper(callback) {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // Only the inner data object is returned; a response without it fails the
                        // callback.
                        data = data.getJSONObject("data");
                        notifySuccess(data, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiFunction.notifyFail(callback);
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
            onLoginActivityResult(requestCode, data, callback);
        }
    }

    public static class GetPhoneNumber extends AbsGetPhoneNumber {
        @Override
        public void invoke(String param, Empty loginParams, IApiCallback callback) {
            loginAndRequestOpenApi("/api/getPhoneNumber", null, -1, this, new ApiCallbackWrapper(callback) {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // Same unwrapping as in GetUserInfo; any exception here, not only a JSON
                        // one, fails the callback.
                        data = data.getJSONObject("data");
                        notifySuccess(data, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
            onLoginActivityResult(requestCode, data, callback);
        }
    }

    /**
     * Routes login status changes to the task that last started a login or logout.
     */
    static final class UserChangeAction implements Action1<UserCenter.LoginEvent> {

        @Override
        public void call(UserCenter.LoginEvent event) {
            onUserChange(event);
        }

        /**
         * Every event clears the stored task, so only the first event after a login or logout
         * request is routed.
         */
        public void onUserChange(UserCenter.LoginEvent event) {
            ServiceTrace.info("UserModule", "UserChangeAction.call " + event.type.toString());
            // Only login and logout events for a known task other than OTHER reach the router;
            // update events and other types are just logged.
            if (appBrandTask != null && appBrandTask != AppBrandTask.OTHER
                    && (event.type == UserCenter.LoginEventType.logout || event.type == UserCenter.LoginEventType.login)) {
                AppBrandRouterCenter.onLoginStatusChanged(getTaskRouter());
            }
            appBrandTask = null;
        }
    }

    @Nullable
    public static AppBrandTask getTaskRouter(){
        // Null before any login or logout request and after UserChangeAction has handled an event.
        return appBrandTask;
    }
    /**
     * One-shot handler tied to one requestLogin call: the first login event it receives settles
     * the callback.
     */
    public static final class LoginCallbackAction implements Action1<UserCenter.LoginEvent> {
        public IApiCallback callback;
        public Context context;
        public Subscription subscription;

        public LoginCallbackAction(Context context, IApiCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void call(UserCenter.LoginEvent event) {
            onLoginEvent(event);
        }

        public void onLoginEvent(UserCenter.LoginEvent event) {
            // Unsubscribing first keeps later events from reaching this callback a second time.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // Removing the entry stops a later unsuccessful screen result from failing a callback
            // already settled here.
            pendingLoginSubscriptions.remove(callback);
            // With a null context the callback is never called, although the subscription is
            // already gone.
            if (context == null) {
                return;
            }
            ServiceTrace.DEFAULT.log("UserModule", "LoginCallbackAction: call " + event.type);
            // Both login and update count as success, but only when the session confirms a login
            // with a user.
            if (event.type == UserCenter.LoginEventType.login || event.type == UserCenter.LoginEventType.update) {
                UserSession userSession = UserSession.getInstance();
                User user = userSession.getUser();
                if (userSession.isLogin() && user != null) {
                    JSONObject result = new JSONObject();
                    try {
                        // The token is returned as "code", e.g. {"code": token}; if put fails, the
                        // object is still sent without it.
                        result.put("code", user.token);
                    } catch (JSONException e) {
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            } else {
                // Any other event type, such as logout, fails the pending login.
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        }
    }
}
