package com.google.zxing.client.android;

/**
 * The barcode format a scanned code was read from (see BarcodeFormats.parseFormat).
 */
public enum ScanSource {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    COMPOSITE,
    DATABAR,
    DATABAR_EXP,
    DATA_MATRIX,
    EAN_2,
    EAN_5,
    EAN_8,
    EAN_13,
    ISBN_10,
    ISBN_13,
    ITF,
    MAXICODE,
    PARTIAL,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION
}
