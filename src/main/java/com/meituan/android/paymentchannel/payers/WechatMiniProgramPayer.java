/*
 * Launches a WeChat mini program as a payment step. pay reads the channel string as JSON, and
 * launchMiniProgram stores its path, user name and type in the instance fields and checks them. It
 * then checks that WeChat is installed and new enough before it builds and sends a launch request.
 * Each failed check reports its own error code through notifyPayFailure, and the host activity is
 * refreshed just before the request is sent. Every method first offers its call to PatchProxy,
 * which may take it over and skip the body.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.PayRefreshListener;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.paymentchannel.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatMiniProgramPayer implements Payer {

    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_PATH = "path";
    public static final String KEY_MINI_PROGRAM_TYPE = "miniProgramType";

    /**
     * Set by launchMiniProgram. userName and miniProgramType keep their previous values when no
     * JSON object is given, while path is overwritten on every call.
     */
    public int miniProgramType;
    public String userName;
    public String path;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The url is the mini program's JSON: its path, user name and type.
     */
    @Override
    public void pay(Activity hostActivity, final String channel, final String payParams) {
        // The JSON comes from the channel argument, not payParams. If parsing fails, parameters
        // stays null and path becomes null, so launchMiniProgram returns early without reporting a
        // failure.
        JSONObject parameters = null;
        try {
            parameters = new JSONObject(channel);
        } catch (Exception e) {
            PayLogger.error("WechatMiniProgramPayer_pay", e.getMessage());
        }
        // For example, {"userName":"u","path":"pages/pay","miniProgramType":0} passes "pages/pay"
        // as the path and keeps the parsed object for the other two keys.
        launchMiniProgram(hostActivity, parameters == null ? null : parameters.optString(KEY_PATH), "wxpay", parameters);
    }

    public void launchMiniProgram(Activity hostActivity, String payParams, final String channel,
                                  JSONObject parameters) {
        Object[] args = {hostActivity, payParams, channel, parameters};
        // When a patch is registered for this method, the call is redirected and the body below is
        // skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12663924)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12663924);
            return;
        }
        this.path = payParams;
        if(parameters != null) {
            // optString gives "" and optInt gives 0 for missing keys, so {"path":"p"} leaves
            // userName empty and the launch stops at the emptiness check.
            userName = parameters.optString(KEY_USER_NAME);
            miniProgramType = parameters.optInt(KEY_MINI_PROGRAM_TYPE);
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
            return;
        }
        String appId = MTPayConfig.getProvider().getWechatKey();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(hostActivity, appId);

        // A null API object ends the call silently, with no dialog and no failure report.
        if (iwxapi != null) {
            if (!iwxapi.isWXAppInstalled()) {
                DialogUtils.showMessage(hostActivity, hostActivity.getString(R.string.paymentchannel__wechat__not_installed));
                notifyPayFailure(hostActivity, "10003", "APP未安装");
            } else if (isSdkVersionTooLow(iwxapi, hostActivity)) {
                notifyPayFailure(hostActivity, "10004", "SDK版本过低");
            } else {
                WXLaunchMiniProgram.Req req = buildLaunchRequest(userName, path, miniProgramType);
                if (req == null) {
                    notifyPayFailure(hostActivity, "10006", "请求三方SDK异常");
                } else {
                    // The host is refreshed before sendReq. If sendReq then returns false, code
                    // 10006 is still reported after the refresh.
                    finishPaymentActivity(hostActivity);
                    if (!iwxapi.sendReq(req))
                        notifyPayFailure(hostActivity, "10006", "请求三方SDK异常");
                }
            }
        }

    }
    public final WXLaunchMiniProgram.Req buildLaunchRequest(String userName, String path, int miniprogramType){
        Object[] args = {userName, path, miniprogramType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13771655)) {
            return (WXLaunchMiniProgram.Req) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13771655);
        }

        // Any exception while filling the request is logged and turns into null, which the caller
        // reports as code 10006.
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = miniprogramType;
            return req;
        } catch (Exception e) {
            PayLogger.error("WechatJsPayer_genWechatPayRequest", e.getMessage());
        }
        return null;
    }


    public final boolean isSdkVersionTooLow(final IWXAPI iwxapi, final Activity hostActivity) {
        Object[] args = {iwxapi, hostActivity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15805981)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15805981);
        }
        // A one-element array lets the anonymous task's onPostExecute write its outcome into this
        // method's local state. It is only ever set to true, and only together with the
        // not-supported dialog.
        final boolean[] result = {false};
        new com.meituan.android.paybase.asynctask.PayAsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    int wxSdkVersion = iwxapi.getWXAppSupportAPI();
                    // lowest WeChat API level accepted here
                    return wxSdkVersion < 570425345;
                } catch (Exception e) {
                    // If the version query throws, the version counts as acceptable.
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean result2) {
                if (result2) {
                    DialogUtils.showMessage(hostActivity, hostActivity.getString(R.string.paymentchannel__wechat__not_supported));
                    result[0] = result2;
                }
            }
        }.exe();
        return result[0];
    }

    public final void notifyPayFailure(Activity hostActivity, String code, String msg) {
        Object[] args = {hostActivity, code, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9654030)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9654030);
        } else {
            PayFailInfo info = new PayFailInfo();
            info.setErrorCodeString(code);
            info.setMsg(msg);
            // This always reports under the wxpay channel with 0 as the third argument, whatever
            // channel pay received.
            PaymentChannelManager.getInstance().onPayFail(hostActivity, "wxpay", 0, info);
        }
    }

    /**
     * Only a host that implements PayRefreshListener and is not already finishing gets
     * onPayRefresh. Any other activity is left untouched.
     */
    public void finishPaymentActivity(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4994296)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4994296);
        } else if (activity instanceof PayRefreshListener && !activity.isFinishing()) {
            ((PayRefreshListener) activity).onPayRefresh();
        }
    }
}
