/*
 * Gson bean for the routing entry stored under the "standard-cashier" key of a cashier config. It
 * gives the target cashier type and an optional configuration object.
 */
package com.meituan.android.cashier.hybridwrapper;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class HybridCashierRouterInfoBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * HybridWrapperCashier compares this with "hybrid_standard_cashier" to decide whether the
     * hybrid cashier may handle the payment.
     */
    @SerializedName("destination_cashier")
    public String destinationCashier;
    /**
     * Kept as an unparsed JsonElement so HybridWrapperCashier.parseConfiguration can convert it to
     * a HybridCashierConfig with its own Gson instance.
     */
    @SerializedName("configuration")
    public JsonElement configuration;

    public String getDestinationCashier() {
        return destinationCashier;
    }

    public void setDestinationCashier(String destinationCashier) {
        this.destinationCashier = destinationCashier;
    }

    public JsonElement getConfiguration() {
        return configuration;
    }

    public void setConfiguration(JsonElement configuration) {
        this.configuration = configuration;
    }
}
