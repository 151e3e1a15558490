/*
 * Declares int code constants, each named after its own value: positive codes 1 to 8 and 200, and
 * negative codes in blocks by tens. The class holds no logic.
 */
package com.dianping.sdk.pike;

import com.meituan.robust.ChangeQuickRedirect;

public final class PikeErrorCodes {
    /**
     * This field is static and not final, so it starts as null; nothing in this class reads or
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are compile-time constants, so Java copies each value into any class that uses it, and
     * changing a value means rebuilding those classes. Each name spells its value, so a changed
     * value needs a new name as well.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_200 = 200;
    public static final int CODE_7 = 7;
    public static final int CODE_NEG_200 = -200;

    public static final int CODE_8 = 8;
    /**
     * Declarations interleave the blocks -10 to -14, -20 to -22, -30 to -34 and -100 to -106, so
     * line order does not follow value order.
     */
    public static final int CODE_NEG_10 = -10;
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_NEG_11 = -11;
    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_12 = -12;
    public static final int CODE_NEG_101 = -101;
    public static final int CODE_NEG_13 = -13;
    public static final int CODE_NEG_102 = -102;
    public static final int CODE_NEG_14 = -14;

    public static final int CODE_NEG_20 = -20;
    public static final int CODE_NEG_103 = -103;
    public static final int CODE_NEG_21 = -21;

    public static final int CODE_NEG_104 = -104;
    public static final int CODE_NEG_22 = -22;

    public static final int CODE_NEG_105 = -105;
    public static final int CODE_NEG_30 = -30;
    public static final int CODE_NEG_31 = -31;
    public static final int CODE_NEG_32 = -32;
    public static final int CODE_NEG_33 = -33;

    public static final int CODE_NEG_106 = -106;
    public static final int CODE_NEG_34 = -34;

    public static final int CODE_NEG_40 = -40;
    public static final int CODE_NEG_41 = -41;
    public static final int CODE_NEG_42 = -42;
    public static final int CODE_NEG_43 = -43;
    public static final int CODE_NEG_44 = -44;

    public static final int CODE_NEG_50 = -50;

    /**
     * This run, -60 to -77, is the longest and skips -78 and -79 before -80 starts. No two
     * constants in the class share a value.
     */
    public static final int CODE_NEG_60 = -60;
    public static final int CODE_NEG_61 = -61;
    public static final int CODE_NEG_62 = -62;
    public static final int CODE_NEG_63 = -63;
    public static final int CODE_NEG_64 = -64;
    public static final int CODE_NEG_65 = -65;
    public static final int CODE_NEG_66 = -66;
    public static final int CODE_NEG_67 = -67;
    public static final int CODE_NEG_68 = -68;
    public static final int CODE_NEG_69 = -69;
    public static final int CODE_NEG_70 = -70;
    public static final int CODE_NEG_71 = -71;
    public static final int CODE_NEG_72 = -72;
    public static final int CODE_NEG_73 = -73;
    public static final int CODE_NEG_74 = -74;
    public static final int CODE_NEG_75 = -75;
    public static final int CODE_NEG_76 = -76;
    public static final int CODE_NEG_77 = -77;
    public static final int CODE_NEG_80 = -80;
    public static final int CODE_NEG_81 = -81;
    public static final int CODE_NEG_82 = -82;
    public static final int CODE_NEG_83 = -83;
    public static final int CODE_NEG_84 = -84;
    public static final int CODE_NEG_85 = -85;
    public static final int CODE_NEG_86 = -86;


    /**
     * Every field is static, so an instance built through this public constructor carries no
     * state.
     */
    public PikeErrorCodes() {
    }
}
