/*
 * Adds PrepayPromptFragment and PrepayAutoSuccessFragment to HostActivity, which implements both
 * listeners and logs each callback as a string in calls, so the tests can check which callback
 * ran, in what order and with what URL. The Prepay beans are built with setters: prepay() gives a
 * two-line title and repayment tips, and each test adds an agreement or buttons. Every fragment is
 * added under the tag "prepay", so a fragment removing itself after an action shows up as
 * findFragmentByTag returning null.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAgreement;
import com.meituan.android.pay.model.bean.PrepayPromptButtons;
import com.meituan.android.pay.model.bean.PrepaySuccessButtons;
import com.meituan.android.pay.model.bean.PrepayTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The prepay prompt and the prepay success pop-up, added to a pay screen that listens to them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayFragmentsTest {

    /**
     * Each callback appends one short entry to calls. onUsePrepay also keeps the params map so
     * that its "plan" value can be read.
     */
    public static class HostActivity extends FragmentActivity
            implements PrepayPromptFragment.Listener, PrepayAutoSuccessFragment.OnPrepaySuccessListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Stays null until onUsePrepay is called.
         */
        HashMap<String, String> prepayParams;

        @Override
        public void onChangeCard(String url, MtPaymentListPage page) {
            calls.add("changeCard " + url);
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onUsePrepay(String url, HashMap<String, String> params) {
            calls.add("usePrepay " + url);
            prepayParams = params;
        }

        @Override
        public void onLeftButtonLaunch(String url) {
            calls.add("launch " + url);
        }

        @Override
        public void onSuccessConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onSuccessClose() {
            calls.add("successClose");
        }
    }

    /**
     * Builds a displayed agreement whose checkbox may be ticked, with the checked flag given by
     * the caller. The prompt test passes "0" and expects the use button to stay disabled until the
     * box is ticked.
     */
    private static PrepayAgreement agreement(String checked) {
        PrepayAgreement agreement = new PrepayAgreement();
        agreement.setIsDisplay("1");
        agreement.setIsPermitCheckbox("1");
        agreement.setIsChecked(checked);
        agreement.setAgreementName("Prepay agreement");
        return agreement;
    }

    /**
     * Has no agreement and no buttons. Each test adds the ones it needs.
     */
    private static Prepay prepay() {
        Prepay prepay = new Prepay();
        PrepayTitle title = new PrepayTitle();
        title.setFirstLine("Pay later");
        title.setSecondLine("Repay in 30 days");
        prepay.setTitle(title);
        prepay.setRepaymentTips("Repay by the 10th");
        return prepay;
    }

    private static HostActivity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private static void add(HostActivity activity, android.support.v4.app.Fragment fragment) {
        // commitNow so the view exists at once. The "prepay" tag is what the removal checks look
        // up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "prepay").commitNow();
    }

    @Test
    public void thePromptKeepsUseDisabledUntilTheAgreementIsTickedAndHandsOnThePlan() {
        Prepay prepay = prepay();
        prepay.setAgreement(agreement("0"));
        PrepayPromptButtons buttons = new PrepayPromptButtons();
        buttons.setPrepayButtonText("Use prepay");
        buttons.setPrepaySubmitUrl("/prepay/submit");
        buttons.setHellopayButtonText("Pay by card");
        prepay.setPromptButtons(buttons);
        HostActivity activity = host();
        // The 2 passed here is expected to come back as the "plan" param of onUsePrepay.
        PrepayPromptFragment fragment = PrepayPromptFragment.newInstance(prepay, 2);
        add(activity, fragment);

        View view = fragment.getView();
        assertEquals("Pay later", ((TextView) view.findViewById(R.id.prepay_promotion_title_first)).getText().toString());
        TextView use = (TextView) view.findViewById(R.id.prepay_use_btn);
        assertEquals("Use prepay", use.getText().toString());
        assertFalse(use.isEnabled());
        ((CheckBox) view.findViewById(R.id.prepay_agreement_checkbox)).setChecked(true);
        assertTrue(use.isEnabled());

        use.performClick();
        // Runs the fragment's pending removal, so that the tag lookup below reflects it.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("usePrepay /prepay/submit", activity.calls.get(0));
        assertEquals("2", activity.prepayParams.get("plan"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("prepay"));
    }

    @Test
    public void aPromptWithoutPrepayClosesAtOnce() {
        HostActivity activity = host();
        // With a null prepay, the prompt is expected to call onClose and remove itself without any
        // user action.
        add(activity, PrepayPromptFragment.newInstance(null, 1));
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals("close", activity.calls.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("prepay"));
    }

    @Test
    public void theSuccessPopUpShowsTheLaunchButtonOnlyWithATargetAndConfirms() {
        Prepay prepay = prepay();
        PrepaySuccessButtons buttons = new PrepaySuccessButtons();
        buttons.setNoFunctionButtonText("OK");
        buttons.setFunctionButtonText("Repay now");
        buttons.setButtonLaunchUrl("meituanpayment://prepay/repay");
        prepay.setSuccessButtons(buttons);
        HostActivity activity = host();
        PrepayAutoSuccessFragment fragment = PrepayAutoSuccessFragment.newInstance(prepay);
        add(activity, fragment);

        View view = fragment.getView();
        assertEquals("Repay in 30 days", ((TextView) view.findViewById(R.id.prepay_success_title_second)).getText().toString());
        // No agreement was set on this prepay, so the success pop-up hides the agreement
        // container.
        assertEquals(View.GONE, view.findViewById(R.id.prepay_agreement_container).getVisibility());
        View launch = view.findViewById(R.id.prepay_success_left_btn);
        // The left button shows because a launch URL is set. Clicking it reports that URL and
        // removes the pop-up.
        assertEquals(View.VISIBLE, launch.getVisibility());
        launch.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("launch meituanpayment://prepay/repay", activity.calls.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("prepay"));

        // A second pop-up with only the plain button text and no launch URL, added under the same
        // tag after the first was removed.
        Prepay single = prepay();
        PrepaySuccessButtons okOnly = new PrepaySuccessButtons();
        okOnly.setNoFunctionButtonText("OK");
        single.setSuccessButtons(okOnly);
        PrepayAutoSuccessFragment second = PrepayAutoSuccessFragment.newInstance(single);
        add(activity, second);
        // Without a launch URL the left button is GONE. The right button reports onSuccessConfirm
        // as the second entry in calls.
        assertEquals(View.GONE, second.getView().findViewById(R.id.prepay_success_left_btn).getVisibility());
        second.getView().findViewById(R.id.prepay_success_right_btn).performClick();
        assertEquals("confirm", activity.calls.get(1));
    }
}
