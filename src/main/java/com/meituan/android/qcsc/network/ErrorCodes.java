/*
 * Names integer status codes and builds IGNORED_CODES, the list SubscriberAdapter checks before
 * reporting an error. Of the 34 constants, all except 406, 0 and -1 are added to that list by the
 * static block when the class loads.
 */
package com.meituan.android.qcsc.network;

import java.util.ArrayList;

/**
 * 状态码定义
 */
public final class ErrorCodes {

    /**
     * Not put in IGNORED_CODES, so an error carrying 406 is still reported.
     */
    public static final int CODE_406 = 406;

    public static final int CODE_100 = 100;

    public static final int CODE_101 = 101;

    public static final int CODE_1103 = 1103;

    public static final int CODE_1109 = 1109;

    public static final int CODE_1110 = 1110;

    public static final int CODE_1120 = 1120;

    public static final int CODE_1403 = 1403;

    public static final int CODE_1105 = 1105;

    public static final int CODE_1112 = 1112;

    public static final int CODE_1111 = 1111;

    public static final int CODE_1122 = 1122;

    public static final int CODE_1128 = 1128;

    public static final int CODE_1129 = 1129;

    public static final int CODE_1123 = 1123;

    public static final int CODE_23011 = 23011;

    public static final int CODE_23012 = 23012;

    public static final int CODE_23006 = 23006;

    public static final int CODE_10003 = 10003;

    public static final int CODE_1202 = 1202;

    public static final int CODE_1203 = 1203;

    public static final int CODE_1204 = 1204;

    public static final int CODE_1131 = 1131;
    public static final int CODE_102 = 102;

    public static final int CODE_23013 = 23013;

    public static final int CODE_23014 = 23014;

    public static final int CODE_13002 = 13002;

    public static final int CODE_1106 = 1106;

    public static final int CODE_1115 = 1115;

    public static final int CODE_1116 = 1116;

    public static final int CODE_1600 = 1600;

    public static final int CODE_1139 = 1139;

    /**
     * Like CODE_MINUS_1 and CODE_406, left out of IGNORED_CODES, so errors with this code are
     * reported.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_MINUS_1 = -1;

    /**
     * Public, static and mutable: adding or removing a code at runtime changes what every
     * SubscriberAdapter reports. Lookups scan the 31 entries in order, so 1139 matches at the last
     * entry and 406 scans all 31 without a match.
     */
    public static ArrayList<Integer> IGNORED_CODES = new ArrayList<>();

    static {
        // The order of these adds does not change lookup results, and a code added twice would
        // only lengthen the scan.
        IGNORED_CODES.add(CODE_100);
        IGNORED_CODES.add(CODE_101);
        IGNORED_CODES.add(CODE_1103);
        IGNORED_CODES.add(CODE_1109);
        IGNORED_CODES.add(CODE_1110);
        IGNORED_CODES.add(CODE_1120);
        IGNORED_CODES.add(CODE_1403);
        IGNORED_CODES.add(CODE_1105);
        IGNORED_CODES.add(CODE_1112);
        IGNORED_CODES.add(CODE_1111);
        IGNORED_CODES.add(CODE_1122);
        IGNORED_CODES.add(CODE_1128);
        IGNORED_CODES.add(CODE_1129);
        IGNORED_CODES.add(CODE_1123);
        IGNORED_CODES.add(CODE_23011);
        IGNORED_CODES.add(CODE_23012);
        IGNORED_CODES.add(CODE_23006);
        IGNORED_CODES.add(CODE_10003);
        IGNORED_CODES.add(CODE_1202);
        IGNORED_CODES.add(CODE_1203);
        IGNORED_CODES.add(CODE_1204);
        IGNORED_CODES.add(CODE_1131);
        IGNORED_CODES.add(CODE_102);
        IGNORED_CODES.add(CODE_23013);
        IGNORED_CODES.add(CODE_23014);
        IGNORED_CODES.add(CODE_13002);
        IGNORED_CODES.add(CODE_1106);
        IGNORED_CODES.add(CODE_1115);
        IGNORED_CODES.add(CODE_1116);
        IGNORED_CODES.add(CODE_1600);
        IGNORED_CODES.add(CODE_1139);
    }
}
