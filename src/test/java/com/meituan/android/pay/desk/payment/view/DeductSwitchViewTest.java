/*
 * Binds the deduction switch row to an anonymous DeductionSwitch that is named "Balance" and
 * reports the switch as on. It then binds a discount and afterwards none, reading the row's views
 * after each step.
 */
package com.meituan.android.pay.desk.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.meituan.android.pay.common.payment.bean.DeductSwitchDiscount;
import com.meituan.android.pay.common.payment.data.DeductionSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The deduction's switch row: a discount shows its amount while the switch is on; without one the
 * switch goes off and can't be turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductSwitchViewTest {

    @Test
    public void theDiscountDecidesTheSwitchAndItsAmount() {
        DeductSwitchView row = new DeductSwitchView(RuntimeEnvironment.getApplication());
        row.bindDeductInfo(new DeductionSwitch() {
            @Override
            public String getDeductName() {
                return "Balance";
            }

            @Override
            public boolean isSwitchOn() {
                return true;
            }
        });
        DeductSwitchDiscount discount = new DeductSwitchDiscount();
        discount.setReduce(1.5f);
        // A reduce of 1.5f is shown as "-¥1.5": a minus sign, the yuan sign, then the amount.
        row.bindDiscount(discount);
        assertEquals("Balance", row.nameView.getText().toString());
        assertEquals(View.VISIBLE, row.reduceView.getVisibility());
        assertEquals("-¥1.5", row.reduceView.getText().toString());

        // A null discount turns the switch off and disables it, even though the bound deduction
        // still reports isSwitchOn as true. It also hides the amount.
        row.bindDiscount(null);
        assertFalse(row.switchBox.isChecked());
        assertFalse(row.switchBox.isEnabled());
        assertEquals(View.GONE, row.reduceView.getVisibility());
    }
}
