/*
 * Launches the AlipayHK app for a payment. pay checks the activity and the app install, pulls a
 * scheme URL out of a JSON payload with parseSchemeUrl, and opens it with an ACTION_VIEW intent.
 * Each failure after the null-activity check goes through showFailure, which reports status 0 with
 * an error code to the shared PayChannelManager under channel "alipayhk_app". After a launch that
 * does not throw, notifyActivityFinish lets the host activity refresh.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.PayRefreshListener;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.android.paymentchannel.R;
import com.meituan.android.paymentchannel.utils.AppInstallUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AlipayHkPayer implements Payer {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void pay(Activity activity, String url, String key) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body is skipped; every method in these payers opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{activity, url, key}, this, changeQuickRedirect, 56542)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, key}, this, changeQuickRedirect, 56542);
            return;
        } else if (activity == null) {
            // A null activity returns without any toast or reported result.
            return;
        } else if (!AppInstallUtils.isAlipayHkInstalled(activity)) {
            // If the app is missing, the user gets a toast and the caller gets error 10003.
            DialogUtils.showToast(activity, activity.getString(R.string.paymentchannel__alipay_hk__not_installed));
            showFailure(activity, "10003", "APP未安装");
            return;
        }
        String aliHkUrl = parseSchemeUrl(url);
        // parseSchemeUrl returns null for empty or non-JSON input, and optString returns an empty
        // string for a missing key, so both cases end here with 10001.
        if (TextUtils.isEmpty(aliHkUrl)) {
            showFailure(activity, "10001", "url为空");
            return;
        }
        try {
            Uri aliHkUrlUri = Uri.parse(aliHkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, aliHkUrlUri);
            // NEW_TASK lets the external app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // This runs only when startActivity did not throw, and it reports no pay result
            // itself.
            notifyActivityFinish(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported as 10000, for example ActivityNotFoundException when
            // nothing handles the scheme.
            showFailure(activity, "10000", "未知错误");
        }
    }

    public final String parseSchemeUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3638107)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3638107);
        } else if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(url);
            return jsonObject.optString("scheme_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void showFailure(Activity activity, String errorCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{activity, errorCode, msg}, this, changeQuickRedirect, 556057)) {
            PatchProxy.accessDispatch(new Object[]{activity, errorCode, msg}, this, changeQuickRedirect, 556057);
            return;
        }
        PayFailInfo payFailInfo = new PayFailInfo();
        payFailInfo.setErrorCodeString(errorCode);
        payFailInfo.setMsg(msg);
        PayChannelManager.getInstance().notifyPayResult(activity, "alipayhk_app", 0, payFailInfo);
    }

    public final void notifyActivityFinish(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 180195)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 180195);
            return;
        }
        // Only an activity that implements PayRefreshListener and is not already finishing gets
        // told to refresh.
        if (activity instanceof PayRefreshListener && !activity.isFinishing()) {
            ((PayRefreshListener) activity).onPayRefresh();
        }
    }
}
