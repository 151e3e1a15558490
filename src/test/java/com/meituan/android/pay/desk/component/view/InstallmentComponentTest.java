/*
 * Checks InstallmentComponent, which renders the hellopay_trans_info part of a PaymentDesk. It
 * shows the display name, then either the selected period's title with coupon text in place of the
 * period content, or the reason installments are unsupported. The show helper wraps the given json
 * under hellopay_trans_info, runs hide then show, and returns the container so views can be read
 * by id. A desk without that block gives a component that is not showing.
 */
package com.meituan.android.pay.desk.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.data.PaymentDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desk's installment block: the payment's name, then the chosen period's title and its first coupon
 * in place of its text; a payment without installments shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallmentComponentTest {

    /**
     * isShowing is asserted between hide and show, so every fixture passed here must make the
     * component count as showing before any view is filled.
     */
    private static LinearLayout show(String transInfo) {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        InstallmentComponent component = new InstallmentComponent(container,
                new Gson().fromJson("{\"hellopay_trans_info\":" + transInfo + "}", PaymentDesk.class));
        component.hide();
        assertTrue(component.isShowing());
        component.show();
        return container;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenPeriodShowsItsTitleAndItsCoupon() {
        // The period content "fee" is replaced in installment_content by the coupon's "no fee".
        LinearLayout root = show("{\"display_name\":\"Credit\",\"is_support_installment\":1,\"selected_installment\":"
                + "{\"period\":{\"title\":\"3 periods\",\"content\":\"fee\",\"coupons\":[{\"content\":\"no fee\"}]}}}");
        assertEquals("Credit", text(root, R.id.bank_name_tip));
        assertEquals(View.VISIBLE, root.findViewById(R.id.installment_info).getVisibility());
        assertEquals("3 periods", text(root, R.id.installment_title));
        assertEquals("no fee", text(root, R.id.installment_content));
    }

    @Test
    public void aPaymentWithoutInstallmentsShowsWhy() {
        // With no is_support_installment and no selected period, installment_info is GONE and the
        // reason text is shown instead.
        LinearLayout root = show("{\"display_name\":\"Credit\",\"unsupported_installment_reason\":\"too little\"}");
        assertEquals(View.GONE, root.findViewById(R.id.installment_info).getVisibility());
        assertEquals("too little", text(root, R.id.paycommon__installment_unavailable_reason));
        assertFalse(new InstallmentComponent(root, new PaymentDesk()).isShowing());
    }
}
