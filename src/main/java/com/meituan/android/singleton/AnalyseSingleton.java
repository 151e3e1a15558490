/*
 * Shares one access point to an AnalyseInfo. get returns the Lazy provider's value, which create()
 * builds with the no-argument constructor, unless the PatchProxy check in get dispatches the call
 * elsewhere.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Lazy<AnalyseInfo> provider = new Lazy<AnalyseInfo>() {
        @Override
        public AnalyseInfo create() {
            return new AnalyseInfo();
        }
    };

    public static AnalyseInfo get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5872142)) {
            return (AnalyseInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5872142);
        }
        return provider.get();
    }

}
