/*
 * Reports a network failure as a checked IOException that carries a numeric code and a
 * description, so callers can catch it with other I/O errors and read both values through getters.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public final class NetworkException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;
    public String description;

    public NetworkException(int code, String description) {
        super(description);
        Object[] objArr = new Object[]{Integer.valueOf(code), description};
        ChangeQuickRedirect changeQuickRedirect = NetworkException.changeQuickRedirect;
        // When a patch redirect is supported, the fields below are never assigned and stay 0 and
        // null, although getMessage still returns the description passed to super.
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8257701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8257701);
        } else {
            this.code = code;
            this.description = description;
        }
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
