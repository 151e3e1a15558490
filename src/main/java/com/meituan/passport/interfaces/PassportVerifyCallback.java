/*
 * Retrofit callback that launches a Yoda verification when ApiExceptions marks the error code as a
 * cancel-verify code, and shows any other error as a toast. The activity is held weakly, so
 * verification is skipped once it is gone. Outcomes go to the first or second Yoda monitor module,
 * chosen by whether the code is a human-verification cancel. Except for a cancel, they also go to
 * PassportSession through navigateToVerify. Subclasses implement onSuccess and onYodaVerified and
 * may override onYodaCancelled, onYodaError and showErrorToast.
 */
package com.meituan.passport.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUiConfig;
import com.meituan.passport.PassportResources;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.FirstYodaVerifyModule;
import com.meituan.passport.exception.skyeyemonitor.module.SecondYodaVerifyModule;
import com.meituan.passport.handler.YodaVerificationHandler;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportSession;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Retrofit 请求回调，遇到需要验证的错误码时调起 Yoda 验证
 */

public abstract class PassportVerifyCallback<T> extends PassportBaseCallback<T> {

    /**
     * A weak reference, so the callback does not keep the activity alive; getActivity returns null
     * once it has been collected.
     */
    public WeakReference<FragmentActivity> activityRef;
    public String loginType;
    public String action;
    /**
     * Starts true and goes into every report; nothing in this class changes it.
     */
    public boolean isFirstAttempt = true;

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * sceneInfo must be non-null; loginType and action are copied once here.
     */
    public PassportVerifyCallback(FragmentActivity activity, SceneInfo sceneInfo) {
        activityRef = new WeakReference<>(activity);
        loginType = sceneInfo.loginType;
        action = sceneInfo.action;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Every response is forwarded to onSuccess with no status check.
        onSuccess(call, response);
    }

    @Override
    public void onApiError(final Call<T> call, @NonNull final ApiException exception) {
        Integer code = exception.code;
        if (ApiExceptions.isCancelVerifyCode(code)) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            String ticket;
            String requestCode;
            YodaUiConfig yodaUiConfig = null;
            // For code 101157 the ticket comes from userTicket and requestCode from param read as
            // a query string, e.g. param "requestCode=abc&x=1" gives requestCode "abc"; a titled
            // UI config is also built.
            if (exception.code == 101157) {
                HashMap<String, String> params = Utils.parseParams(exception.data, "userTicket", "param");
                ticket = params.get("userTicket");
                String param = params.get("param");
                // The leading "?" makes Uri treat the whole param value as a query string.
                Uri uri = Uri.parse("?" + param);
                requestCode = uri.getQueryParameter("requestCode");
                // 单独设置 title 等 ui 参数
                yodaUiConfig = YodaUiConfig.create().setTitle(activity.getResources().getString(PassportResources.LoginStrings.passport_confirm_title))
                        .M(activity.getResources().getString(PassportResources.LoginStrings.passport_confirm_toast));
                // The style resource is applied only when getStyleRes does not return -1.
                int resId = DeviceUtils.getStyleRes(activity, 2);
                if (resId != -1) {
                    yodaUiConfig.setStyleRes(resId);
                }
            } else {
                // Every other code reads ticket and requestCode straight from the exception data.
                HashMap<String, String> params = Utils.parseParams(exception.data, "ticket", "requestCode");
                ticket = params.get("ticket");
                requestCode = params.get("requestCode");
            }
            // The net-env plugin is registered before verification starts, so Yoda sees the mapped
            // environment.
            initNetEnv();
            //是否是人机验证
            final boolean humanVerification = ApiExceptions.isHumanVerificationCancel(exception.code);
            // The session first records the original error code; later it records 1 on a response
            // or the Yoda error code on failure.
            navigateToVerify(activity, humanVerification, exception.code);
            final String ticketCopy = ticket;
            YodaVerificationHandler verificationHandler = new YodaVerificationHandler(activity);
            verificationHandler.setUiConfig(yodaUiConfig);
            verificationHandler.startVerify(requestCode, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    // Subclasses get the original exception, the response code and the ticket; an
                    // empty responseCode still reaches onYodaVerified but is reported as failure
                    // code 1 with type no_response_code.
                    onYodaVerified(exception, requestCode, responseCode, ticketCopy);
                    navigateToVerify(activity, humanVerification, 1);
                    //上报验证结果
                    if (TextUtils.isEmpty(responseCode)) {
                        reportYodaVerify(humanVerification, 1, "没有responseCode", "no_response_code");
                    } else {
                        reportVerifyResult(humanVerification);
                    }
                }

                @Override
                public void onCancel(String requestCode) {
                    LogUtils.d("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
                    // A cancel calls the hook and reports failure code 0, but sends nothing to
                    // PassportSession.
                    onYodaCancelled(exception);
                    reportYodaVerify(humanVerification, 0, "取消验证", "cancel");
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error yodaError) {
                    // yodaError may be null; -999 then stands in as the code in the log, the
                    // session report and the failure report.
                    LogUtils.d("PassportVerifyCallback.onFail", "YodaVerificationHandler onError code = " + (yodaError != null ? yodaError.code : "-999"), "onError msg = " + (yodaError != null ? yodaError.message : "-999"));
                    onYodaError(exception, requestCode, yodaError);
                    navigateToVerify(activity, humanVerification, yodaError != null ? yodaError.code : -999);
                    reportYodaVerify(humanVerification, yodaError != null ? yodaError.code : -999, "验证失败", "failed");
                }
            });
        } else {
            // A recoverable code only adds a log line; both cases end in showErrorToast.
            if (ApiExceptions.isRecoverableCode(exception)) {
                LogUtils.d("PassportVerifyCallback.onFail", "isRickControlDenied", "");
            }
            showErrorToast(call, exception);
        }
    }

    /**
     * Returns null when there is no reference or the activity has been collected.
     */
    public FragmentActivity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * 用户取消验证时回调
     *
     * @param exception
     */
    public void onYodaCancelled(@NonNull ApiException exception) {

    }

    /**
     * 验证出错时回调，yodaError 可能为空
     *
     * @param exception
     * @param requestCode
     * @param yodaError
     */
    public void onYodaError(@NonNull ApiException exception, String requestCode, com.meituan.android.yoda.retrofit.Error yodaError) {

    }

    /**
     * 验证返回结果时回调
     *
     * @param exception
     * @param requestCode
     * @param responseCode
     * @param ticket
     */
    public abstract void onYodaVerified(@NonNull ApiException exception, String requestCode, String responseCode, String ticket);

    /**
     * 日志记录
     * humanVerification true first_yoda_verify  ，false second_yoda_verify
     *
     * @param code
     * @param verifyMsg
     * @param type
     */
    public final void reportYodaVerify(boolean humanVerification, int code, String verifyMsg, String type) {
        // The type is appended to the event name, e.g. humanVerification true with type "cancel"
        // gives "first_yoda_verify_cancel".
        if (humanVerification) {
            FirstYodaVerifyModule.reportFailure(code, verifyMsg, loginType, isFirstAttempt, "first_yoda_verify_" + type);
        } else {
            SecondYodaVerifyModule.reportFailure(code, verifyMsg, loginType, isFirstAttempt, "second_yoda_verify_" + type);
        }
    }

    public final void reportVerifyResult(boolean humanVerification) {
        if (humanVerification) {
            FirstYodaVerifyModule.reportSuccess(loginType, isFirstAttempt);
        } else {
            SecondYodaVerifyModule.reportSuccess(loginType, isFirstAttempt);
        }
    }

    /**
     * The toast appears only while the activity is alive; its text is the exception message, which
     * PassportBaseCallback has already localized for failures that were not ApiExceptions.
     */
    public void showErrorToast(Call<T> call, @NonNull ApiException exception) {
        if (activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                ToastHelper.makeToast(activity, exception.getMessage()).show();
            }
        }
    }

    /**
     * Human-verification reports also carry action; second-verification reports do not.
     */
    public final void navigateToVerify(@NonNull FragmentActivity activity, boolean humanVerification, int verifyCode) {
        if (humanVerification) {
            PassportSession.getInstance().reportFirstYodaVerify(activity, loginType, action, verifyCode);
        } else {
            PassportSession.getInstance().reportSecondYodaVerify(activity, loginType, verifyCode);
        }

    }

    // 网络环境为 3 时返回 5，其余返回 1
    public final int mapNetEnv(int netEnv) {
        // E.g. 3 maps to 5, while 0 or 7 maps to 1.
        if (netEnv != 3) {
            return 1;
        }
        return 5;
    }

    /**
     * 初始化自定义的网络环境
     */
    public final void initNetEnv() {
        // Each call registers a new plugin, and the plugin reads the network provider's value on
        // every getNetEnv call.
        com.meituan.android.yoda.plugins.PluginManager.getInstance().register(new com.meituan.android.yoda.plugins.NetEnvPlugin() {
            @Override
            public int getNetEnv() {
                return mapNetEnv(PluginManager.getInstance().getNetworkProvider().getNetEnv());
            }
        });
    }

}
