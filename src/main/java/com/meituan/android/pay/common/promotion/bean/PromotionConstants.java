/*
 * Holds the promotion key strings and the integer check states held by a label switch. The check
 * values 0 to 3 are the same as the constants in PromotionUtils, where 1 and 2 count as checked
 * and 2 and 3 cannot be toggled.
 */
package com.meituan.android.pay.common.promotion.bean;

import com.meituan.robust.ChangeQuickRedirect;

public final class PromotionConstants {
    public static final String BONUS = "bonus";
    public static final String CHECK = "check";
    public static final int CHECK_DISABLED = 3;
    public static final int CHECK_FORCED = 2;
    /**
     * 选中
     */
    public static final int CHECK_SELECTED = 1;
    public static final int CHECK_NONE = 0;
    public static final String CODE = "code";
    public static final String COMBINE = "combine";
    public static final String COUPON = "coupon";
    public static final String POINT = "point";
    public static final String LABELS_STATUS = "labels_status";
    public static final String REDUCE = "reduce";
    public static final String TRIGGER = "trigger";
    public static final String TUAN_COIN = "tuanCoin";
    public static ChangeQuickRedirect changeQuickRedirect;
}
