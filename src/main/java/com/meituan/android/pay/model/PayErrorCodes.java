/*
 * Groups payment error codes as int constants. Most are negatives between -11010 and -11109, with
 * -1 for unknown and three positive codes. The constructor throws, so the class serves only as a
 * namespace for its static fields.
 */
package com.meituan.android.pay.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayErrorCodes {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each name carries its own number, so callers compare by value; for example, code ==
     * PayErrorCodes.ERROR_11010 holds for -11010. These are compile-time constants, so after a
     * value changes, the code that uses it must be recompiled.
     */
    public static final int ERROR_11010 = -11010;
    public static final int ERROR_11011 = -11011;
    public static final int ERROR_11012 = -11012;
    public static final int ERROR_11017 = -11017;
    public static final int ERROR_11013 = -11013;
    public static final int ERROR_11014 = -11014;
    public static final int ERROR_11015 = -11015;
    public static final int ERROR_11016 = -11016;
    public static final int ERROR_11025 = -11025;
    public static final int ERROR_11018 = -11018;
    public static final int ERROR_11019 = -11019;
    public static final int ERROR_11020 = -11020;
    public static final int ERROR_11021 = -11021;
    public static final int ERROR_11023 = -11023;
    public static final int ERROR_11024 = -11024;
    public static final int ERROR_11026 = -11026;
    public static final int ERROR_11027 = -11027;
    public static final int ERROR_11028 = -11028;
    /**
     * This holds -11042, the same value as ERROR_11042, so a switch cannot list both as separate
     * cases and a code value cannot tell them apart.
     */
    public static final int ERROR_11042_ALT = -11042;
    public static final int ERROR_11034 = -11034;
    public static final int ERROR_11035 = -11035;
    public static final int ERROR_11036 = -11036;
    public static final int ERROR_11037 = -11037;

    public static final int ERROR_11038 = -11038;
    public static final int ERROR_11039 = -11039;
    public static final int ERROR_11040 = -11040;
    public static final int ERROR_11041 = -11041;
    public static final int ERROR_11042 = -11042;
    public static final int ERROR_11043 = -11043;
    public static final int ERROR_11044 = -11044;
    public static final int ERROR_11050 = -11050;
    public static final int ERROR_11051 = -11051;
    public static final int ERROR_11052 = -11052;
    public static final int ERROR_11053 = -11053;

    public static final int ERROR_11103 = -11103;
    public static final int ERROR_11104 = -11104;
    public static final int ERROR_11105 = -11105;
    public static final int ERROR_11106 = -11106;
    public static final int ERROR_11107 = -11107;
    public static final int ERROR_11108 = -11108;
    public static final int ERROR_11109 = -11109;

    /**
     * This is the only code near zero; every other constant here is at least five digits in
     * magnitude.
     */
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_120021 = 120021;

    public static final int ERROR_123002 = 123002;
    public static final int ERROR_965001 = 965001;

    public PayErrorCodes() {
        // If a patch is registered for the constructor, it runs instead and construction
        // completes; otherwise the exception below stops any instantiation.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 66112)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 66112);
            return;
        }
        throw new UnsupportedOperationException();
    }
}
