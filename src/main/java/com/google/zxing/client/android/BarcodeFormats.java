/*
 * Converts a barcode format name, such as the strings that the native readers in CodeDetector
 * report, into a ScanSource value. The name constants set the accepted spellings. parseFormat
 * compares its input with each one, ignoring case, and returns the matching ScanSource or null.
 * CodeDetector passes this value straight into each DecodeResult it builds, so an unknown name
 * produces a result with a null format rather than an error.
 */
package com.google.zxing.client.android;

import android.text.TextUtils;

public class BarcodeFormats {

    /**
     * NONE is an accepted name, but it maps to null, the same as an empty or unknown name.
     */
    public static final String FORMAT_NAME_NONE = "NONE";
    public static final String FORMAT_NAME_AZTEC = "AZTEC"; /**Aztec 2D条码*/
    public static final String FORMAT_NAME_CODABAR = "CODABAR"; /**Codabar 1D码*/
    public static final String FORMAT_NAME_CODE39 = "CODE39"; /**Code 39 1D码*/
    public static final String FORMAT_NAME_CODE93 = "CODE93"; /**Code 93 1D码*/
    public static final String FORMAT_NAME_CODE128 = "CODE128"; /**Code 128 1D码*/
    public static final String FORMAT_NAME_DATAMATRIX = "DATAMATRIX"; /**Data Matrix 2D条码*/
    public static final String FORMAT_NAME_EAN8 = "EAN8"; /**EAN-8 1D码*/
    public static final String FORMAT_NAME_EAN13 = "EAN13"; /**EAN-13 1D条码*/
    public static final String FORMAT_NAME_I25 = "I25"; /**ITF (Interleaved Two of Five) 1D条码*/
    public static final String FORMAT_NAME_MAXICODE = "MAXICODE"; /**MaxiCode 2D条码*/
    public static final String FORMAT_NAME_PDF417 = "PDF417"; /**PDF417*/
    public static final String FORMAT_NAME_QRCODE = "QRCODE"; /**QR Code 2D条码*/
    public static final String FORMAT_NAME_RSS14 = "RSS14";
    public static final String FORMAT_NAME_RSSEXPANDED = "RSSEXPANDED";
    public static final String FORMAT_NAME_UPCA = "UPCA"; /**UPC-A 1D条码*/
    public static final String FORMAT_NAME_UPCE = "UPCE"; /**UPC-E 1D条码*/
    public static final String FORMAT_NAME_UPCEANEXTENSION = "UPCEANEXTENSION";
    public static final String FORMAT_NAME_PARTIAL = "PARTIAL";
    public static final String FORMAT_NAME_EAN2 = "EAN2"; /**2 digit EAN extension*/
    public static final String FORMAT_NAME_EAN5 = "EAN5"; /**5 digit EAN extension*/
    /**
     * ISBN10 and ISBN13 map to their own ScanSource values, separate from EAN13.
     */
    public static final String FORMAT_NAME_ISBN10 = "ISBN10";
    public static final String FORMAT_NAME_ISBN13 = "ISBN13";
    public static final String FORMAT_NAME_COMPOSITE = "COMPOSITE"; /**Composite*/
    public static final String FORMAT_NAME_DATABAR = "DATABAR";
    public static final String FORMAT_NAME_DATABAR_EXP = "DATABAR_EXP";

    /**
     * Checks the constants in order with equalsIgnoreCase and returns at the first match, so
     * "qrcode", "QRCODE" and "QrCode" all give QR_CODE. The strings do not match the enum's own
     * names, so each pair is written out: "I25" gives ITF and "CODE39" gives CODE_39. Spaces are
     * not trimmed, so " EAN13" falls through to null.
     */
    public static ScanSource parseFormat(String format){
        // TextUtils.isEmpty is true for both null and "", so either returns null before any
        // comparison runs.
        if(TextUtils.isEmpty(format)){
            return null;
        } else if(FORMAT_NAME_NONE.equalsIgnoreCase(format)){
            return null;
        } else if(FORMAT_NAME_AZTEC.equalsIgnoreCase(format)){
            // Aztec 2D条码
            return ScanSource.AZTEC;
        } else if(FORMAT_NAME_CODABAR.equalsIgnoreCase(format)){
            // Codabar 1D码
            return ScanSource.CODABAR;
        } else if(FORMAT_NAME_CODE39.equalsIgnoreCase(format)){
            // Code 39 1D码
            return ScanSource.CODE_39;
        } else if(FORMAT_NAME_CODE93.equalsIgnoreCase(format)){
            // Code 93 1D码
            return ScanSource.CODE_93;
        } else if(FORMAT_NAME_CODE128.equalsIgnoreCase(format)){
            // Code 128 1D码
            return ScanSource.CODE_128;
        } else if(FORMAT_NAME_DATAMATRIX.equalsIgnoreCase(format)){
            // Data Matrix 2D条码
            return ScanSource.DATA_MATRIX;
        } else if(FORMAT_NAME_EAN8.equalsIgnoreCase(format)){
            // EAN-8 1D码
            return ScanSource.EAN_8;
        } else if(FORMAT_NAME_EAN13.equalsIgnoreCase(format)){
            // EAN-13 1D条码
            return ScanSource.EAN_13;
        } else if(FORMAT_NAME_I25.equalsIgnoreCase(format)){
            // ITF (Interleaved Two of Five) 1D条码
            return ScanSource.ITF;
        } else if(FORMAT_NAME_MAXICODE.equalsIgnoreCase(format)){
            // MaxiCode 2D条码
            return ScanSource.MAXICODE;
        } else if(FORMAT_NAME_PDF417.equalsIgnoreCase(format)){
            // PDF417
            return ScanSource.PDF_417;
        } else if(FORMAT_NAME_QRCODE.equalsIgnoreCase(format)){
            // QR Code 2D条码
            return ScanSource.QR_CODE;
        } else if(FORMAT_NAME_RSS14.equalsIgnoreCase(format)){
            return ScanSource.RSS_14;
        } else if(FORMAT_NAME_RSSEXPANDED.equalsIgnoreCase(format)){
            return ScanSource.RSS_EXPANDED;
        } else if(FORMAT_NAME_UPCA.equalsIgnoreCase(format)){
            // UPC-A 1D条码
            return ScanSource.UPC_A;
        } else if(FORMAT_NAME_UPCE.equalsIgnoreCase(format)){
            // UPC-E 1D条码
            return ScanSource.UPC_E;
        } else if(FORMAT_NAME_UPCEANEXTENSION.equalsIgnoreCase(format)){
            return ScanSource.UPC_EAN_EXTENSION;
        } else if(FORMAT_NAME_PARTIAL.equalsIgnoreCase(format)){
            return ScanSource.PARTIAL;
        } else if(FORMAT_NAME_EAN2.equalsIgnoreCase(format)){
            // 2 digit EAN extension
            return ScanSource.EAN_2;
        } else if(FORMAT_NAME_EAN5.equalsIgnoreCase(format)){
            // 5 digit EAN extension
            return ScanSource.EAN_5;
        } else if(FORMAT_NAME_ISBN10.equalsIgnoreCase(format)){
            return ScanSource.ISBN_10;
        } else if(FORMAT_NAME_ISBN13.equalsIgnoreCase(format)){
            return ScanSource.ISBN_13;
        } else if(FORMAT_NAME_COMPOSITE.equalsIgnoreCase(format)){
            // Composite
            return ScanSource.COMPOSITE;
        } else if(FORMAT_NAME_DATABAR.equalsIgnoreCase(format)){
            // equalsIgnoreCase compares the whole string, so "DATABAR_EXP" does not stop at this
            // branch and reaches DATABAR_EXP below.
            return ScanSource.DATABAR;
        } else if(FORMAT_NAME_DATABAR_EXP.equalsIgnoreCase(format)){
            return ScanSource.DATABAR_EXP;
        } else {
            // Any name not listed above ends here as null, including a known name with extra
            // characters. Callers must treat null as an unknown format.
            return null;
        }
    }
}
