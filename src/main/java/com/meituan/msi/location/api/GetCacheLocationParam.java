/*
 * Request parameters for the cache-location call. type is limited by its checker annotation to
 * "wgs84" or "gcj02" and set to "wgs84" by the constructor. `_mt` carries the privacy parameters
 * plus a geoCacheOnly flag.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class GetCacheLocationParam {
    @MsiParamChecker(in = {
            "wgs84",
            "gcj02"
    })
    public String type;
    public CacheLocationMtParam _mt;
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetCacheLocationParam() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9732720)) {
            PatchProxy.accessDispatch(args, this, redirect, 9732720);
        } else {
            // The default is assigned only when no patch claims the constructor.
            this.type = "wgs84";
        }
    }

    @MsiSupport
    public class CacheLocationMtParam extends MtPrivacyParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean geoCacheOnly;
    }
}
