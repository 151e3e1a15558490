package com.meituan.android.paybase.common.analyse;

/**
 * Values that the pay's statistics events carry.
 */
public final class AnalyseConstants {

    /** The source the half page's events name (its value is not in the tree: a guess). */
    public static final String SOURCE = "mtpay_halfpage";

    private AnalyseConstants() {
    }
}
