/*
 * Gives JS the absolute path of the bundle download directory, as reported by the
 * MRNStorageManager singleton. Any exception while fetching it rejects the promise with that
 * exception and also prints its stack trace.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.mrn.engine.MRNStorageManager;

import java.io.File;

public class MRNStorageManagerModule extends ReactContextBaseJavaModule {
    /**
     * The name JS uses to look up this module.
     */
    public static final String MODULE_NAME = "MRNStorageManagerModule";

    public MRNStorageManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getBundleDownloadDir(Promise promise) {
        try {
            File file = MRNStorageManager.getInstance().getBundleDownloadDir();

            promise.resolve(file.getAbsolutePath());
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
