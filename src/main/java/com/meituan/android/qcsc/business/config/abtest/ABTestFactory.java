/*
 * Sets up the app's A/B test client: initABTest hands the app info to ABTestLookupHolder, and
 * createABTest wraps the holder's lookup for a context in an ABTestWrapper.
 */
package com.meituan.android.qcsc.business.config.abtest;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestLookup;
import com.sankuai.meituan.abtestv2.ABTestLookupHolder;
import com.sankuai.meituan.abtestv2.AppConfig;

public class ABTestFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wraps the client from ABTestLookupHolder.getInstance so that callers get the debug override in
     * getParamValue.
     */
    public static ABTestLookup createABTest(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14807238)) {
            return (ABTestLookup) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14807238);
        }
        ABTestLookup delegate = ABTestLookupHolder.getInstance(context);
        // Each call builds a new wrapper around whatever lookup the holder returns for this
        // context.
        return new ABTestWrapper(delegate);
    }

    /**
     * Passes the app info straight to ABTestLookupHolder.setAppInfoProvider and does nothing else.
     */
    public static void initABTest(AppConfig appInfo) {
        if (PatchProxy.isSupport(new Object[]{appInfo}, null, changeQuickRedirect, 2401400)) {
            PatchProxy.accessDispatch(new Object[]{appInfo}, null, changeQuickRedirect, 2401400);
        } else {
            ABTestLookupHolder.setAppInfoProvider(appInfo);
        }
    }
}
