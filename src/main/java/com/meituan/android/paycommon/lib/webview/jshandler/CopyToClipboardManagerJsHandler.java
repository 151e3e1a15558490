/*
 * Copies a string sent by web page JavaScript into the system clipboard and tells the page it
 * worked. exec reads the "text" argument from the call's JSON and stores it as a plain-text clip
 * through the host's context, then fires the success callback; without a context it fires the
 * pay-error callback instead.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CopyToClipboardManagerJsHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CopyToClipboardManagerJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40bde6f6b6253aa2dc10008a743a5964", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40bde6f6b6253aa2dc10008a743a5964", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f987804815da6661f2bbf8dca2d183b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f987804815da6661f2bbf8dca2d183b2", new Class[0], Void.TYPE);
        } else if (jsHost().getContext() != null) {
            // optString returns an empty string, not null, when "text" is absent, so an empty clip
            // is still written and success is still reported.
            String text = jsBean().argsJson.optString("text");
            ClipboardManager clipboard = (ClipboardManager) jsHost().getContext().getSystemService("clipboard");
            // The same string serves as both the clip's label and its content.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
            jsCallback();
        } else {
            jsCallbackPayError();
        }
    }
}
