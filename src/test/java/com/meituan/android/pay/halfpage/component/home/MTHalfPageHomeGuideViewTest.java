/*
 * Tests of MTHalfPageHomeGuideView against a two-entry payment list and a recommend area keyed
 * "credit". hasGuide tells whether the area's key is in the list. bindGuide either fills
 * contentText and actionButton from the floating layer or hides the view. The button's click hands
 * the matching payment to the listener and hides the view, and later binds keep it hidden. Calling
 * setMTPayment with the recommended payment hides the guide as well.
 */
package com.meituan.android.pay.halfpage.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.bean.MTHalfPageRecommendArea;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The half page's guide to a recommended payment: shown with the layer's texts while the payment is
 * in the list, its button hides it and hands the payment on; once gone it stays gone.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPageHomeGuideViewTest {

    /**
     * first_content is expected in contentText and second_content on the button.
     */
    private static final String AREA = "{\"pay_type_unique_key\":\"credit\","
            + "\"guide_floating_layer\":{\"first_content\":\"Try credit\",\"second_content\":\"Use\"}}";

    private List<MTPayment> payments;

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        // The TypeToken keeps the List<MTPayment> element type that erasure would lose. Index 1 is
        // the entry keyed "credit".
        payments = new Gson().fromJson("[{\"pay_type_unique_key\":\"bank_1\",\"payType\":\"bankpay\"},"
                + "{\"pay_type_unique_key\":\"credit\",\"payType\":\"creditpay\"}]", new TypeToken<List<MTPayment>>() {
                }.getType());
    }

    @Test
    public void theGuideShowsTheLayerAndItsButtonHandsOnTheRecommendedPayment() {
        MTHalfPageRecommendArea area = new Gson().fromJson(AREA, MTHalfPageRecommendArea.class);
        // True, because the area's key matches the second entry's pay_type_unique_key.
        assertTrue(MTHalfPageHomeGuideView.hasGuide(area, payments));
        MTHalfPageHomeGuideView view = new MTHalfPageHomeGuideView(RuntimeEnvironment.getApplication());
        MTPayment[] picked = new MTPayment[1];
        view.setOnClickRecommendMTPaymentListener(payment -> picked[0] = payment);
        view.bindGuide(area, payments);
        assertEquals("Try credit", view.contentText.getText().toString());
        assertEquals("Use", view.actionButton.getText().toString());

        view.actionButton.performClick();
        // The listener gets the list's own instance.
        assertSame(payments.get(1), picked[0]);
        assertEquals(View.GONE, view.getVisibility());
        // Forcing the view visible and binding again still leaves it gone, so the view remembers
        // that its button was used.
        view.setVisibility(View.VISIBLE);
        view.bindGuide(area, payments);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void noGuideForAPaymentNotInTheListOrAfterItIsChosen() {
        // Only the area's key is in quotes as "credit", so this replace changes the key alone and
        // leaves the layer texts as they are.
        MTHalfPageRecommendArea missing = new Gson().fromJson(AREA.replace("\"credit\"", "\"other\""),
                MTHalfPageRecommendArea.class);
        assertFalse(MTHalfPageHomeGuideView.hasGuide(missing, payments));
        MTHalfPageHomeGuideView view = new MTHalfPageHomeGuideView(RuntimeEnvironment.getApplication());
        view.bindGuide(missing, payments);
        assertEquals(View.GONE, view.getVisibility());

        view = new MTHalfPageHomeGuideView(RuntimeEnvironment.getApplication());
        view.bindGuide(new Gson().fromJson(AREA, MTHalfPageRecommendArea.class), payments);
        // Choosing the recommended payment itself hides the guide.
        view.setMTPayment(payments.get(1));
        assertEquals(View.GONE, view.getVisibility());
    }
}
