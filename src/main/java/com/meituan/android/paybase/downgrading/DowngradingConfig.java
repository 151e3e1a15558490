package com.meituan.android.paybase.downgrading;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The downgrading config as a bean: the certificate SDK's app and organisation ids (keys chosen
 * here: no code names them).
 */
public class DowngradingConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hke_app_id")
    private String appId;

    @SerializedName("hke_org_id")
    private String orgId;

    public String getAppId() {
        return appId;
    }

    public String getOrgId() {
        return orgId;
    }
}
