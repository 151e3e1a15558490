/*
 * Supplies one FingerprintManager, built on first use from the shared Context, a
 * DefaultFingerprintProvider and the HTTP client under DEFAULT_KEY, unless setProvider has swapped
 * in another Lazy. The field is volatile, so a swap is seen by all threads. A swap after the first
 * get replaces the whole Lazy, so the next call returns the replacement's value instead of the
 * manager already built.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.fingerprint.DefaultFingerprintProvider;

public class FingerprintManagerSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile Lazy<FingerprintManager> fingerprintManagerProvider = new Lazy<FingerprintManager>() {
        @Override
        public FingerprintManager create() {
            return new FingerprintManager(ContextSingleton.getContext(), new DefaultFingerprintProvider(), HttpClientSingleton.getHttpClient(HttpClientSingleton.DEFAULT_KEY));
        }
    };

    public static void setProvider(Lazy<FingerprintManager> fingerprintManagerLazy) {
        Object[] args = {fingerprintManagerLazy};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManagerSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1440531)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1440531);
            return;
        }
        // A null argument is ignored, so setProvider cannot leave the field null for
        // getFingerprintManager to dereference.
        if (fingerprintManagerLazy == null) {
            return;
        }
        fingerprintManagerProvider = fingerprintManagerLazy;
    }

    public static FingerprintManager getFingerprintManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManagerSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3757648)) {
            return (FingerprintManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3757648);
        }
        return fingerprintManagerProvider.get();
    }

}
