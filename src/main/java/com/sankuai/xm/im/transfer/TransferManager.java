/*
 * Forwards setup and event data to the FileManager singleton and keeps no state of its own. init
 * hands FileManager the context, then the log level, then the log directory. setUidAndToken passes
 * the uid and three strings to recordEvent. Each method skips this forwarding when PatchProxy
 * reports a redirect for its id.
 */
package com.sankuai.xm.im.transfer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.FileManager;

public class TransferManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void init(Context context, int logLevel, String logDir) {
        Object[] objArr = {context, new Integer(logLevel), logDir};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14328817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14328817);
            // Without this return, FileManager would still be configured after the patched code
            // had run.
            return;
        }
        FileManager.getInstance().init(context);
        FileManager.getInstance().setLogLevel(logLevel);
        FileManager.getInstance().setLogDir(logDir);
    }

    public void setUidAndToken(long uid, String serverInfo, String device, String client) {
        Object[] objArr = {new Long(uid), serverInfo, device, client};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9387143)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9387143);
        } else {
            // Reached only when no redirect applies; all four arguments reach recordEvent
            // unchanged and in the same order.
            FileManager.getInstance().recordEvent(uid, serverInfo, device, client);
        }
    }
}
