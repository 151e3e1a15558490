/*
 * Drives five desk view components through the same cycle on a bare LinearLayout: page tip, price,
 * credit guide, combined payment and contract. Each test calls hide() first so the component's
 * view is in the container, then show() to fill it from the desk data, then often reset(). Views
 * are looked up only after that hide and show pair. isShowing() depends on the data alone and is
 * false when the relevant field is absent or the data is null. The contract test needs a real
 * activity because tapping the agreement starts an activity and the prompt opens an alert dialog.
 */
package com.meituan.android.pay.desk.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * The desk's page tip, price, credit guide and combined payment blocks: each puts its view on the page once (hide), fills it
 * (show) and hides it again (reset).
 */
public class DeskComponentsTest {

    /**
     * Wraps a PaymentDesk parsed from json in DeskData, the form the tip, price and contract
     * components take. The credit and combine components are given the PaymentDesk directly.
     */
    private static DeskData desk(String json) {
        return new DeskData(new Gson().fromJson(json, PaymentDesk.class));
    }

    @Test
    public void theDesksPageTipShowsOnTheTipItPutOnThePageAndResetHidesIt() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        PageTipComponent component = new PageTipComponent(container, desk("{\"page_tip\":\"Card ends 1234\"}"));

        component.hide();
        component.show();
        // The tip is found by tag, with the resource id R.id.mpay__desk_tip as the tag value,
        // while its text is found by the ordinary id page_tip.
        View tip = container.findViewWithTag(R.id.mpay__desk_tip);
        assertTrue(component.isShowing());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Card ends 1234", ((TextView) container.findViewById(R.id.page_tip)).getText().toString());

        // reset leaves the tip view in the container but sets it GONE, so the reference taken
        // earlier is checked.
        component.reset();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void aDeskWithoutAPageTipShowsNone() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        // isShowing is decided without hide or show: an empty desk and a null DeskData both give
        // false.
        assertFalse(new PageTipComponent(container, desk("{}")).isShowing());
        assertFalse(new PageTipComponent(container, null).isShowing());
    }

    @Test
    public void aReducedPriceShowsTheOrderPriceStruckThroughBesideTheRealOne() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        // order_price 20 is above real_price 15.5, the reduced-price case.
        PriceComponent component = new PriceComponent(container,
                desk("{\"price\":{\"order_price\":20,\"real_price\":15.5}}"));
        component.hide();
        component.show();

        assertTrue(component.isShowing());
        TextView orderPrice = (TextView) container.findViewById(R.id.order_price);
        assertEquals(View.VISIBLE, orderPrice.getVisibility());
        // The order price is shown with a ¥ prefix, while the real price appears as 15.5 with no
        // prefix.
        assertEquals("¥20", orderPrice.getText().toString());
        // Exactly one strikethrough span overlaps the first three characters, the whole of "¥20".
        assertEquals(1, ((Spanned) orderPrice.getText()).getSpans(0, 3, StrikethroughSpan.class).length);
        assertEquals("15.5", ((TextView) container.findViewById(R.id.real_price)).getText().toString());

        component.reset();
        // reset hides the whole price_container, not just the order price row.
        assertEquals(View.GONE, container.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void aNegativeOrderPriceHidesThePrice() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        // An order_price of -1 leaves price_container GONE even though hide and show were both
        // called.
        PriceComponent component = new PriceComponent(container, desk("{\"price\":{\"order_price\":-1,\"real_price\":0}}"));
        component.hide();
        component.show();
        assertEquals(View.GONE, container.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void theCreditGuideShowsTheNewCreditAndWhetherTheRaiseIsTicked() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        // AdjustCreditView reads the PaymentDesk itself rather than a DeskData.
        AdjustCreditView view = new AdjustCreditView(container, new Gson().fromJson(
                "{\"adjust_credit_guide\":{\"guide_tip\":\"Raise to\",\"credit_new\":5000,\"need_adjust\":true}}", PaymentDesk.class));
        view.hide();
        view.show();

        assertTrue(view.isShowing());
        assertEquals("Raise to", ((TextView) container.findViewById(R.id.adjust_credit_tip)).getText().toString());
        assertEquals("5000\u5143", ((TextView) container.findViewById(R.id.adjust_credit_new)).getText().toString());
        // need_adjust true ticks the checkbox.
        assertTrue(((CheckBox) container.findViewById(R.id.adjust_credit_checkbox)).isChecked());
        // A desk with no adjust_credit_guide gives a view that is not showing.
        assertFalse(new AdjustCreditView(container, new PaymentDesk()).isShowing());
    }

    @Test
    public void aCombinedPaymentListsOneRowAPartAndResetTakesTheListOff() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.application);
        // The null middle entry of combine_detail_list is skipped, so three json entries give two
        // rows.
        CombinePayComponent component = new CombinePayComponent(container, new Gson().fromJson("{\"combine_detail_list\":["
                + "{\"combine_detail_name\":\"Value card\",\"combine_detail_amount\":\"5.00\"},null,"
                + "{\"combine_detail_name\":\"Bank card\",\"combine_detail_amount\":\"7.50\"}]}", PaymentDesk.class));
        component.hide();
        component.show();

        LinearLayout rows = (LinearLayout) container.findViewById(R.id.mpay__valuecard_combine_pay_hint);
        assertEquals(2, rows.getChildCount());
        // Row 1 holds the third json element, so the null left no gap among the rows.
        assertEquals("Bank card", ((TextView) rows.getChildAt(1).findViewById(R.id.combine_pay_name)).getText().toString());
        assertEquals("7.50", ((TextView) rows.getChildAt(1).findViewById(R.id.combine_pay_amount)).getText().toString());

        component.reset();
        // Unlike the tip and price, reset takes the component's view out of the container, leaving
        // no children.
        assertEquals(0, container.getChildCount());
        assertFalse(new CombinePayComponent(container, new PaymentDesk()).isShowing());
    }

    @Test
    public void aCashDeskShowsItsAgreementWhoseNameOpensItsPageAndWhosePromptExplainsTheRepay() {
        // A full activity is built so that starting the agreement page and showing the alert
        // dialog can work.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        ContractComponent component = new ContractComponent(activity, container, new DeskData(new Gson().fromJson(
                "{\"agreement\":{\"agreement_prefix\":\"Read \",\"name\":\"Terms\",\"url\":\"https://pay.test/terms\"},"
                        + "\"repay_help\":{\"prompt\":\"Repay monthly\",\"help_alert\":{\"title\":\"Repay\",\"content\":\"How\"}}}",
                CashDesk.class)));
        component.hide();
        component.show();

        assertTrue(component.isShowing());
        assertEquals("Read ", ((TextView) container.findViewById(R.id.meituanpay__protocol_prefix)).getText().toString());
        // Clicking the agreement name starts an activity whose intent carries the agreement url
        // under the extra "url".
        container.findViewById(R.id.meituanpay__protocol).performClick();
        assertEquals("https://pay.test/terms", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Clicking the prompt shows the alert dialog built from repay_help.
        container.findViewById(R.id.meituanpay__prompt).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // Without agreement or repay_help the contract component is not showing.
        assertFalse(new ContractComponent(activity, container, desk("{}")).isShowing());
    }
}
