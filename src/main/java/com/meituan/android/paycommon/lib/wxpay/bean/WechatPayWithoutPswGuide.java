package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the guide to WeChat pay without password that an order may carry ("wxnp_guide"):
 * its tip, limit and agreement.
 */
@JsonBean
public class WechatPayWithoutPswGuide implements Serializable {
    private static final long serialVersionUID = 3410285536618839075L;

    @SerializedName("tip")
    private String tip;
    @SerializedName("limit")
    private String limit;
    @SerializedName("contract_prefix")
    private String contractPrefix;
    @SerializedName("contract_name")
    private String contractName;
    @SerializedName("contract_url")
    private String contractUrl;

    public String getTip() {
        return tip;
    }

    public String getLimit() {
        return limit;
    }

    public String getContractPrefix() {
        return contractPrefix;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractUrl() {
        return contractUrl;
    }
}
