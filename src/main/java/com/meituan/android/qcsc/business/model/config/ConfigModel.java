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

    /**
     * The bubble of the wait-driver page while the driver is late; none when missing.
     */
    @SerializedName("lateBubble")
    public LateBubble lateBubble;

    /**
     * The late driver's bubble: its text from the start, then after secondDelay and thirdDelay
     * seconds of waiting.
     */
    public static class LateBubble {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("defaultText")
        public String defaultText;
        @SerializedName("secondDelay")
        public long secondDelay;
        @SerializedName("secondText")
        public String secondText;
        @SerializedName("thirdDelay")
        public long thirdDelay;
        @SerializedName("thirdText")
        public String thirdText;
    }

    /** An entry of a configured list, such as a car type of the preview's biz type list. */
    public static class ConfigItem {
        @SerializedName("type")
        public int type;
        @SerializedName("name")
        public String name;
    }

    /**
     * The enterprise ride part of the config; the home page hands it to the script pages as it
     * came (no member is read here).
     */
    @SerializedName("enterpriseInfo")
    public EnterpriseInfo enterpriseInfo;

    public static class EnterpriseInfo {
    }
}
