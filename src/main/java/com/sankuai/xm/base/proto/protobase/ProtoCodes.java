/*
 * Groups short numeric codes under names that spell out their own values, with no methods or
 * behaviour. Each is a static final primitive with a constant initializer, so Java inlines the
 * value into every class that reads it at compile time. A changed value therefore only takes
 * effect in callers that are recompiled.
 */
package com.sankuai.xm.base.proto.protobase;

import com.meituan.robust.ChangeQuickRedirect;

public class ProtoCodes {
	/**
	 * Robust patch hook; this class has no methods for it to redirect.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every value here, up to 4006, lies inside the short range of -32768 to 32767. A new code
     * above 32767 would not compile without a cast.
     */
    public static final short CODE_0 = 0;
    public static final short CODE_1         = 1;
    public static final short CODE_2         = 2;
    public static final short CODE_3         = 3;
    public static final short CODE_4         = 4;
    public static final short CODE_5         = 5;
    public static final short CODE_6         = 6;
    public static final short CODE_7        = 7;
    public static final short CODE_8        = 8;
    public static final short CODE_9       = 9;
    public static final short CODE_10        = 10;
    public static final short CODE_11        = 11;
    public static final short CODE_12     = 12;
    public static final short CODE_13             = 13;
    public static final short CODE_14          = 14;
    public static final short CODE_15      = 15;
    public static final short CODE_16					 = 16;
    public static final short CODE_17					 = 17;
    public static final short CODE_18                  = 18;
    public static final short CODE_19				     = 19;
    public static final short CODE_20          = 20;
    public static final short CODE_21      = 21;
    public static final short CODE_22				 = 22;
    public static final short CODE_23              = 23;
    public static final short CODE_24              = 24;
    public static final short CODE_25              = 25;
    public static final short CODE_26       = 26;
    public static final short CODE_27       = 27;
    public static final short CODE_28       = 28;
    /**
     * 29 to 31 have no constant; the run resumes at 32.
     */
    public static final short CODE_32             = 32;
    public static final short CODE_33               = 33;
    public static final short CODE_34              = 34;
    public static final short CODE_35               = 35;
    public static final short CODE_36            = 36;
    /**
     * 37 and 39 are skipped, and after 41 the next value is 99.
     */
    public static final short CODE_38          = 38;
    public static final short CODE_40                   = 40;
    public static final short CODE_41                   = 41;
    public static final short CODE_99          = 99;
    public static final short CODE_100        = 100;
    public static final short CODE_101       = 101;
    public static final short CODE_102          = 102;
    public static final short CODE_200 = 200;
    public static final short CODE_401        = 401;
    public static final short CODE_404	= 404;
    /**
     * Declaration order is not numeric order: 950 comes before 949 and 948, and 161 and 162 follow
     * 1000. Nothing should rely on field position or assume the list is sorted when looking for a
     * free value.
     */
    public static final short CODE_950		= 950;
    public static final short CODE_949         = 949;
    public static final short CODE_948 	        = 948;
    /**
     * From 984 to 999, only 985 and 986 are absent.
     */
    public static final short CODE_984	= 984;
    public static final short CODE_987	= 987;
    public static final short CODE_988	= 988;
    public static final short CODE_989			= 989;
    public static final short CODE_990			= 990;
    public static final short CODE_991			= 991;
    public static final short CODE_992			= 992;
    public static final short CODE_993			= 993;
    public static final short CODE_994			= 994;
    public static final short CODE_995			= 995;
    public static final short CODE_996		= 996;
    public static final short CODE_997	= 997;
    public static final short CODE_998 	    = 998;
    public static final short CODE_999		= 999;
    public static final short CODE_1000		= 1000;
    public static final short CODE_161		= 161;
    public static final short CODE_162	= 162;
    public static final short CODE_1001		= 1001;
    public static final short CODE_1002		= 1002;
    public static final short CODE_1003		= 1003;
    /**
     * Above 1003 the codes appear only as 3001–3002 and 4001–4006.
     */
    public static final short CODE_3001			= 3001;
    public static final short CODE_3002			= 3002;
    public static final short CODE_4001			= 4001;
    public static final short CODE_4002			= 4002;
    public static final short CODE_4003			= 4003;
    public static final short CODE_4004			= 4004;
    public static final short CODE_4005			= 4005;
    public static final short CODE_4006			= 4006;
 }
