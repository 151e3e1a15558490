package com.meituan.android.qcsc.business.operation;

import android.content.Context;
import android.support.v4.util.Pair;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.model.CouponData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Works out the texts a coupon is shown with: its value with the unit, and the dates it can be
 * used between.
 */
public class CouponTextFormatter {

    /**
     * The value and its unit: an amount in yuan (fen / 100) or a discount (tenths / 10), with no
     * trailing zeros, e.g. 1050 fen is "10.5" yuan and a discount of 85 is "8.5".
     */
    public static Pair<String, String> getDiscountText(Context context, CouponData coupon) {
        if (coupon.couponType == CouponData.TYPE_DISCOUNT) {
            return new Pair<>(plain(coupon.couponValue, 10), context.getString(R.string.qcsc_operation_coupon_unit_discount));
        }
        return new Pair<>(plain(coupon.couponValue, 100), context.getString(R.string.qcsc_operation_coupon_unit_yuan));
    }

    /**
     * The first and last day the coupon can be used on; empty when the server gave no end time.
     */
    public static String getUseDateText(Context context, CouponData coupon) {
        if (coupon.endTime <= 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return context.getString(R.string.qcsc_operation_coupon_use_date,
                format.format(new Date(coupon.startTime)), format.format(new Date(coupon.endTime)));
    }

    private static String plain(long value, int divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor)).stripTrailingZeros().toPlainString();
    }
}
