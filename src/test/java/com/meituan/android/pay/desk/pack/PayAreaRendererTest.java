/*
 * Checks PayAreaRenderer building the desk's payment area from a StandardDeskBean parsed from
 * DESK. setUp attaches a fragment by commitNow and wires two listeners into one shared list,
 * heard, so tests can read events in order. The click callback adds each tapped payment. The area
 * listener adds the string "more" for the entrance and adds the payment whose period changed.
 * createPaymentArea returns a layout whose first child is the brand and whose second is a card of
 * rows: the credit installment row, a change-bank row, the entrance and the balance switch.
 * Tapping the entrance hides its red dot and adds a child fragment under the tag
 * SelectBankDialogFragment.
 */
package com.meituan.android.pay.desk.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.pay.desk.payment.view.BalanceCombineView;
import com.meituan.android.pay.desk.payment.view.BrandView;
import com.meituan.android.pay.desk.payment.view.ChangeBankView;
import com.meituan.android.pay.desk.payment.view.DeductSwitchView;
import com.meituan.android.pay.desk.payment.view.InstallmentView;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The desk's payment area: the brand, a row a payment by its template, the entrance to all pay ways (its
 * red dot until tapped, then the wallet's list) and the balance switch; a tapped row is the chosen
 * payment, a tapped period the payment's only selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAreaRendererTest {
    /**
     * The credit payment lists periods 3 and 6 with 6 selected, which is grid position 1.
     * red_dot_tip makes the entrance's dot show, and balance_combine_deduct feeds the balance
     * switch.
     */
    private static final String DESK = "{\"name\":\"Pay\",\"icon\":{},\"status\":0,"
            + "\"recommend_payment\":[{\"payType\":\"creditpay\",\"name\":\"Credit\",\"status\":0,"
            + "\"installment\":{\"period_list\":[{\"period\":3},{\"period\":6,\"selected\":true}]}},"
            + "{\"payType\":\"combinevaluecardpay\",\"name\":\"Value card\",\"status\":0}],"
            + "\"all_pay_types_entrance\":\"All pay ways\","
            + "\"wallet_payment_list_page\":{\"red_dot_tip\":\"new\",\"mtPaymentList\":[{\"payType\":\"bankpay\",\"name\":\"Card\",\"status\":0}]},"
            + "\"balance_combine_deduct\":{\"deduct_name\":\"Balance\",\"switch_on\":true,\"balance\":5}}";

    private Fragment fragment;
    private PayAreaRenderer renderer;
    /**
     * Shared by both listeners so the tests can assert the order in which events arrived.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "desk").commitNow();
        renderer = new PayAreaRenderer(new Gson().fromJson(DESK, StandardDeskBean.class));
        // Every tapped payment row is added to heard.
        renderer.setClickCallback(heard::add);
        renderer.setPayAreaListener(new PayAreaListener() {
            // Adds a marker string so the entrance event can be told apart from payment objects.
            public void onMorePaymentClicked(View view) { heard.add("more"); }
            public void onBalanceCheckedChanged(DeductSwitchView switchView, CompoundButton buttonView, boolean isChecked) { }
            public void onUpdateAgreementChecked(InstallmentView view, CompoundButton checkedView, boolean isChecked) { }
            // Adds the payment whose period changed, so a period tap appears after the earlier row
            // tap in heard.
            public void onInstallmentPeriodChanged(MTPayment payment) { heard.add(payment); }
            public void onChangeBankClicked(View view) { }
            public void onNewCardAdClicked(View view) { }
        });
    }

    @Test
    public void theAreaShowsTheDesksPaymentsAndAChosenRowIsThePayment() {
        LinearLayout area = renderer.createPaymentArea(fragment, "desk");
        assertTrue(area.getChildAt(0) instanceof BrandView);
        LinearLayout card = (LinearLayout) area.getChildAt(1);
        InstallmentView credit = (InstallmentView) card.getChildAt(0);
        // Position 1 is the 6-period entry marked selected in DESK.
        assertTrue(credit.periodGrid.isItemChecked(1));
        assertTrue(card.getChildAt(1) instanceof ChangeBankView);
        // Index 2 holds the pay-ways entrance, which the other test checks.
        assertTrue(card.getChildAt(3) instanceof BalanceCombineView);

        credit.performClick();
        // The click callback receives the very MTPayment held by the renderer's desk data, as
        // assertSame shows.
        assertSame(renderer.deskData.getRecommendPayment().get(0), heard.get(0));
        // Tapping position 0 moves the selection to the 3-period entry. The data flag and the
        // grid's checked item both follow, and the period listener adds the same payment as
        // heard's second entry.
        credit.periodGrid.performItemClick(null, 0, 0);
        assertTrue(renderer.deskData.getRecommendPayment().get(0).getInstallment().getPeriodList().get(0).isSelected());
        assertTrue(credit.periodGrid.isItemChecked(0));
        assertSame(renderer.deskData.getRecommendPayment().get(0), heard.get(1));
    }

    @Test
    public void theEntranceOpensTheWalletsListAndDropsItsRedDot() {
        LinearLayout card = (LinearLayout) renderer.createPaymentArea(fragment, "desk").getChildAt(1);
        View more = card.getChildAt(2);
        assertEquals("All pay ways", ((TextView) more.findViewById(R.id.mpay__more_payment)).getText().toString());
        // red_dot_tip in the wallet list page makes the dot visible before any tap.
        assertEquals(View.VISIBLE, more.findViewById(R.id.red_dot).getVisibility());
        more.performClick();
        // The main looper is idled before checking, so work queued by the click has run.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, more.findViewById(R.id.red_dot).getVisibility());
        assertEquals("more", heard.get(0));
        // The wallet's list opens as a child fragment of the fragment, under the tag
        // SelectBankDialogFragment.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("SelectBankDialogFragment"));
    }
}
