package com.sankuai.waimai.machpro.util;

/**
 * Mach Pro 的尺寸换算，按 {@link ScreenUtils#init} 记下的屏幕密度
 */
public class MachProUtil {

    public static float dpToPx(float dp) {
        return dp * ScreenUtils.getDensity();
    }
}
