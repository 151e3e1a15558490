/*
 * Holds integer result codes as public constants with no behaviour. Many values repeat those in
 * ErrorCodes, such as -102, -103 and -140 to -148, so a code gives the same match against either
 * class.
 */
package com.dianping.nvnetwork;

public class ResultCodes {

    public static final int RESULT_NEG_1 = -1;
    public static final int RESULT_NEG_2 = -2;
    public static final int RESULT_NEG_4 = -4;
    public static final int RESULT_NEG_5 = -5;

    /**
     * 9999 and 9998 are the only positive codes in this class.
     */
    public static final int RESULT_9999 = 9999;

    public static final int RESULT_9998 = 9998;

    public static final int RESULT_101 = -101;
    public static final int RESULT_102 = -102;
    public static final int RESULT_103 = -103;

    public static final int RESULT_151 = -151;
    public static final int RESULT_152 = -152;
    public static final int RESULT_153 = -153;

    public static final int RESULT_154 = -154;
    public static final int RESULT_155 = -155;
    public static final int RESULT_157 = -157;
    public static final int RESULT_170 = -170;

    public static final int RESULT_140 = -140;
    public static final int RESULT_141 = -141;
    public static final int RESULT_142 = -142;
    public static final int RESULT_143 = -143;
    public static final int RESULT_144 = -144;
    public static final int RESULT_145 = -145;
    public static final int RESULT_146 = -146;
    public static final int RESULT_147 = -147;
    public static final int RESULT_148 = -148;

    /**
     * RESULT_150_A and RESULT_150_B both equal -150, the same value as ErrorCodes.ERROR_CANCEL and
     * ERROR_CLOSE, so these four cannot be told apart by value.
     */
    public static final int RESULT_150_A = -150;
    public static final int RESULT_150_B = -150;

    public static final int RESULT_162 = -162;
};
