package com.meituan.android.paybase.common.analyse;

/**
 * The payment under way as the pay pages' reports name it: its transaction id (empty until the
 * pay flow knows it).
 */
public final class AnalyseInfo {

    public static String transId;

    private AnalyseInfo() {
    }
}
