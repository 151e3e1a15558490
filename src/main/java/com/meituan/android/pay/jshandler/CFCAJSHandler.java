/*
 * Serves the JavaScript bridge call pay.enterCertificateProcess, which lets a web page work with a
 * digital certificate: sign with it, query its status, or download it. exec reads request_code
 * from the call's argument JSON and dispatches to one of three flows. Each flow replies
 * asynchronously, either through jsCallback with a callback_data object or through jsCallbackError
 * with a negative code. The signing flow keeps its CFCAFlowController in a field so that
 * onActivityResult can pass verification results back to it. The status and download flows share
 * the cfcaWrapper field and first require the native library check to pass. Every overridden
 * method first offers its call to the PatchProxy dispatcher and returns that result when the
 * dispatcher takes it.
 */
package com.meituan.android.pay.jshandler;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.pay.model.CFCAModel.CFCATokenInfo;
import com.meituan.android.pay.model.CFCAModel.CFCAInfo;
import com.meituan.android.pay.model.CFCAModel.CFCAValue;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.CertFlowCallback;
import com.meituan.android.pay.process.CertInstallCallback;
import com.meituan.android.pay.process.PayCallback;
import com.meituan.android.pay.process.ntv.around.CFCAFlowController;
import com.meituan.android.pay.process.ntv.around.CfcaAuthFlow;
import com.meituan.android.pay.process.ntv.around.PayConstants;
import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CFCAJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    /**
     * Replaced by each status or download request, so it holds whichever CfcaAuthFlow was built
     * last.
     */
    public CfcaAuthFlow cfcaWrapper;
    /**
     * Created only for signing requests from a FragmentActivity; onActivityResult forwards
     * verification results to whichever controller was created last.
     */
    public CFCAFlowController cfcaFlowController;

    /**
     * Static patch dispatcher checked at the top of each overridden method; when it reports
     * support for the method's numeric id, the dispatched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accepted values of the request_code argument; each one selects a branch in exec.
     */
    public static final String KEY_SIGN_CERT = "getCertificateSignResult";
    public static final String KEY_GET_CERT_STATUS = "getCertificateStatus";
    public static final String KEY_DOWNLOAD_CERT = "downloadCertificate";

    /**
     * Keys read from the bridge arguments or written into the callback data sent to the page.
     */
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_REQUEST_DATA = "request_data";
    public static final String KEY_CERT_STATUS = "certificate_status";
    public static final String KEY_CERT_NUM = "certificate_num";
    public static final String KEY_REAL_NAME_URL = "real_name_auth_url";
    public static final String KEY_VERIFY_TYPES = "verify_types";
    public static final String KEY_DOWNLOAD_CERT_RESULT = "download_certificate_result";

    public static final String SCENE_WALLET = "wallet_setting";

    /**
     * Negative error codes passed to jsCallbackError; -404 and -405 sit outside the -406 to -412
     * run but are used the same way.
     */
    public static final int REQUEST_CODE_ERR_CODE = -406;
    public static final int ACTIVITY_NULL_ERR_CODE = -407;
    public static final int ERR_CERT_STATUS_CODE = -408;
    public static final int ERR_VERIFY_TYPE_NULL_CODE = -409;
    public static final int ERR_DATA_IS_NULL = -410;
    public static final int ACTIVITY_IS_ILLEGAL = -411;
    public static final int ERR_SO_LOAD_FAIL_CODE = -412;
    public static final int ERR_DOWNLOAD_CODE = -404;
    public static final int JS_ERR_CODE = -405;


    @Override
    public String getMethodName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CFCAJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3724758)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3724758);
        }
        // Bridge method name that routes web calls to this handler.
        return "pay.enterCertificateProcess";
    }

    @Override
    public String getSignature() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CFCAJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13389188)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13389188);
        }
        // Fixed signature string handed to the bridge as is; nothing here computes or checks it.
        return "jlFu3aP4HSKiZPQUlUbRmbB2a1fGQoUry5YQIo1AMeNX9XCSP7pkfQ3SYI9+xK95TG5EB+AWPR6pWKsx42UVrA==";
    }

    @Override
    public Class<?> getHandlerClass() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CFCAJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3218426)) {
            return (Class) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3218426);
        }
        // Uses the runtime class, so a subclass reports itself rather than CFCAJSHandler.
        return getClass();
    }

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CFCAJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6647159)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6647159);
            return;
        }
        // A missing bean, argument JSON, host or activity all produce the same -407 code, so the
        // page cannot tell which piece was absent.
        if (jsBean() == null || jsBean().argsJson == null || (jsHost() == null) || (jsHost().getActivity() == null)) {
            jsCallbackError(ACTIVITY_NULL_ERR_CODE, "activity为null");
            return;
        }
        final Activity activity = jsHost().getActivity();
        final JSONObject jsonObject = jsBean().argsJson;
        // optString never returns null, so the switch cannot throw on a missing key; an absent
        // code falls through to the default branch.
        final String requestCode = jsonObject.optString(KEY_REQUEST_CODE);
        // Exposure event logged for every call that passed the null checks, before the request
        // code is validated.
        AnalyseReporter.mge("b_pay_00ognwvy_sc", new BaseAnalyseReporter.AnalyseParamBuilder()
                .add("scene", SCENE_WALLET)
                .build(), ActivityUtils2.getPSCID(activity));
        // Both objects are created once per exec call and captured by the callbacks below; each
        // callback fills data, wraps it under callback_data, then calls jsCallback.
        final JSONObject data = new JSONObject();
        final JSONObject callbackData = new JSONObject();
        switch (requestCode) {
            case KEY_SIGN_CERT:
                // request_data is read as a JSON string and mapped onto BankInfo; the result is
                // null-checked below before any flow starts.
                BankInfo bankInfo = GsonUtils2.getGson().fromJson(jsonObject.optString(KEY_REQUEST_DATA), BankInfo.class);
                if (activity instanceof FragmentActivity) {
                    // CFCAFlowController takes a FragmentActivity, so any other activity type gets
                    // -411 instead.
                    cfcaFlowController = new CFCAFlowController((FragmentActivity) activity);
                    if (bankInfo != null) {
                        // Both outcomes close the controller's progress dialog first, then reply
                        // with sign_certificate_status set to levelOne on success or levelZero on
                        // failure.
                        cfcaFlowController.startWithCallback(activity, bankInfo, new PayCallback() {
                            @Override
                            public void onSuccess(CFCATokenInfo cfcaTokenInfo) {
                                cfcaFlowController.dismissProgressDialog(activity);
                                try {
                                    data.put("sign_certificate_status", PayConstants.levelOne);
                                    // The token info's user name and token become the client
                                    // signature info and the server's original text for the page.
                                    data.put("client_trans_sig_info", cfcaTokenInfo.getUserName());
                                    data.put("server_sig_origin_text", cfcaTokenInfo.getToken());
                                    callbackData.put("callback_data", data);
                                    jsCallback(callbackData);
                                } catch (JSONException e) {
                                    PayLogger.error("CFCAJSHandler_KEY_SIGN_CERT_getCFCASignInfo_getCFCASignInfo", e.getMessage());
                                    jsCallbackError(JS_ERR_CODE, "js解析异常");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                cfcaFlowController.dismissProgressDialog(activity);
                                try {
                                    // A failure is still reported through jsCallback rather than
                                    // jsCallbackError, so the page must read the status field to
                                    // tell the two outcomes apart.
                                    data.put("sign_certificate_status", PayConstants.levelZero);
                                    callbackData.put("callback_data", data);
                                    jsCallback(callbackData);
                                } catch (JSONException e) {
                                    PayLogger.error("CFCAJSHandler_KEY_SIGN_CERT_getCFCASignInfo_onError", throwable.getMessage());
                                }
                            }
                        });
                    } else {
                        jsCallbackError(ERR_DATA_IS_NULL, "bankInfo为空");
                    }
                } else {
                    jsCallbackError(ACTIVITY_IS_ILLEGAL, "activity不合法");
                }
                break;
            case KEY_GET_CERT_STATUS:
                // Status and download both build a fresh CfcaAuthFlow before checking the native
                // library, so cfcaWrapper is replaced even when the request then fails with -412.
                cfcaWrapper = new CfcaAuthFlow(activity);
                // Returning here ends exec; it has the same effect as break because nothing
                // follows the switch.
                if (!MTPayConfig.isHkeSoLoaded()) {
                    jsCallbackError(ERR_SO_LOAD_FAIL_CODE, "libhke.so文件加载异常");
                    return;
                }
                cfcaWrapper.startAuthFlow(new CertFlowCallback() {
                    @Override
                    public void onSuccess(CFCAInfo cfcaInfo) {
                        try {
                            // The cert hash selects the reply. modeDefault with a non-empty main
                            // text returns the certificate number. modeSelected returns only the
                            // status. modeAlternate with a non-empty signature returns that
                            // signature as the real-name auth URL. Any other combination, or a
                            // null info, yields -408.
                            if (cfcaInfo != null && TextUtils.equals(cfcaInfo.getCertHash(), PayConstants.modeDefault)
                                    && !TextUtils.isEmpty(cfcaInfo.getMainText())) {
                                data.put(KEY_CERT_STATUS, PayConstants.modeDefault);
                                data.put(KEY_CERT_NUM, cfcaInfo.getMainText());
                                callbackData.put("callback_data", data);
                                jsCallback(callbackData);
                            } else if (cfcaInfo != null && TextUtils.equals(cfcaInfo.getCertHash(), PayConstants.modeSelected)) {
                                data.put(KEY_CERT_STATUS, PayConstants.modeSelected);
                                callbackData.put("callback_data", data);
                                jsCallback(callbackData);
                            } else if (cfcaInfo != null && TextUtils.equals(cfcaInfo.getCertHash(), PayConstants.modeAlternate)
                                    && !TextUtils.isEmpty(cfcaInfo.getCertSig())) {
                                data.put(KEY_CERT_STATUS, PayConstants.modeAlternate);
                                data.put(KEY_REAL_NAME_URL, cfcaInfo.getCertSig());
                                callbackData.put("callback_data", data);
                                jsCallback(callbackData);
                            } else {
                                jsCallbackError(ERR_CERT_STATUS_CODE, "获取证书状态异常");
                            }
                        } catch (JSONException e) {
                            PayLogger.error("CFCAJSHandler_KEY_GET_CERT_STATUS_getCertificattionStatus_getCFCAInfo", e.getMessage());
                            jsCallbackError(JS_ERR_CODE, "js解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error from the status flow maps to the same -408 code used for an
                        // unrecognised status.
                        jsCallbackError(ERR_CERT_STATUS_CODE, "获取证书状态异常");
                    }
                }, SCENE_WALLET);
                break;
            case KEY_DOWNLOAD_CERT:
                cfcaWrapper = new CfcaAuthFlow(activity);
                if (!MTPayConfig.isHkeSoLoaded()) {
                    jsCallbackError(ERR_SO_LOAD_FAIL_CODE, "libhke.so文件加载异常");
                    return;
                }
                // For downloads, request_data must be a JSON object, unlike the string parsed for
                // signing, and it must carry a non-empty verify_types.
                JSONObject object = jsonObject.optJSONObject(KEY_REQUEST_DATA);
                if (object != null && !TextUtils.isEmpty(object.optString(KEY_VERIFY_TYPES))) {
                    cfcaWrapper.downloadCertificate(new CertInstallCallback() {
                        @Override
                        public void onSuccess(CFCAValue cfcaValue) {

                            try {
                                // The download result value is passed to the page unchanged under
                                // download_certificate_result.
                                data.put(KEY_DOWNLOAD_CERT_RESULT, cfcaValue.getValue());
                                callbackData.put("callback_data", data);
                                jsCallback(callbackData);
                            } catch (JSONException e) {
                                PayLogger.error("CFCAJSHandler_KEY_DOWNLOAD_CERT_getCertificationDownloadInfo_getDownloadInfo", e.getMessage());
                                jsCallbackError(JS_ERR_CODE, "js解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Every download failure maps to -404, whatever the throwable reports.
                            jsCallbackError(ERR_DOWNLOAD_CODE, "数字证书下载异常");
                        }

                    }, object.optString(KEY_VERIFY_TYPES), SCENE_WALLET);
                } else {
                    // The failure is logged as an analytics event before the page receives -409.
                    AnalyseReporter.mge("b_pay_uzgcgqq7_sc", new BaseAnalyseReporter.AnalyseParamBuilder()
                                    .add("scene", SCENE_WALLET)
                                    .add("action", "fail")
                                    .add("fail_message", "数字证书下载异常verifyType异常")
                                    .build(),
                            ActivityUtils2.getPSCID(activity));
                    jsCallbackError(ERR_VERIFY_TYPE_NULL_CODE, "数字证书下载异常verifyType异常");
                }
                break;
            default:
                // Unknown request codes, including a missing one, end here with -406.
                jsCallbackError(REQUEST_CODE_ERR_CODE, "requestCode异常");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect = CFCAJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7907845)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7907845);
            return;
        }
        // The base handler sees every result first; only results carrying
        // PayConstants.requestCodeVerify go on to the signing controller.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayConstants.requestCodeVerify) {
            cfcaFlowController.onActivityResult(requestCode, resultCode, data);
        }
    }
}
