/*
 * Starts the passport plugin's "weixin" OAuth activity and answers the MSI caller once the
 * activity result comes back, either returning the token's scope directly or binding it to the
 * logged-in account first. The two API entry points delegate to startGetWXAuthInfo or
 * startBindWXAccount, which call startActivityForResult with request code 0x61, and the result
 * arrives later in onActivityResult. Two instance flags tie these steps together:
 * operationInProgress refuses overlapping requests, and bindRequested tells the result handler
 * which path it is on. onActivityResult resets both flags before it returns.
 */
package com.meituan.msi.adapter.wxauthinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.user.MsiUserCenter;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.request.Param;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.sankuai.meituan.oauth.OauthToken;

public class IGetWXAuthInfo implements IMsiGetWXAuthInfo, ActivityResultHandler {

    public static final int errorCodeOperationBusy = 10002;
    /**
     * The busy code that tryBeginOperation reports; it starts at 10002 but is not final, so it can
     * be reassigned at run time.
     */
    public static int busyErrorCode = errorCodeOperationBusy;

    // bind error
    public static final int errorCodeBindCallbackFailed = 20005;
    /**
     * Has the same value as errorCodeAccountFailed, so a caller cannot tell a null bind status
     * from a not-logged-in user by the code alone.
     */
    public static final int errorCodeBindFailed = 20002;

    // auth errors
    public static final int errorCodeAccountFailed = 20002;
    public static final int errorCodeFetchInfoFailed = 20003;
    public static final int errorCodeLoginResultFailed = 20004;

    public static final int errorCodeUnknownResult = -2;
    public static final int errorCodeResultFailed = -3;

    /**
     * Set only by startBindWXAccount; tells onActivityResult to bind the returned token instead
     * of just returning it.
     */
    public boolean bindRequested;
    /**
     * True from a successful tryBeginOperation until onActivityResult clears it; while set, new
     * requests are refused.
     */
    @VisibleForTesting
    public boolean operationInProgress;

    public IGetWXAuthInfo() {
        operationInProgress = false;
        bindRequested = false;
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetWXAuthInfo(MsiContext context) {
        // The cast requires the runtime context to be an MsiContextImpl; any other MsiContext
        // throws ClassCastException before a request starts.
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        ResponseCallback<WXAuthInfoResult> callback = new ResponseCallback<>(apiCallContext);

        startGetWXAuthInfo(apiCallContext, callback);
    }

    @Override
    @MsiApiDefaultImpl
    public void msiBindWXAccount(MsiContext context) {
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        ResponseCallback<WXAuthInfoResult> callback = new ResponseCallback<>(apiCallContext);

        startBindWXAccount(apiCallContext, callback);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onActivityResult(int resultCode, Intent result, final MsiContextImpl oauthCallback) {
        // Any result other than RESULT_OK, cancellation included, goes to the else branch and is
        // reported with code 20004 and a message from the OAuth hook.
        if (resultCode == Activity.RESULT_OK) {
            // A null intent, or an extra that is not an OauthToken, is reported as 20003 without
            // trying to bind.
            if ((result != null)
                    && result.getSerializableExtra("oauth_result") instanceof OauthToken) {
                OauthToken authToken =
                        (OauthToken) result.getSerializableExtra("oauth_result");
                if (bindRequested) {
                    MsiUserCenter userCenter = MsiUserCenter.getInstance();
                    // Binding needs a logged-in user. This early return, like the next two, skips
                    // the clear-up at the end of the method, so it resets both flags itself so
                    // that later requests are not refused as busy.
                    if (userCenter == null || !userCenter.isLogin()) {
                        oauthCallback.onError(500, "用户未登陆示例应用", ApiError.customError(errorCodeAccountFailed));
                        bindRequested = false;
                        operationInProgress = false;
                        return;
                    }

                    // The hook reads the returned intent a second time into the OAuthResult that
                    // the bind presenter takes as its parameter.
                    final OAuthResult oauthModel = PluginManager.getInstance().getOAuthHook().parseResult(result);
                    if (oauthModel == null) {
                        oauthCallback.onError(500, "获取微信账号信息失败", ApiError.customError(errorCodeFetchInfoFailed));
                        bindRequested = false;
                        operationInProgress = false;
                        return;
                    }
                    final OAuthPresenter<Param<OAuthResult>, BindStatus> presenter =
                            PresenterFactory.getInstance().create(ActionType.TYPE_BIND_OAUTH);
                    if (oauthCallback.getActivity() != null) {
                        // The cast needs the caller's activity to be a FragmentActivity; only a
                        // null activity is checked, and it is reported with inner error 58999.
                        presenter.setActivity((FragmentActivity) oauthCallback.getActivity());
                    } else {
                        oauthCallback.onError(500, "绑定微信账号失败", ApiError.innerError(58999));
                        bindRequested = false;
                        operationInProgress = false;
                        return;
                    }

                    // A bind failure answered by the server reaches the caller through this callback
                    // with code 20005; a network failure is only shown as a toast and goes unanswered.
                    presenter.setErrorCallback(
                            new ErrorCallback() {
                                @Override
                                public boolean handle(com.meituan.passport.error.ApiError exception, boolean canceled) {
                                    oauthCallback.onError(
                                            500,
                                            exception.message,
                                            ApiError.customError(errorCodeBindCallbackFailed));
                                    return true;
                                }
                            });

                    presenter.setSuccessCallback(
                            new Callback<BindStatus>() {
                                @Override
                                public void onSuccess(BindStatus bindStatus) {
                                    // A success callback with a null status is still reported to
                                    // the caller as a failure, with code 20002.
                                    if (bindStatus == null) {
                                        oauthCallback.onError(
                                                500, "绑定微信账号失败", ApiError.customError(errorCodeBindFailed));
                                    } else {
                                        WXAuthInfoResult entity = new WXAuthInfoResult();
                                        // The code field carries the token's scope value. Only
                                        // this bind path also fills nickName, taken from the
                                        // server's bind status.
                                        entity.code = authToken.getScope();
                                        entity.nickName = bindStatus.nickName;
                                        oauthCallback.onSuccess(entity);
                                    }
                                }
                            });
                    presenter.setParam(new Param<>(ParamValues.fromValue(oauthModel)));
                    // The result arrives asynchronously through the callbacks above; the flags
                    // below are cleared before it does.
                    presenter.execute();
                } else {
                    // The plain fetch path returns just the code and leaves nickName unset.
                    WXAuthInfoResult entity = new WXAuthInfoResult();
                    entity.code = authToken.getScope();
                    oauthCallback.onSuccess(entity);
                }
            } else {
                oauthCallback.onError(500, "获取微信账号信息失败", ApiError.customError(errorCodeFetchInfoFailed));
            }
        } else {
            // The error message comes from the OAuth hook, which is also given the intent when it
            // is null.
            String errMsg = PluginManager.getInstance().getOAuthHook().parseError(result);
            oauthCallback.onError(500, errMsg, ApiError.customError(errorCodeLoginResultFailed));
        }

        // clear up
        bindRequested = false;
        // Clearing the flags here lets the next request pass tryBeginOperation once this result
        // has been handled.
        operationInProgress = false;
    }

    /**
     * A check-then-set guard on the shared flag. For example, if a second request comes while the
     * first activity is still open, that request gets error 500 with inner code busyErrorCode, and
     * false tells the calling start method to stop.
     */
    public final boolean tryBeginOperation(ApiCallContext context, ApiCallback<WXAuthInfoResult> callback) {
        if (operationInProgress) {
            context.callbackError(500, "操作进行中", ApiError.innerError(busyErrorCode));
            return false;
        }
        operationInProgress = true;
        return true;
    }

    public void startBindWXAccount(
            ApiCallContext context, final ApiCallback<WXAuthInfoResult> callback) {
        if (!tryBeginOperation(context, callback)) {
            return;
        }

        // This flag is set only after the guard succeeds, and startGetWXAuthInfo then skips its
        // own guard. If it did not, the second check would find operationInProgress already true
        // and refuse the bind request as busy.
        bindRequested = true;
        startGetWXAuthInfo(context, callback);
    }

    public void startGetWXAuthInfo(ApiCallContext context, ApiCallback<WXAuthInfoResult> callback) {
        // Traces: on the bind path the guard has already run and bindRequested is true, so this
        // block is skipped. On a plain fetch bindRequested is false, so the guard runs here,
        // exactly once per request.
        if (!bindRequested) {
            if (!tryBeginOperation(context, callback)) {
                return;
            }
        }
        // The result comes back through onActivityResult.
        context.startActivityForResult(
                PluginManager.getInstance().getOAuthHook().getOAuthIntent("weixin"), 0x61);
    }
}
