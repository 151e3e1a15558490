package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

/**
 * The remote switches of the sign pay's Neo page: whether it may be used at all, and whether only
 * for a url that an offline package has a rule for. Both off until a config says otherwise.
 */
@JsonBean
public class HybridSignPayHornConfig {

    @SerializedName("enable_neo_sign_pay")
    private boolean enableNeoSignPay;
    @SerializedName("check_offline_package")
    private boolean checkOfflinePackage;

    public boolean isEnableNeoSignPay() {
        return enableNeoSignPay;
    }

    public boolean isCheckOfflinePackage() {
        return checkOfflinePackage;
    }
}
