package com.sankuai.waimai.alita.core.base.util;

import java.util.Random;

/**
 * 百分比采样
 */
public class SampleUtils {
    public static final Random RANDOM = new Random();

    /**
     * @param rate 0..100，0 表示不采样，100 表示全部
     */
    public static boolean isSampled(int rate) {
        if (rate <= 0) {
            return false;
        }
        if (rate >= 100) {
            return true;
        }
        return RANDOM.nextInt(100) < rate;
    }
}
