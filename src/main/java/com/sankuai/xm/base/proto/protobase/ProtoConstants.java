/*
 * Nine short constants named after their own values and inlined into callers at compile time. The
 * largest, 30000, still fits under the short limit of 32767, so any larger value needs a wider
 * type.
 */
package com.sankuai.xm.base.proto.protobase;

import com.meituan.robust.ChangeQuickRedirect;

public class ProtoConstants {
	public static ChangeQuickRedirect changeQuickRedirect;
    public static final short VALUE_2         = 2;
    public static final short VALUE_3           = 3;
    public static final short VALUE_12        = 12;
    public static final short VALUE_401     = 401;
    public static final short VALUE_410     = 410;
    public static final short VALUE_420     = 420;
    public static final short VALUE_801			    = 801;
    public static final short VALUE_1101    	      = 1101;
    public static final short VALUE_30000      	      = 30000;
}
