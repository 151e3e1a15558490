/*
 * Groups shared type names, flag and mode values, request codes and key strings for the payment
 * flow as static fields.
 */
package com.meituan.android.pay.process.ntv.around;

public class PayConstants {
    public static final String meituanAppType = "MEITUAN_APP";
    public static final String meituanOrgType = "MEITUAN_ORG";
    public static final String dianpingAppType = "DIANPING_APP";
    public static final String dianpingOrgType = "DIANPING_ORG";

    /**
     * These values are not final, so reads see whatever was last assigned, not necessarily the
     * literal shown.
     */
    public static String typeEnabled = "1";

    public static String typeDisabled = "0";

    public static String modeDefault = "0";

    public static String modeSelected = "1";

    public static String modeAlternate = "2";

    public static String levelOne = "1";

    public static String levelZero = "0";

    /**
     * The request codes 25, 26 and 27 are distinct, so activity results from each request can be
     * told apart.
     */
    public static int requestCodeFace = 25;

    public static int requestCodeSign = 26;

    public static int requestCodeVerify = 27;

    /**
     * These key strings are final, unlike the values above.
     */
    public static final String verifyTypesKey = "verify_types";
    public static final String cashierPayKey = "cashier_pay";
    public static final String clientTransSigInfoKey = "client_trans_sig_info";
    public static final String serverSigOriginTextKey = "server_sig_origin_text";
    public static final String signCertificateStatusKey = "sign_certificate_status";
}
