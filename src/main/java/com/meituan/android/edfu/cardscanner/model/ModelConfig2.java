/*
 * Maps an integer scan type to the engine and model resource names. Every type shares one engine
 * name and several types share a model. isSupportedType accepts exactly the types that
 * getModelName maps to a name.
 */
package com.meituan.android.edfu.cardscanner.model;

public class ModelConfig2 {

    /**
     * 引擎配置
     */
    public static String getModuleName(int param) {
        return "cardscanner";
    }

    /**
     * 模型配置
     */
    public static String getModelName(int param) {
        switch (param) {
            case 0:
            case 4:
            case 5:
                return "edfu_cardscanner_businesslicense_edfu";
            case 1:
            case 2:
            case 17:
                return "edfu_cardscanner_identitycard_edfu";
            case 9:
                return "edfu_cardscanner_signboard_edfu";
            case 16:
                return "edfu_cardscanner_online_car_tail_edfu";
            case 100:  // 校准相机
                return "edfu_cardscanner_cameracalibrator_edfu";
            case 101: // 校准相机V2
                return "edfu_cardscanner_cameracalibratorv2_edfu";
            default:
                break;
        }
        // Unmapped types get an empty name, which LoaderManager2.loadModel reports as a failure
        // without loading.
        return "";
    }

    /**
     * 判断当前类型是否支持
     */
    public static boolean isSupportedType(int type) {
        return type == 0
                || type == 1
                || type == 2
                || type == 4
                || type == 5
                || type == 9
                || type == 16
                || type == 17
                || type == 100
                || type == 101;
    }

}
