/*
 * Receives Horn updates and, when one is enabled and not empty, parses its JSON into a
 * DowngradeConfig that replaces the manager's whole config.
 */
package com.meituan.android.paycommon.lib.Downgrade;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;

/**
 * Puts the remote config, when one arrives, into its manager.
 */
public class DowngradeCallback implements HornCallback {

    private final DowngradeManager manager;

    public DowngradeCallback(DowngradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(boolean enable, String result) {
        // A disabled or empty update keeps whatever config the manager already holds.
        if (!enable || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            manager.config = GsonUtils2.getGson().fromJson(result, DowngradeConfig.class);
        } catch (Exception e) {
            // A parse failure is only logged, and the previous config stays in place.
            PayLogger.error("DowngradeCallback_onChanged", e.getMessage());
        }
    }
}
