/*
 * Plain options bean that Gson fills from JSON. Each boolean field is bound to a snake_case key by
 * @SerializedName and read back through a matching getter.
 */
package com.meituan.android.hybridcashier.config.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

@JsonBean
public class HybridCashierTestOptions {
    // Robust hotfix hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If a key is missing from the JSON, its field keeps Java's default value, false.
     */
    @SerializedName("disable_over_scroll")
    public boolean disableOverScroll;

    @SerializedName("disable_hook_feature")
    public boolean disableHookFeature;

    @SerializedName("disable_downgrade_reload")
    public boolean disableDowngradeReLoad;

    @SerializedName("enable_neo_sign_pay")
    public boolean enableNeoSignPay;

    /**
     * Each getter returns the parsed field directly, with no extra logic.
     */
    public boolean isDisableOverScroll() {
        return disableOverScroll;
    }

    public boolean isDisableHookFeature() {
        return disableHookFeature;
    }

    public boolean isDisableDowngradeReLoad() {
        return disableDowngradeReLoad;
    }

    public boolean isEnableNeoSignPay() {
        return enableNeoSignPay;
    }
}
