/*
 * Pairs an int open switch with a maxAmount limit. isOpen() treats only 1 as open, so 0, 2 or any
 * other value reads as closed.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenLimitConfig implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * 开关, 0不开放，1开放
     */
    @SerializedName("open")
    public int open;
    @SerializedName("maxAmount")
    public int maxAmount;

    public boolean isOpen() {
        return open == 1;
    }
}
