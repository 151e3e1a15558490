/*
 * A checked SendException with the fixed message "Send tunnel no secure.". It holds no state
 * beyond that message, and its type is what tells it apart.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendTunnelNoSecureException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendTunnelNoSecureException() {
        super("Send tunnel no secure.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11644826)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11644826);
        }
    }
}
