/*
 * Picks the raw HTTP call factory MRN uses for a context. A factory set on MRNConfigManager wins;
 * otherwise the active ConfigProvider supplies one. Either choice is recorded in JsErrorLogger.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.utils.JsErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

public class RawCallProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RawCallFactory getCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2529891)) {
            return (RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2529891);
        }

        RawCallFactory rawCallFactory = MRNConfigManager.getInstance().getRawCallFactory();
        if (rawCallFactory != null) {
            // cfInfo keeps only the latest choice; the cf1 and cf2 prefixes tell which source
            // supplied it.
            JsErrorLogger.cfInfo = "cf1=" + rawCallFactory.getClass().getSimpleName();
            JsErrorLogger.logJsError("RawCallProvider@getInstance", "getCallFactory1=" + rawCallFactory);
            return rawCallFactory;
        }

        rawCallFactory = ConfigProviderHolder.getActiveProvider().getRawCallFactory(context);
        // May still be null if the active provider returns none; cfInfo then ends in null, and
        // null is returned to the caller.
        JsErrorLogger.cfInfo = "cf2=" + (rawCallFactory != null ? rawCallFactory.getClass().getSimpleName() : "null");
        JsErrorLogger.logJsError("RawCallProvider@getInstance", "getCallFactory2=" + rawCallFactory);
        return rawCallFactory;
    }
}
