/*
 * Passes a numeric result from the web page back to the hosting activity: exec reads "result" from
 * the call's JSON arguments, puts it in an Intent extra under the same key, and sets that Intent
 * as the activity's result with code -1 (RESULT_OK). No JavaScript callback is made on either
 * path, and nothing happens when the host has no activity.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.Intent;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdentityAuthenticationUnregisterHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IdentityAuthenticationUnregisterHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "143e981d2f8962750463892ce8fb600f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "143e981d2f8962750463892ce8fb600f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca39d593ad70a6c2e26d3505f2c223a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca39d593ad70a6c2e26d3505f2c223a7", new Class[0], Void.TYPE);
        } else if (jsHost().getActivity() != null) {
            // optInt returns 0 when "result" is missing or not a number, so the activity then
            // reports 0.
            int result = jsBean().argsJson.optInt("result");
            Intent intent = new Intent();
            intent.putExtra("result", result);
            // The result reaches this activity's caller only when the activity finishes, which
            // this handler does not do itself.
            jsHost().getActivity().setResult(-1, intent);
        }
    }
}
