/*
 * Drives PayLaterGuideDialog on a bare Activity, with a one-agreement offer built by offer, and
 * records the button callbacks in taps through listener. The tests check the shown title, score
 * and agreement text, and that both buttons reach the listener in click order. They check that an
 * offer with needUserCheck blocks confirming and shows toastView until the checkbox is ticked.
 * They also check that a zero score swaps the score for the business logo.
 */
package com.meituan.android.cashier.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.cashier.CashierResource;
import com.meituan.android.cashier.model.bean.PayLaterAgreementBean;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pay-later guide the cashier shows before paying: its content and the rule that confirming
 * needs the agreements accepted first when the offer asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLaterGuideDialogTest {

    private Activity activity;
    /**
     * Filled by listener in click order; JUnit builds a new test instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> taps = new ArrayList<>();
    private final PayLaterGuideDialog.ButtonListener listener = new PayLaterGuideDialog.ButtonListener() {
        @Override
        public void onConfirm() {
            taps.add("confirm");
        }

        @Override
        public void onCancel() {
            taps.add("cancel");
        }
    };

    /**
     * The app is initialised first in each test, then a fully set-up Activity is built to host the
     * dialog.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only needUserCheck varies: it decides whether confirming must wait for the agreement
     * checkbox. The other fields are fixed so tests can compare the shown text.
     */
    private static PayLaterPopDetailInfoBean offer(boolean needUserCheck) {
        PayLaterPopDetailInfoBean info = new PayLaterPopDetailInfoBean();
        info.setTitle("Pay after the ride");
        info.setScore(650);
        info.setScoreName("Credit score");
        info.setDetail("No fee for <b>30</b> days");
        info.setLbtn("Not now");
        info.setRbtn("Open");
        info.setNeedUserCheck(needUserCheck);
        PayLaterAgreementBean agreement = new PayLaterAgreementBean();
        agreement.setAgreementName("Pay-later terms");
        agreement.setAgreementLink("https://example.com/terms");
        info.setAgreementList(Collections.singletonList(agreement));
        return info;
    }

    /**
     * Casts the found view to TextView. An id that names a different view type throws
     * ClassCastException, and an id not in the dialog throws NullPointerException.
     */
    private static String text(PayLaterGuideDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOfferAndReportsTheButtons() {
        PayLaterGuideDialog dialog = new PayLaterGuideDialog(activity, offer(false), listener);
        dialog.show();

        assertEquals("Pay after the ride", text(dialog, CashierResource.id.title));
        // The int score 650 is shown as the text "650".
        assertEquals("650", text(dialog, CashierResource.id.score));
        // With a nonzero score, the business logo stays hidden and the guide picture placeholder
        // shows.
        assertEquals(View.GONE, dialog.findViewById(CashierResource.id.business_logo).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(CashierResource.id.guide_picture_placeholder).getVisibility());
        // Checked with endsWith because the agreement line may carry text before the agreement
        // name.
        assertTrue(text(dialog, CashierResource.id.agreement).endsWith("Pay-later terms"));

        dialog.findViewById(CashierResource.id.ensure).performClick();
        dialog.findViewById(CashierResource.id.cancel).performClick();
        // Confirm and then cancel, each reaching the listener exactly once, in that order.
        assertEquals(2, taps.size());
        assertEquals("confirm", taps.get(0));
        assertEquals("cancel", taps.get(1));
    }

    @Test
    public void confirmingNeedsTheAgreementsAcceptedWhenTheOfferAsks() {
        PayLaterGuideDialog dialog = new PayLaterGuideDialog(activity, offer(true), listener);
        dialog.show();

        // The first confirm with the box unticked does not reach the listener and shows the toast
        // instead.
        dialog.findViewById(CashierResource.id.ensure).performClick();
        assertTrue(taps.isEmpty());
        assertNotNull(dialog.toastView);
        assertEquals(View.VISIBLE, dialog.toastView.getVisibility());

        // Clicking the checkbox view ticks it and hides the toast again.
        dialog.findViewById(CashierResource.id.cashier__paylater_guide_dialog_agreement_checkbox).performClick();
        assertTrue(dialog.agreementCheckBox.isChecked());
        assertEquals(View.GONE, dialog.toastView.getVisibility());

        // With the box ticked, confirm goes through, and it is the only tap recorded.
        dialog.findViewById(CashierResource.id.ensure).performClick();
        assertEquals(Collections.singletonList("confirm"), taps);
    }

    @Test
    public void withoutAScoreTheBusinessLogoShows() {
        PayLaterPopDetailInfoBean info = offer(false);
        info.setScore(0);
        // A null listener is enough here because no button is clicked.
        PayLaterGuideDialog dialog = new PayLaterGuideDialog(activity, info, null);
        dialog.show();
        // A score of 0 counts as no score: the logo shows and score_container is gone.
        assertEquals(View.VISIBLE, dialog.findViewById(CashierResource.id.business_logo).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(CashierResource.id.score_container).getVisibility());
    }
}
