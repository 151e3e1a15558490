package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The business config of the home and trip pages.
 */
public class ConfigModel {
    /**
     * How far (metres) the first located departure may lie from the device before the page tells
     * the user; 0 or less leaves the page's own default.
     */
    @SerializedName("firstLocationThreshold")
    public float firstLocationThreshold;

    /**
     * The words of the security-center button of the trip and bill pages; empty hides the button.
     */
    @SerializedName("securityText")
    public String securityText;
}
