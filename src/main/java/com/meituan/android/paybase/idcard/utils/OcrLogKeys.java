package com.meituan.android.paybase.idcard.utils;

/**
 * The page and element ids the ID-card capture pages log their clicks under. The tree blanks the
 * ids of these pages (their other events name "" too), so these are blank as well.
 */
public final class OcrLogKeys {

    private static final String CID = "";
    private static final String BID = "";

    private OcrLogKeys() {
    }

    public static String getCid() {
        return CID;
    }

    public static String getBid() {
        return BID;
    }
}
