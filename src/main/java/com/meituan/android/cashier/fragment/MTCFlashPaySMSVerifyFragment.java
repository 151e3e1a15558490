/*
 * Runs a screen that asks for an SMS verification code and hands the typed code back to the host
 * activity. onCreate reads the risk data and an "istime" flag from the activity's intent.
 * onViewCreated then builds a SmsCodeView into the container from that data, so it depends on
 * onCreate having run first. A 60-second SmsCountDownTimer feeds seconds-left values through
 * showCountDown into the code view, and verifyRiskSms restarts it while sending a request through
 * CashierRequestService. Submitting sets the code as the activity result and finishes the
 * activity, and exiting finishes it with a cancelled result.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.SmsCodeView;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.password.PayErrorHelper;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.view.sms.SMSCodeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class MTCFlashPaySMSVerifyFragment extends SMSVerifyFragment implements EditTextWithClearAndHelpButton.EditTextListener, SMSCodeListener, PayRequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Button submitButton;
    /**
     * True only when the intent's "istime" extra says so; it decides whether the countdown starts
     * as soon as the view is built.
     */
    private boolean timeBased;
    /**
     * At most one timer exists; startCountDown cancels the old one and onDetach cancels and clears
     * it.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Page data from the intent; when absent, no code view is built and titles and texts fall back
     * to the superclass.
     */
    private VerifyPayRisksms verifyRisks;
    /**
     * Set once in onViewCreated and read by updateSubmitState, while other methods look the view
     * up again with getSmsView.
     */
    private SmsCodeView smsView;

    public MTCFlashPaySMSVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c", new Class[0], Void.TYPE);
            return;
        }
        // Every instance starts untimed until onCreate reads the intent.
        this.timeBased = false;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Cancelling here stops ticks from reaching a fragment that is no longer attached.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null, which makes onViewCreated skip building the code view.
        this.verifyRisks = (VerifyPayRisksms) getActivity().getIntent().getSerializableExtra("verify_pay_risksms");
        this.timeBased = getActivity().getIntent().getBooleanExtra("istime", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The submit button is looked up regardless of risk data, and this fragment handles its
        // clicks in onClick.
        this.submitButton = ((Button) view.findViewById(R.id.submit_button));
        this.submitButton.setOnClickListener(this);
        if (this.verifyRisks != null) {
            // The code view is made from the risk data and reports edits and SMS events back to
            // this fragment through the two listener interfaces.
            this.smsView = new SmsCodeView(getActivity(), this.verifyRisks);
            this.smsView.setEditTextListener(this);
            this.smsView.setSMSCodeListener(this);
            this.smsView.setResendButtonTag(this.verifyRisks.getRiskSmscodeUrl());
            ((LinearLayout) view.findViewById(R.id.container)).addView(this.smsView);
            String pageTip;
            // The page tip, when present, becomes the input hint; otherwise pageTip ends as null
            // and the hint is left as is.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c", 4611686018427387904L, new Class[0], String.class)) {
                pageTip = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c", new Class[0], String.class);
            } else if (this.verifyRisks != null && !TextUtils.isEmpty(this.verifyRisks.getPageTip())) {
                pageTip = this.verifyRisks.getPageTip();
            } else {
                pageTip = null;
            }
            if (!TextUtils.isEmpty(pageTip)) {
                this.smsView.setContentEditTextHint(pageTip);
            }
            // Untimed pages pass -1, the same value the timer's onFinish sends when the countdown
            // is over.
            if (this.timeBased) {
                startCountDown();
            } else {
                showCountDown(-1L);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The superclass sees every click first; only the submit button is handled further here.
        super.onClick(v);
        if (v.getId() == R.id.submit_button) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f", new Class[0], Void.TYPE);
                return;
            }
            Intent intent = new Intent();
            String smsCode;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58", 4611686018427387904L, new Class[0], String.class)) {
                smsCode = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58", new Class[0], String.class);
            } else {
                SmsCodeView smsView = this.getSmsView();
                smsCode =  smsView != null ? smsView.getContentEditTextContent() : "";
            }
            intent.putExtra("smsCode", smsCode);
            // -1 is Activity.RESULT_OK, and the typed code travels back in the "smsCode" extra.
            getActivity().setResult(-1, intent);
            getActivity().finish();
        }
    }

    public final void setSubmitEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.submitButton != null) {
            this.submitButton.setEnabled(enable);
        }

    }

    @Override
    public final void onExitFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8", new Class[0], Void.TYPE);
        } else if (isAdded()) {
            getActivity().setResult(0);
            getActivity().finish();
        }
    }

    @Override
    public final String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d", new Class[0], String.class);
        } else {
            // Uses the page title from the risk data when it is non-empty, else the superclass
            // default. getText and getSubmitText below follow the same rule for page text and
            // button text.
            return this.verifyRisks == null || TextUtils.isEmpty(this.verifyRisks.getPageTitle()) ? super.getTitle() : this.verifyRisks.getPageTitle();
        }
    }

    @Override
    public final String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3", new Class[0], String.class);
        } else {
            return this.verifyRisks == null || TextUtils.isEmpty(this.verifyRisks.getPageText()) ? super.getText() : this.verifyRisks.getPageText();
        }
    }

    @Override
    public final String getSubmitText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f", new Class[0], String.class);
        } else {
            return this.verifyRisks == null || TextUtils.isEmpty(this.verifyRisks.getButtonText()) ? super.getSubmitText() : this.verifyRisks.getButtonText();
        }
    }

    @Override
    public final void verifyRiskSms(@Nullable String sms) {
        if (PatchProxy.isSupport(new Object[]{sms}, this, changeQuickRedirect, false, "02ab3724b6979ef9721a1e9e95cd2225", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sms}, this, changeQuickRedirect, false, "02ab3724b6979ef9721a1e9e95cd2225", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189", new Class[0], Void.TYPE);
        } else {
            // The code view is told first that a resend was asked for. The countdown restarts
            // next, even when there is no risk data to send a request with.
            SmsCodeView smsView = this.getSmsView();
            if (smsView != null) {
                smsView.onResendRequested();
            }
        }
        this.startCountDown();
        if (this.verifyRisks != null) {
            // Request id 1 identifies this call in the PayRequestCallback methods. A success
            // result is ignored, and errors go to PayErrorHelper.
            PayRequestFactory.getInstance().create(CashierRequestService.class, this, 1).verifyRiskSMS(sms, this.verifyRisks.getOuterParams(), PayConfig.getProvider().getUserToken());
        }
    }

    /**
     * Finds the code view as the first child of the container instead of using the field, and
     * returns null when the fragment has no view yet or that child is not a SmsCodeView.
     */
    public final SmsCodeView getSmsView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84", 4611686018427387904L, new Class[0], SmsCodeView.class)) {
            return (SmsCodeView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84", new Class[0], SmsCodeView.class);
        } else if (this.getView() == null) {
            return null;
        } else {
            View child = ((ViewGroup) this.getView().findViewById(R.id.container)).getChildAt(0);
            return child instanceof SmsCodeView ? (SmsCodeView) child : null;
        }
    }

    @Override
    public final void onSuccess(int reqId, Object data) {
    }

    @Override
    public final void onError(int reqId, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqId), e}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqId), e}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else {
            // Any request id leads here, not only id 1.
            PayErrorHelper.showPayError(getActivity(), e);
        }
    }

    @Override
    public final void onStartLoading(int reqId) {
    }

    @Override
    public final void onStopLoading(int reqId) {
    }

    /**
     * Restarts the countdown from 60 s each time it is called, so only one timer is ever ticking.
     */
    public final void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5", new Class[0], Void.TYPE);
            return;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.countDownTimer = new SmsCountDownTimer(this, 60000L, 1000L);
        this.countDownTimer.start();
    }

    public final void showCountDown(long countdown) {
        if (PatchProxy.isSupport(new Object[]{new Long(countdown)}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(countdown)}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Does nothing when the view is gone, so late timer ticks are harmless.
        SmsCodeView smsCodeView = this.getSmsView();
        if (smsCodeView != null) {
            smsCodeView.updateCountDown(countdown);
        }
    }

    @Override
    public final void showSmsMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce", new Class[]{String.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f", new Class[]{String.class}, Void.TYPE);
        } else {
            // Shows the message in the code view if it can be found.
            SmsCodeView smsView = getSmsView();
            if (smsView != null) {
                smsView.showMessage(message);
            }
        }
    }

    /**
     * Counts down 60 s with a tick every second. It holds the fragment only through a weak
     * reference, so a pending timer does not keep a closed fragment in memory, and ticks are
     * dropped once it is gone.
     */
    private static final class SmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<MTCFlashPaySMSVerifyFragment> fragmentRef;

        public SmsCountDownTimer(MTCFlashPaySMSVerifyFragment fragment, long millisInfuture, long countDownInterval) {
            super(60000L, 1000L);
            if (PatchProxy.isSupport(new Object[]{fragment, new Long(60000L), new Long(1000L)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d", 4611686018427387904L, new Class[]{MTCFlashPaySMSVerifyFragment.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, new Long(60000L), new Long(1000L)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d", new Class[]{MTCFlashPaySMSVerifyFragment.class, Long.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // When a redirect handles the constructor, fragmentRef stays null.
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1", new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // Integer division floors to whole seconds, so 42 700 ms left shows as 42.
                fragment.showCountDown(millisUntilFinished / 1000L);
            }

        }

        @Override
        public final void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052", new Class[0], Void.TYPE);
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // -1 marks the end of the countdown for the code view.
                fragment.showCountDown(-1L);
            }

        }
    }

    @Override
    public final void resetSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616", new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2", new Class[0], Void.TYPE);
        } else {
            // Clears the entered code in the view if it exists.
            SmsCodeView smsView = this.getSmsView();
            if (smsView != null) {
                smsView.resetSmsCode();
            }
        }

    }

    @Override
    public final void refreshPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6", new Class[0], Void.TYPE);
        } else {
            // Defers to the superclass unless a patch redirect takes over.
            super.refreshPage();
        }
    }

    @Override
    public final void onEmptyEvent() {
    }

    @Override
    public final void updateSubmitState(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.smsView != null && this.smsView.isInputComplete()) {
            this.setSubmitEnabled(true);
        } else {
            this.setSubmitEnabled(false);
        }
    }

    /** A digit of the safe keyboard goes into the SMS code. */
    @Override
    public final void onKeyInput(String key) {
        SmsCodeView smsView = this.getSmsView();
        if (smsView != null) {
            smsView.appendCode(key);
        }
    }

    @Override
    public final void onKeyDelete() {
        // Removes the last character of the code through the code view, if it is shown.
        SmsCodeView smsView = this.getSmsView();
        if (smsView != null) {
            smsView.deleteCode();
        }
    }
}
