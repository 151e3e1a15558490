/*
 * Builds payment rows directly from the application context, without an activity, and binds them
 * to payments parsed from JSON. The assertions then read the rows' view fields directly, which
 * works because the test sits in the same package. The config provider is set before every test,
 * ahead of creating any view.
 */
package com.meituan.android.pay.desk.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTNewCardBean;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desk's payment row: states 0 and 2 can be chosen and show their state note while there are no
 * bottom labels, state 4 shows the over-the-limit note and is greyed; only the bound payment checks it;
 * the new card's row is named by the server's title or the stock text.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePaymentViewTest {

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
    }

    /**
     * Every row gets the same name, suffix, state note and exceed text, so only the status differs
     * between rows. With status 4, descView shows exceedDesc ("over") instead of statusInfo
     * ("note").
     */
    private static BasePaymentView row(int status) {
        BasePaymentView row = new BasePaymentView(RuntimeEnvironment.getApplication());
        row.bind(new Gson().fromJson("{\"name\":\"Card\",\"name_suffix\":\"(1234)\",\"status\":" + status
                + ",\"statusInfo\":\"note\",\"exceedDesc\":\"over\"}", MTPayment.class));
        return row;
    }

    @Test
    public void theStateDecidesTheNoteAndWhetherTheRowCanBeChosen() {
        BasePaymentView usable = row(0);
        assertTrue(usable.isEnabled());
        // The name and the suffix are joined with no space between them: "Card" + "(1234)" gives
        // "Card(1234)".
        assertEquals("Card(1234)", usable.nameText.getText().toString());
        assertEquals(View.VISIBLE, usable.descView.getVisibility());
        assertEquals("note", usable.descView.getText().toString());

        BasePaymentView over = row(4);
        assertFalse(over.isEnabled());
        // State 4 disables the checkbox as well as the row itself.
        assertFalse(over.checkBox.isEnabled());
        assertEquals("over", over.descView.getText().toString());
        // This JSON has no bottom labels, so their container is gone.
        assertEquals(View.GONE, over.bottomLabelContainer.getVisibility());
    }

    @Test
    public void onlyTheBoundPaymentChecksTheRow() {
        BasePaymentView row = row(2);
        // A payment parsed separately, with the same name and status but no suffix, does not check
        // the row. Only the object returned by getPaymentData checks it.
        row.updateSelected(new Gson().fromJson("{\"name\":\"Card\",\"status\":2}", MTPayment.class));
        assertFalse(row.isChecked());
        row.updateSelected(row.getPaymentData());
        assertTrue(row.isChecked());
        assertTrue(row.checkBox.isChecked());
    }

    @Test
    public void aNewCardRowTakesTheServersTitleElseTheStockOne() {
        NewCardView row = new NewCardView(RuntimeEnvironment.getApplication());
        row.bind(new Gson().fromJson("{\"name\":\"Card\",\"status\":0}", MTPayment.class));
        // Before any new-card bean is set, the row shows the module's stock title instead of the
        // bound name "Card".
        assertEquals("添加新卡", row.nameText.getText().toString());
        row.setMtNewCardBean(new Gson().fromJson("{\"common_title\":\"New card\"}", MTNewCardBean.class));
        // refresh is called after setting the bean and before the new title is read.
        row.refresh();
        assertEquals("New card", row.nameText.getText().toString());
    }
}
