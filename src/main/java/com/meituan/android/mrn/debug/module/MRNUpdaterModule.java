/*
 * Gives JS the controls for bundle update checks. Its constants expose the storage key for the
 * chosen check-update environment, the environment list from MRNUpdateEnvironment and a map of two
 * server base addresses. Two methods start a full update check and return the current check-update
 * host. Each method settles its promise inside the same call, turning caught errors into
 * rejections.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNUpdateEnvironment;
import com.meituan.android.mrn.update.MRNUpdater;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MRNUpdaterModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNUpdaterModule";
    public static final String STORAGE_KEY_CHECK_UPDATE_ENVIRONMENT = "mrn-mrn_check_update_environment";

    public MRNUpdaterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("STORAGE_KEY_CHECK_UPDATE_ENVIRONMENT", STORAGE_KEY_CHECK_UPDATE_ENVIRONMENT);
        // Arguments.makeNativeArray converts the environment list into an array that can cross the
        // bridge.
        constants.put("UPDATE_ENVIRONMENTS", Arguments.makeNativeArray(MRNUpdateEnvironment.getUpdateEnvironments()));
        constants.put("UPDATE_SERVERS", getUpdateServers());
        return constants;
    }

    /**
     * Builds a map with two keys, product and test, each holding a base address, and creates it
     * anew on each getConstants call.
     */
    private WritableMap getUpdateServers() {
        WritableMap servers = Arguments.createMap();
        servers.putString("product", "https://bundles.example/");
        servers.putString("test", "https://bundles-test.example/");
        return servers;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void checkUpdateAll(final Promise promise) {
        try {
            // Resolves true once checkUpdateAll returns. A thrown Exception becomes a rejection
            // with a fixed code and message, and the exception itself is not passed on.
            MRNUpdater.getInstance().checkUpdateAll();
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("CHECKOUT_UPDATE_ERROR", "更新失败");
        }
    }

    @ReactMethod
    public void getCheckUpdateHost(Promise promise) {
        try {
            // This method catches Throwable, not just Exception as checkUpdateAll does, and passes
            // the error itself to the rejection.
            promise.resolve(MRNUpdateEnvironment.getCheckUpdateHost(getReactApplicationContext()));
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
