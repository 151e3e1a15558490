/*
 * Translates a short input code into one of a fixed set of target values through a single switch,
 * and returns 91 for any code not listed. XmConfig.getCategory uses it to derive a category from
 * its code when no category has been set.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypeMapper {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int VALUE_1 = 1;
	public static final int VALUE_10 = 10;
	public static final int VALUE_11 = 11;
	public static final int VALUE_15 = 15;
	public static final int VALUE_16 = 16;
	public static final int VALUE_17 = 17;
	public static final int VALUE_18 = 18;
	public static final int VALUE_22 = 22;
	public static final int VALUE_28 = 28;
	public static final int VALUE_41 = 41;
	public static final int VALUE_43 = 43;
	public static final int VALUE_59 = 59;
	public static final int VALUE_61 = 61;
	public static final int VALUE_64 = 64;
	public static final int VALUE_76 = 76;
	public static final int VALUE_91 = 91;
	public static final int VALUE_363 = 363;

	public static short mapType(short value) {
		if(PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 16068394)){
			return (Short)PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 16068394);
		}
		// Several inputs share a result: 1 and 2 both give 41, and 24, 28 and 29 all give 76. For
		// example, mapType(3) returns 11, and mapType(0) falls through to 91. No branch yields 0.
		switch (value){
		case 1:
			return VALUE_41;
		case 2:
			return VALUE_41;
		case 4:
			return VALUE_15;
		case 6:
			return VALUE_22;
		case 7:
			return VALUE_10;
		case 8:
			return VALUE_43;
		case 3:
			return VALUE_11;
		case 5:
			return VALUE_61;
		case 14:
			return VALUE_16;
		case 17:
			return VALUE_17;
		case 18:
			return VALUE_18;
		case 28:
			return VALUE_76;
		case 19:
			return VALUE_28;
		case 29:
			return VALUE_76;
		case 22:
			return VALUE_59;
		case 23:
			return VALUE_64;
		case 24:
			return VALUE_76;
		case 53:
			// 363 still fits in a short, so this int constant narrows without change.
			return VALUE_363;
		case 21:
			return VALUE_1;
		default:
			return VALUE_91;
		}
	}
}
