/*
 * Gives JavaScript synchronous access to map-related settings. Both values come from an
 * MrnUtilProvider that is created on first use and then reused for the life of the module.
 */
package com.sankuai.rn.qcsc.base.mapbiz;

import android.support.annotation.Keep;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.mrn.utils.DefaultMrnUtilProvider;
import com.meituan.android.qcsc.business.mrn.utils.MrnUtilProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

@Keep
public class QcscLBSConfigJavaModule extends QcscReactContextBaseJavaModule {
    /**
     * Null until the first getMrnUtilProvider call, which fills it with a DefaultMrnUtilProvider;
     * a value assigned beforehand is used as is.
     */
    public MrnUtilProvider mIMrnUtilProvider;

    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscLBSConfigJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getMapType() {
        QcscTracer.trace(getName() + ".getMapType");
        // Runs on the JS thread as a blocking call, so the provider lookup must return promptly;
        // the module's context is passed through for the provider to decide.
        return getMrnUtilProvider().getMapType(mContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getRpSDK() {
        QcscTracer.trace(getName() + ".getRpSDK");
        // Goes through getMrnUtilProvider as well, so whichever bridge method is called first
        // creates the provider.
        return getMrnUtilProvider().getRpSdk();
    }

    public MrnUtilProvider getMrnUtilProvider() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "", 4611686018427387904L)) {
            return (MrnUtilProvider) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "");
        } else {
            // Lazy creation; repeated calls return the same instance instead of building a new
            // provider each time.
            if (mIMrnUtilProvider == null) {
                mIMrnUtilProvider = new DefaultMrnUtilProvider();
            }
            return mIMrnUtilProvider;
        }
    }
}
