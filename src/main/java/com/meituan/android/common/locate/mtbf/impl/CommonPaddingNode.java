/*
 * Adds device and app identity fields to a crash upload's JSON as one ChainNode step.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.os.Build;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

/**
 * Puts the fields every crash upload has: platform, system, model, app and sdk versions.
 */
public class CommonPaddingNode extends ChainNode<JSONObject> {
    @Override
    protected void handle(JSONObject json) {
        // Any failure is logged and swallowed so that ChainNode.execute still runs the nodes
        // appended after this one.
        try {
            json.put("platform", "android");
            json.put("os_version", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
            LocateSdkVersionProvider provider = LocateSdkVersionProvider.getInstance();
            // Without a provider the three app fields are left out, and only platform, os_version
            // and model are present.
            if (provider != null) {
                json.put("app", provider.getAppPackageName());
                json.put("app_version", provider.getAppVersion());
                json.put("sdk_version", provider.getFullSDKVersion());
            }
        } catch (Throwable t) {
            LogUtils.log(CommonPaddingNode.class, t);
        }
    }
}
