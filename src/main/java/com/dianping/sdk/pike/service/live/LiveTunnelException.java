/*
 * Checked exception whose numeric code tells callers of LiveTunnelManager.createTunnel why no
 * tunnel was returned.
 */
package com.dianping.sdk.pike.service.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveTunnelException extends Exception {

    /**
     * createTunnel throws 10001 when the feature switch is off, 10002 at the tunnel limit and
     * 10003 for a null config. It does not throw 10004.
     */
    public static final int CODE_NOT_ENABLED = 10001;
    public static final int CODE_MAX_COUNT = 10002;
    public static final int CODE_NULL_CONFIG = 10003;
    public static final int CODE_SERVICE_ERROR = 10004;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;

    public LiveTunnelException(int code, String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 15471861)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 15471861);
            return;
        }
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
