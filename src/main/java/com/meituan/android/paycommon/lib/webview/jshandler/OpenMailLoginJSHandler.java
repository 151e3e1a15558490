/*
 * Runs a mail-login flow for the web page and sends its outcome back through the JavaScript
 * callback. exec creates a new MailLoginSession from the factory and starts it with the host and
 * the call data. The session is kept in a field so that onActivityResult can later have it parse
 * the returned Intent. That ties the two calls together: exec must run first on the same handler
 * instance, and a result is delivered only for request code 402 with RESULT_OK and non-null data.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.Intent;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MailLoginSession;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MailLoginSessionFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenMailLoginJSHandler extends PayBaseJSHandler {
    private static final boolean DEBUG = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until exec runs, and replaced on every exec; onActivityResult checks for null before
     * using it.
     */
    private MailLoginSession webTransactionBorder;

    public OpenMailLoginJSHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b6e836110496b76ad897a48fcf1f910", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b6e836110496b76ad897a48fcf1f910", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78c72aec3fd778faf768a207d98ba2fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78c72aec3fd778faf768a207d98ba2fe", new Class[0], Void.TYPE);
            return;
        }
        // Each call gets a new session, so after repeated invocations only the latest session
        // parses the returned result.
        this.webTransactionBorder = MailLoginSessionFactory.create();
        this.webTransactionBorder.start(jsHost(), jsBean());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5f130dbc82362226ae53d0802f2feff0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5f130dbc82362226ae53d0802f2feff0", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a cancelled login returns resultCode 0, so no callback reaches the page. A
        // result under any request code other than 402 is likewise ignored here.
        if (requestCode == 402 && resultCode == -1 && data != null && this.webTransactionBorder != null) {
            jsCallback(this.webTransactionBorder.parseResult(data));
        }
    }
}
