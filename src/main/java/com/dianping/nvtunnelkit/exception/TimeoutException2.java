/*
 * A checked Exception, not a SendException, that carries a caller message plus a timeout value
 * readable through getTimeout.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeoutException2 extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timeout;

    public TimeoutException2(String message, long timeout) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message, new Long(timeout)}, this, changeQuickRedirect, 15625845)) {
            PatchProxy.accessDispatch(new Object[]{message, new Long(timeout)}, this, changeQuickRedirect, 15625845);
            // When the redirect handles construction, this return skips the assignment and timeout
            // stays 0.
            return;
        }
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
