package com.meituan.android.hybridcashier.downgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sent back by a hybrid cashier page that cannot go on: the cashier to fall back to ("native"
 * or "h5") and, for "h5", the page to open.
 */
public class DowngradeBean implements Serializable {
    private static final long serialVersionUID = 6030442795163425791L;

    @SerializedName("cashier_type")
    private String cashierType;
    @SerializedName("degrade_url")
    private String degradeUrl;

    public String getCashierType() {
        return cashierType;
    }

    public void setCashierType(String cashierType) {
        this.cashierType = cashierType;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }
}
