/*
 * Gives React Native JavaScript promise-based string storage on the KeyValueStore instance for the
 * React application context, plus a pass-through to PreviewCacheFetcher for cached preview files.
 * saveString and getString use that same store, so a value saved under a key is what a later
 * getString for that key reads; getString passes "" alongside the key when reading. The module
 * registers under the name QcscStoreModule.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.KeyValueStore;
import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewCacheFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QcscStoreModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscStoreModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QcscStoreModule";
    }


    @ReactMethod
    public void saveString(String key, String value, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{key, value, promise}, this, changeQuickRedirect, false, "57bc171bcd6bfb038916af778c114a66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value, promise}, this, changeQuickRedirect, false, "57bc171bcd6bfb038916af778c114a66");
            return;
        }
        QcscTracer.trace(getName() + ".saveString");
        // The promise is resolved with true right after put, with no reject path in this method,
        // so JavaScript learns nothing about how the store handled the write.
        KeyValueStore.getInstance(getReactApplicationContext()).put(key, value);
        promise.resolve(true);
    }

    @ReactMethod
    public void getString(String key, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{key, promise}, this, changeQuickRedirect, false, "9aefd18edaec2c5da0fabd13b532dfa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, promise}, this, changeQuickRedirect, false, "9aefd18edaec2c5da0fabd13b532dfa5");
            return;
        }
        QcscTracer.trace(getName() + ".getString");
        // The stored value is resolved as is; this method never rejects the promise.
        promise.resolve(KeyValueStore.getInstance(getReactApplicationContext()).get(key, ""));
    }


    @ReactMethod
    public void fetchCacheFile(String bundleName, String componentName, Promise promise) {
        QcscTracer.trace(getName() + ".fetchCacheFile");
        // A new fetcher is made per call and the promise is handed over untouched, so resolving or
        // rejecting it is left to PreviewCacheFetcher; there is no PatchProxy guard here.
        new PreviewCacheFetcher().fetch(bundleName, componentName, promise);
    }

}
