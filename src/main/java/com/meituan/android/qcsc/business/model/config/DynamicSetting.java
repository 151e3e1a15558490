package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;

import java.io.Serializable;

/**
 * The per-city settings that change while the app runs: the socket connection and the driver
 * blacklist.
 */
public class DynamicSetting implements Serializable {

    public static final long serialVersionUID = 1L;

    @SerializedName("wsSetting")
    public WsConnectionConfig wsSetting;

    @SerializedName("blacklistSetting")
    public DriverBlockConfig blacklistSetting;
}
