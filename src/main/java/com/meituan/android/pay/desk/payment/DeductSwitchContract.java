package com.meituan.android.pay.desk.payment;

import com.meituan.android.pay.common.payment.bean.DeductSwitchDiscount;
import com.meituan.android.pay.common.payment.data.DeductionSwitch;

/**
 * A deduction's switch row of the desk: first bound to the deduction, then to the discount it gives
 * (none when the deduction can't be used).
 */
public interface DeductSwitchContract {

    void bindDeductInfo(DeductionSwitch deduction);

    void bindDiscount(DeductSwitchDiscount deductSwitchDiscount);
}
