package com.meituan.android.pay.common.analyse;

/**
 * The scene that the native pay's reports carry as "mtpay_scene".
 */
public final class AnalyseSceneProvider {

    private AnalyseSceneProvider() {
    }

    /** Empty: nothing in the app names the scene of a pay. */
    public static String getScene() {
        return "";
    }
}
