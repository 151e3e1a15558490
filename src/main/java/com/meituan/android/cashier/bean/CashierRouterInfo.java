/*
 * A Gson-mapped bean: each annotated field takes the snake_case JSON key named in its annotation,
 * while path and configuration take keys equal to their field names. The router's answer fills
 * merchantNo and clientRouterInfo when it is parsed, since they have no setters, while the other
 * fields can also be overwritten by callers. CashierParams keeps one instance and reads its
 * merchant number through getPreDispatcherMerchantNo.
 */
package com.meituan.android.cashier.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The cashier router's answer for an order (cashier/predispatcher): how the cashier was decided,
 * which cashier shows the order and the product it pays with.
 */
@JsonBean
public class CashierRouterInfo implements Serializable {
    /**
     * Fixed so that a CashierParams serialized with this object inside can still be read back;
     * changing it breaks reading those earlier copies.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("decision_type")
    private String decisionType;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("destination_cashier")
    private String destinationCashier;
    private String path;
    private String configuration;
    /**
     * A nested JSON object, parsed into CashierProductInfo.
     */
    @SerializedName("product_info")
    private CashierProductInfo productInfo;
    @SerializedName("merchant_no")
    private String merchantNo;
    /** The router's client configuration (JSON text), keyed by config name. */
    @SerializedName("client_router_info")
    private String clientRouterInfo;

    /**
     * CashierParams returns this as is, so a missing "merchant_no" reaches callers as null, not
     * empty.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public String getClientRouterInfo() {
        return clientRouterInfo;
    }

    public String getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(String decisionType) {
        this.decisionType = decisionType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDestinationCashier() {
        return destinationCashier;
    }

    public void setDestinationCashier(String destinationCashier) {
        this.destinationCashier = destinationCashier;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public CashierProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(CashierProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
