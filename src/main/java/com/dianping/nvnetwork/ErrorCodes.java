/*
 * Holds integer error codes as public constants. The class has no behaviour, so callers compare a
 * returned code against these fields.
 */
package com.dianping.nvnetwork;

public class ErrorCodes {

    /**
     * Several values, such as -151 to -153, also appear in ResultCodes, so the same integer can
     * come from either table.
     */
    public static final int ERROR_151 = -151;
    public static final int ERROR_152 = -152;
    public static final int ERROR_153 = -153;

    public static final int ERROR_107 = -107;

    public static final int ERROR_102 = -102;

    /**
     * This is the only positive value here. Code that treats only negative values as errors will
     * not catch it.
     */
    public static final int ERROR_599 = 599;

    public static final int ERROR_103 = -103;

    public static final int ERROR_170 = -170;

    public static final int ERROR_146 = -146;

    public static final int ERROR_389 = -389;

    public static final int ERROR_140 = -140;
    public static final int ERROR_141 = -141;
    public static final int ERROR_142 = -142;
    public static final int ERROR_143 = -143;
    public static final int ERROR_144 = -144;
    public static final int ERROR_145 = -145;
    public static final int ERROR_147 = -147;
    public static final int ERROR_148 = -148;

    public static final int ERROR_304 = -304;

    public static final int ERROR_160 = -160;
    public static final int ERROR_162 = -162;
    public static final int ERROR_173 = -173;

    public static final int ERROR_172 = -172;

    public static final int ERROR_167 = -167;
    public static final int ERROR_105 = -105;
    public static final int ERROR_106 = -106;
    public static final int ERROR_171 = -171;

    public static final int ERROR_158 = -158;

    public static final int ERROR_104 = -104;
    public static final int ERROR_154 = -154;
    public static final int ERROR_155 = -155;
    /**
     * ERROR_CANCEL and ERROR_CLOSE share -150, so a code of -150 matches both and cannot tell
     * cancel from close by value alone.
     */
    public static final int ERROR_CANCEL = -150;
    public static final int ERROR_CLOSE = -150;
    public static final int ERROR_156 = -156;
    public static final int ERROR_157 = -157;
    public static final int ERROR_168 = -168;
};
