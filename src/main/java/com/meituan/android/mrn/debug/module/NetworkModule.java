/*
 * Lets JS download a URL into a local file through NetworkUtils. The promise resolves true once
 * downloadFile returns and rejects with the exception if the download throws.
 */
package com.meituan.android.mrn.debug.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.mrn.utils.NetworkUtils;

import java.io.File;

public class NetworkModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNNetworkModule";

    public NetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void downloadFile(String url, String filepath, final Promise promise) {
        // A null or empty URL or path is rejected with code FAIL before any download is attempted.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filepath)) {
            promise.reject("FAIL", "empty argument");
            return;
        }
        try {
            NetworkUtils.downloadFile(url, new File(filepath), true);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
