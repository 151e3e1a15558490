/*
 * Holds fixed key strings and the app code, with getKey choosing between a primary and a fallback
 * key at runtime.
 */
package com.meituan.android.qcsc.business.privacy;

/**
 * 统一的 Key 配置文件。
 */
public class ConfigKeys {
    /**
     * Volatile so a switch made on one thread is seen by getKey on others; true selects
     * keyPrimary, false selects keyFallback.
     */
    public static volatile boolean useDefaultKey = true;

    public static final String keyPrimary = "wyc-248c9f354a8e97fc";
    public static final String keyFallback = "wyc-2fc4fa2725492419";

    public static String getKey() {
        return useDefaultKey ? keyPrimary : keyFallback;
    }

    /**
     * Each Alias constant holds the same string as its base constant, and keyFallbackAlias equals
     * keyFallback.
     */
    public static final String keyAlpha = "wyc-6dcf79956b7e3dfe";
    public static final String keyAlphaAlias = "wyc-6dcf79956b7e3dfe";
    public static final String keyBeta = "wyc-8e144389b9fff327";
    public static final String keyBetaAlias = "wyc-8e144389b9fff327";
    public static final String keyGamma = "wyc-565e35a44edef93e";
    public static final String keyGammaAlias = "wyc-565e35a44edef93e";
    public static final String keyFallbackAlias = "wyc-2fc4fa2725492419";
    public static final String keyDelta = "wyc-5fa71fe6bf17659b";
    public static final String keyEpsilon = "wyc-c51c4cfe9419903d";
    public static final String keyEpsilonAlias = "wyc-c51c4cfe9419903d";
    public static final String keyZeta = "wyc-f3a3e7213b8d273f";
    public static final String keyEta = "wyc-c14b1d528ce0aa8e";
    public static final String appCode = "qcsc";
}
