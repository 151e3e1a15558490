/*
 * Tests of MTHalfPagePaymentChangeCommonItemView built on the application context. row binds an
 * MTPayment parsed from JSON together with the key of the selected payment. icon reads which
 * drawable the status icon is showing. One test checks the icon for each case, and the other
 * checks that a click hands on the row's payment.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A row of the half page's payment list: the selected card has the check mark, a row that adds a
 * card has the add-card icon while it can be used and the invalid icon when not, other rows none; a
 * click hands the row's payment on.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPagePaymentChangeCommonItemViewTest {

    @Before
    public void setUp() {
        // Installed before each test, so every row is built with the wallet provider in place.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
    }

    /**
     * payType doubles as pay_type_unique_key, so a row counts as selected when selected equals
     * payType. For example, row("bankpay", 0, "bankpay") is the selected row.
     */
    private static MTHalfPagePaymentChangeCommonItemView row(String payType, int status, String selected) {
        MTHalfPagePaymentChangeCommonItemView row = new MTHalfPagePaymentChangeCommonItemView(RuntimeEnvironment.getApplication());
        row.bind(new Gson().fromJson("{\"name\":\"Card\",\"payType\":\"" + payType + "\",\"status\":" + status
                + ",\"pay_type_unique_key\":\"" + payType + "\"}", MTPayment.class), selected);
        return row;
    }

    private static int icon(MTHalfPagePaymentChangeCommonItemView row) {
        // Returns the resource id the drawable was created from, read through Robolectric's
        // shadow, or 0 when the icon is not visible, so hidden and absent icons compare equally.
        return row.statusIcon.getVisibility() == View.VISIBLE
                ? shadowOf(row.statusIcon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void theStatusIconFollowsSelectionAndWhetherACardCanBeAdded() {
        // A selected bankpay row gets the check mark and an unselected one gets none. A cardpay
        // row with status 0 gets the add-card icon and with status 1 the invalid icon. A selected
        // cardpay row gets none.
        assertEquals(R.drawable.mpay__halfpage_bank_selected, icon(row("bankpay", 0, "bankpay")));
        assertEquals(0, icon(row("bankpay", 0, "cardpay")));
        assertEquals(R.drawable.mpay__select_bank_dialog_add_card, icon(row("cardpay", 0, "bankpay")));
        assertEquals(R.drawable.mpay__select_bank_dialog_add_card_invalid, icon(row("cardpay", 1, "bankpay")));
        assertEquals(0, icon(row("cardpay", 0, "cardpay")));
    }

    @Test
    public void aClickHandsOnTheRowsPaymentWithoutAPeriod() {
        // A null selection means no row is selected.
        MTHalfPagePaymentChangeCommonItemView row = row("bankpay", 0, null);
        // An array carries the results out, since the lambda can only capture effectively final
        // locals.
        Object[] clicked = new Object[2];
        row.setOnPaymentClickListener((Payment2 data, com.meituan.android.pay.common.payment.bean.installment.Period period) -> {
            clicked[0] = data;
            clicked[1] = period;
        });
        row.performClick();
        // The listener receives the row's own payment instance, not a copy, and a null period.
        assertSame(row.payment, clicked[0]);
        assertNull(clicked[1]);
    }
}
