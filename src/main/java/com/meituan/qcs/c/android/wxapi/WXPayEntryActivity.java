/*
 * Receives WeChat SDK results for this app and hands them off. onCreate fixes portrait through
 * WXEntryActivity.lockPortrait, creates the API object and passes it the intent; handleIntent then
 * calls onResp. onResp forwards the response to CashierLauncher.handleWxResponse and finishes.
 * Requests from WeChat are ignored, and an exception while parsing the first intent is reported
 * and closes the activity.
 */
package com.meituan.qcs.c.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.CashierLauncher;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    public static ChangeQuickRedirect changeQuickRedirect;
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 9948011)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 9948011);
            return;
        }
        super.onCreate(bundle);
        WXEntryActivity.lockPortrait(this);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Failures from handleIntent are logged and the activity is finished here. Otherwise it
        // closes once onResp runs.
        try {
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.wxapi.WXPayEntryActivity",
                    "com.meituan.qcs.c.android.wxapi.WXPayEntryActivity.onCreate(android.os.Bundle)");
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 7451448)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 7451448);
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);
        // The result of handleIntent is not checked here, so a new intent it cannot parse leaves
        // the activity as it was, and an exception from it is not caught in this method.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, 1135696)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, 1135696);
            return;
        }

        // The application context is handed over rather than this activity, which finishes on the
        // next line.
        CashierLauncher.handleWxResponse(getApplicationContext(), baseResp);

        finish();
    }
}
