/*
 * Receives callbacks from the WeChat open SDK. The launching intent, and any later one, goes to
 * handleIntent, which calls back onReq for a message sent from WeChat or onResp for the result of
 * a request this app made. A request becomes a deep link to the in-app home screen that carries
 * the message's extended info as a redirect, with the plain home link as the fallback if anything
 * fails. A response is rebroadcast inside this app's package under the share action with its error
 * code and, for an auth response, its code. Both handlers finish the activity once done.
 */
package com.meituan.qcs.c.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The action and both extra keys form the broadcast sent in onResp, so any receiver must match
     * these exact strings.
     */
    public static final String RESULT_EXTRA = "result";
    public static final String CODE_EXTRA = "code";
    public static final String SHARE_ACTION = "weixinshare";
    /**
     * Passed to every PatchProxy check below: each method first asks PatchProxy whether to hand
     * the call off, and if so it dispatches and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    public IWXAPI wxApi;

    // Locks portrait orientation, except on API 26/27.
    public static void lockPortrait(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 7603959)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 7603959);
            return;
        }
        // Only SDK levels 26 and 27 skip the call; every other level, older or newer, is fixed to
        // portrait.
        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
            activity.setRequestedOrientation(1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 7758311)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 7758311);
            return;
        }
        super.onCreate(bundle);
        lockPortrait(this);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When handleIntent returns false, no handler will run to finish the activity, so it is
        // closed here instead of staying open empty.
        if (!this.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 515364)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 515364);
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, since onNewIntent does not
        // replace it by itself.
        setIntent(intent);
        if (!this.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.isSupport(new Object[]{baseReq}, this, changeQuickRedirect, 2064916)) {
            PatchProxy.accessDispatch(new Object[]{baseReq}, this, changeQuickRedirect, 2064916);
            return;
        }
        // The cast assumes a ShowMessageFromWX.Req whose message holds a WXAppExtendObject; any
        // other request type, or a null message, throws and ends in the catch.
        try {
            openHomeWithRedirect((ShowMessageFromWX.Req) baseReq);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.wxapi.WXEntryActivity",
                    "com.meituan.qcs.c.android.wxapi.WXEntryActivity.onReq(com.tencent.mm.opensdk.modelbase.BaseReq)");
            // Falls back to the home link without a redirect, which also finishes the activity.
            goHome();
        }

    }




    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, 5893793)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, 5893793);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(SHARE_ACTION);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        // Only auth responses carry a code; other responses, such as a share result, get just the
        // result extra.
        if (baseResp instanceof SendAuth.Resp) {
            intent.putExtra(CODE_EXTRA, ((SendAuth.Resp) baseResp).code);
        }
        // errCode is stored as an int, for example BaseResp.ErrCode.ERR_OK, which is 0, on
        // success.
        intent.putExtra(RESULT_EXTRA, baseResp.errCode);
        sendBroadcast(intent);
        finish();
    }

    public final void goHome(){

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14143074)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14143074);
            return;
        }

        IntentUtils.startUri(this, Uri.parse("rideapp://rides.example/cab/home"));
        finish();
    }


    public final void openHomeWithRedirect(ShowMessageFromWX.Req req){

        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, 7213248)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, 7213248);
            return;
        }
        WXMediaMessage wxMsg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        // extInfo is URI-encoded so any '&', '?' or '#' inside it stays within the redirect
        // parameter. The originPath of the link is its own path, the home's, where the home screen
        // reads the redirect.
        Uri uri = Uri.parse("rideapp://rides.example/cab/home?originPath=/cab/home&redirect=" + Uri.encode(obj.extInfo));
        IntentUtils.startUri(this, uri);
        finish();
    }



}
