package com.meituan.android.paybase.downgrading;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;

/**
 * Holds the cashier's downgrade config, read from the remote config "pay_cashier_horn_config".
 * Until a config arrives getConfig answers null, which callers treat as nothing downgraded.
 */
public final class PayCashierHornConfig implements HornCallback {

    public static final String CONFIG_NAME = "pay_cashier_horn_config";

    private static final PayCashierHornConfig INSTANCE = new PayCashierHornConfig();

    private volatile DowngradeConfig config;

    private PayCashierHornConfig() {
    }

    public static PayCashierHornConfig getInstance() {
        return INSTANCE;
    }

    public DowngradeConfig getConfig() {
        return config;
    }

    /**
     * Asks the remote config for the current switches; the answer arrives in onChanged.
     */
    public void fetch() {
        Horn.register(CONFIG_NAME, this);
    }

    @Override
    public void onChanged(boolean enable, String result) {
        PayLogger.logHornConfig(CONFIG_NAME, enable, result);
        if (!enable || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            config = GsonUtils2.getGson().fromJson(result, DowngradeConfig.class);
        } catch (Exception e) {
            PayLogger.error("PayCashierHornConfig_onChanged", e.getMessage());
        }
    }
}
