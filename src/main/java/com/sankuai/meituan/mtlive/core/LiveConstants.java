/*
 * Holds mutable static mode values; defaultMode stays zero until assigned.
 */
package com.sankuai.meituan.mtlive.core;

public class LiveConstants {
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int defaultMode;
}
