/*
 * Exposes the app's current runtime environment to React Native JavaScript under the module name
 * "QcscEnvConfig". getConstants publishes the ordinal of each Environment value under the DEV,
 * TEST, STAGE and RELEASE keys. The synchronous getEnvironment returns EnvManager.get().ordinal(),
 * so script code can compare that number against those constants. Both sides are built from
 * ordinals in the same build, so they stay consistent with each other even if the enum's
 * declaration order changes.
 */
package com.sankuai.rn.qcsc.mrninterface;

import android.support.annotation.Keep;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.env.Environment;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@Keep
public class QcscEnvConfigJavaModule extends ReactContextBaseJavaModule {
    /**
     * Passed to every PatchProxy check in this class; those checks decide whether a method's body
     * below is replaced by a dispatched call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These strings are the keys JavaScript sees in the constants object, so renaming them changes
     * the script-side API.
     */
    public static final String DEV = "DEV";
    public static final String TEST = "TEST";
    public static final String STAGE = "STAGE";
    public static final String RELEASE = "RELEASE";

    public QcscEnvConfigJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "f0fc4d1732033cd306effffeb74c5bfb", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "f0fc4d1732033cd306effffeb74c5bfb", new Class[]{ReactApplicationContext.class}, void.class);
            return;
        }
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this exact name, so changing it breaks every script
        // caller.
        return "QcscEnvConfig";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf43e14c04e2a122ddf4b637f5620ee0", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf43e14c04e2a122ddf4b637f5620ee0", new Class[0], Map.class);
        } else {
            final Map<String, Object> constants = new HashMap<>();
            // ordinal() is the declaration position in Environment, so the first declared constant
            // maps to 0, the next to 1, and so on.
            constants.put(DEV, Environment.DEV.ordinal());
            constants.put(TEST, Environment.TEST.ordinal());
            constants.put(STAGE, Environment.STAGE.ordinal());
            constants.put(RELEASE, Environment.RELEASE.ordinal());
            return constants;
        }
    }

    /**
     * Blocking synchronous methods hand their return value straight back to the JavaScript thread
     * instead of through a promise, and that thread waits until the call returns.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getEnvironment() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e6384dcd4c1552c06678f223cc558bf", 4611686018427387904L, new Class[0], int.class) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e6384dcd4c1552c06678f223cc558bf", new Class[0], int.class)).intValue() : EnvManager.get().ordinal();
    }
}
