/*
 * Read-only view of one deduction item: its name and whether its switch is on.
 */
package com.meituan.android.pay.common.payment.data;

// 抵扣项的开关
public interface DeductionSwitch {

    String getDeductName();

    boolean isSwitchOn();
}
