/*
 * Runs an SMS verification-code screen inside a fragment. It shows the response text, a code field
 * of at most six characters entered on a custom number keyboard, a verify button, and a resend
 * button driven by a 60-second countdown. When the host activity implements VerifyHost, it is
 * asked to send codes and to check the entered code, and it reports back through the
 * SmsVerifyResultListener methods, which end the verify button's loading state and show errors. An
 * error tip slides and fades in or out, and errorShown decides whether a new message animates the
 * tip in or only replaces its text. Every method first lets PatchProxy redirect the call through
 * changeQuickRedirect and runs its own body only when no redirect is supported.
 */
package com.meituan.android.pay.sms;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.pay.model.bean.PageHelp;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.animation.utils.FadeAnimator;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paybase.utils.KeyboardUtils;
import com.meituan.android.paycommon.lib.utils.ButtonStyleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements TextWatcher to enable the verify button as text changes, OnClickListener for the
 * resend and verify buttons, and SmsVerifyResultListener so the host can hand back the outcome of
 * submitCode.
 */
public class VerifySMSFragment extends PayBaseFragment implements TextWatcher, View.OnClickListener, SmsVerifyResultListener {
    /**
     * Every method passes this to PatchProxy.isSupport; while no supporting redirect is
     * registered, each method runs its own body instead of PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Drives the resend button label: each tick reports whole seconds left, and finishing hands
     * the button back to the user.
     */
    private final class SmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            // The super call fixes the run at 60,000 ms with a tick every 1,000 ms.
            super(60000L, 1000L);
            if (PatchProxy.isSupport(new Object[]{VerifySMSFragment.this, new Long(60000L), new Long(1000L)}, this, changeQuickRedirect, false, "41e97da9bbd0cad2650a17ce5db8f50e", 4611686018427387904L, new Class[]{VerifySMSFragment.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{VerifySMSFragment.this, new Long(60000L), new Long(1000L)}, this, changeQuickRedirect, false, "41e97da9bbd0cad2650a17ce5db8f50e", new Class[]{VerifySMSFragment.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (!PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be1e1c211e393c33ac01a944c9f8c2d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                // Integer division turns milliseconds into whole seconds, e.g. 42,700 ms left
                // shows 42; tick values stay at 0 or above, so the button stays disabled while
                // ticking.
                VerifySMSFragment.this.updateResendButton(millisUntilFinished / 1000);
            } else {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be1e1c211e393c33ac01a944c9f8c2d", new Class[]{Long.TYPE}, Void.TYPE);
            }
        }

        @Override
        public final void onFinish() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a42621f2b60fb7bfcce8e292af4a8f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                // -1 is the value updateResendButton treats as finished, which restores the plain
                // label and enables resend.
                VerifySMSFragment.this.updateResendButton(-1L);
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a42621f2b60fb7bfcce8e292af4a8f5", new Class[0], Void.TYPE);
            }
        }
    }

    /**
     * Contract the host activity must implement; onAttach wires it only when the activity
     * implements it, otherwise sending and submitting do nothing.
     */
    public interface VerifyHost {
        /**
         * Called with true for the automatic send when a fresh view first appears and with false
         * when the user taps resend.
         */
        void requestResend(boolean z);

        /**
         * The listener passed is this fragment, which then receives onVerifyError or
         * onVerifyFinished to end the loading state.
         */
        void submitCode(String str, SmsVerifyResultListener smsVerifyResultListener);
    }

    /**
     * Set in onAttach and cleared in onDetach; every use checks it for null first.
     */
    private VerifyHost callback;
    /**
     * Only one timer runs at a time: startCountDown cancels the previous one, and onDestroy
     * cancels and drops it.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * True while this fragment has the error tip shown; it picks showErrorTip versus
     * updateErrorTip, and hideErrorTip clears it.
     */
    private boolean errorShown;
    private ProgressButton btnVerifySMS;
    private TranslateAnimation hideAnimation;
    private NumberKeyboard keyboardHelper;
    @MTPaySuppressFBWarnings({"URF_UNREAD_FIELD"})
    private int scene;
    /**
     * Code read from the field on the latest verify tap, handed to the host unchanged once it
     * passes the length check.
     */
    private String smsCode;
    private EditTextWithClearAndHelpButton smsCodeInput;
    private TranslateAnimation showAnimation;
    private PageHelp pageHelp;
    private Button btnResendSMS;
    /**
     * Text for the top message view, read from the "response" argument.
     */
    private String response;

    /**
     * Packs the three values into the argument bundle under "response", "page_help" and "scene",
     * which onCreate reads back. A null pageHelp makes the fail text open the generic dialog.
     */
    public static VerifySMSFragment newInstance(String response, PageHelp pageHelp, int scene) {
        if (PatchProxy.isSupport(new Object[]{response, null, new Integer(scene)}, null, changeQuickRedirect, true, "6509a623740416f9ce4dbe02f4a2a80c", 4611686018427387904L, new Class[]{String.class, PageHelp.class, Integer.TYPE}, VerifySMSFragment.class)) {
            return (VerifySMSFragment) PatchProxy.accessDispatch(new Object[]{response, null, new Integer(scene)}, null, changeQuickRedirect, true, "6509a623740416f9ce4dbe02f4a2a80c", new Class[]{String.class, PageHelp.class, Integer.TYPE}, VerifySMSFragment.class);
        }
        VerifySMSFragment fragment = new VerifySMSFragment();
        Bundle args = new Bundle();
        args.putString("response", response);
        args.putSerializable("page_help", pageHelp);
        args.putInt("scene", scene);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts with no error shown, so the first validation failure takes the showErrorTip path.
     */
    public VerifySMSFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a1e081474d49d5bf8ae6976bc5b48e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.errorShown = false;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a1e081474d49d5bf8ae6976bc5b48e", new Class[0], Void.TYPE);
    }

    public void onAttach(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9435c47d3209aea90f93c5fe6d6de895", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            super.onAttach(context);
            // The host is taken from the activity, not from the context argument; an activity that
            // does not implement VerifyHost leaves callback null.
            if (getActivity() != null && (getActivity() instanceof VerifyHost)) {
                this.callback = (VerifyHost) getActivity();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9435c47d3209aea90f93c5fe6d6de895", new Class[]{Context.class}, Void.TYPE);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9dd3f827b1e013b0f36dae6f2b724496", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            // Expects the bundle set by newInstance, because its values are read without checks.
            Bundle args = getArguments();
            this.response = args.getString("response");
            this.scene = args.getInt("scene");
            this.pageHelp = (PageHelp) args.getSerializable("page_help");
            // The animations are built once here so that every call of showErrorTip and
            // hideErrorTip reuses them.
            initAnimation();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9dd3f827b1e013b0f36dae6f2b724496", new Class[]{Bundle.class}, Void.TYPE);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "647ed0724e88e55e0e97598155a9f10a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "647ed0724e88e55e0e97598155a9f10a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.mpay__verify_sms_fragment, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle saveInstaceState) {
        if (!PatchProxy.isSupport(new Object[]{view, saveInstaceState}, this, changeQuickRedirect, false, "9f991d9257694a2fc388a44ccce9ed82", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, saveInstaceState);
            ((TextView) view.findViewById(R.id.top_message)).setText(this.response);
            // The number keyboard is bound to the root layout and is released in onDestroy.
            this.keyboardHelper = new NumberKeyboard(getActivity(), (LinearLayout) view.findViewById(R.id.root_view));
            this.btnResendSMS = (Button) view.findViewById(R.id.resend_sms);
            this.btnVerifySMS = (ProgressButton) view.findViewById(R.id.verify_sms);
            ButtonStyleUtils.applyStyle(getActivity(), this.btnVerifySMS);
            this.btnResendSMS.setOnClickListener(this);
            this.btnVerifySMS.setOnClickListener(this);
            this.smsCodeInput = (EditTextWithClearAndHelpButton) view.findViewById(R.id.sms_code);
            this.smsCodeInput.setKeyboardBuilder(this.keyboardHelper);
            this.smsCodeInput.setSecurityKeyBoardType(1);
            // Caps entry at six characters; onClick separately rejects fewer than four, so
            // submitted codes are four to six characters long.
            this.smsCodeInput.setFilters(getLengthFilters(6));
            this.smsCodeInput.addTextChangedListener(this);
            this.smsCodeInput.setBankItemFocusChangeListener(FocusChangeListenerFactory.create(this));
            updateReceiveSmsFailText(view);
            // Only a fresh view starts the countdown and asks the host for the first code, with
            // the countdown started before the request. After recreation from saved state no timer
            // is running, so resend is enabled at once.
            if (saveInstaceState == null) {
                if (this.callback != null) {
                    startCountDown();
                    this.callback.requestResend(true);
                    return;
                }
                return;
            }
            this.btnResendSMS.setEnabled(true);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, saveInstaceState}, this, changeQuickRedirect, false, "9f991d9257694a2fc388a44ccce9ed82", new Class[]{View.class, Bundle.class}, Void.TYPE);
    }

    /**
     * Returns a one-element array holding a LengthFilter; setFilters replaces any filters the view
     * already had.
     */
    private InputFilter[] getLengthFilters(int maxLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLength)}, this, changeQuickRedirect, false, "79b03174f79ff8e4508de543097765c8", 4611686018427387904L, new Class[]{Integer.TYPE}, InputFilter[].class)) {
            return (InputFilter[]) PatchProxy.accessDispatch(new Object[]{new Integer(maxLength)}, this, changeQuickRedirect, false, "79b03174f79ff8e4508de543097765c8", new Class[]{Integer.TYPE}, InputFilter[].class);
        }
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    /**
     * Always makes the fail text visible, then picks its behavior from pageHelp: null attaches the
     * generic fail dialog, and non-empty help text replaces the label and, when HelpInfo is
     * present, attaches the help dialog. A pageHelp with empty help text leaves the label and its
     * click behavior as the layout set them.
     */
    private void updateReceiveSmsFailText(View parent) {
        if (!PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "c32c043ea2287eae1f156987db19cd1f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            parent.findViewById(R.id.fail_receive_sms_text).setVisibility(View.VISIBLE);
            if (this.pageHelp == null) {
                parent.findViewById(R.id.fail_receive_sms_text).setOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, ReceiveSmsFailListener.changeQuickRedirect, true, "66bc071799eba801dd2dee75330864ab", 4611686018427387904L, new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, ReceiveSmsFailListener.changeQuickRedirect, true, "66bc071799eba801dd2dee75330864ab", new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) : new ReceiveSmsFailListener(this));
            } else if (!TextUtils.isEmpty(this.pageHelp.getHelpText())) {
                ((TextView) parent.findViewById(R.id.fail_receive_sms_text)).setText(this.pageHelp.getHelpText());
                // With help text but no HelpInfo, the new label shows, but no click listener is
                // attached here.
                if (this.pageHelp.getHelpInfo() != null) {
                    parent.findViewById(R.id.fail_receive_sms_text).setOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, ReceiveSmsHelpListener.changeQuickRedirect, true, "d87821fe0cb5dda1f9fda6b6122a6c91", 4611686018427387904L, new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, ReceiveSmsHelpListener.changeQuickRedirect, true, "d87821fe0cb5dda1f9fda6b6122a6c91", new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) : new ReceiveSmsHelpListener(this));
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "c32c043ea2287eae1f156987db19cd1f", new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Cancelling the timer stops onTick from writing to btnResendSMS after the fragment is gone.
     * The keyboard is then released and any spinner stopped, all before super runs.
     */
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ca9edf12f65bfc7f5b3ef5953028f10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }
            if (this.keyboardHelper != null) {
                this.keyboardHelper.release();
            }
            if (this.btnVerifySMS != null && this.btnVerifySMS.isLoading()) {
                this.btnVerifySMS.stopLoading();
            }
            super.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ca9edf12f65bfc7f5b3ef5953028f10", new Class[0], Void.TYPE);
    }

    public void onDetach() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ebd734083b147df0fdc3b5bcfe843fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDetach();
            // Dropping the host keeps later clicks and timer-driven paths from reaching an
            // activity this fragment no longer belongs to.
            this.callback = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ebd734083b147df0fdc3b5bcfe843fd", new Class[0], Void.TYPE);
    }

    /**
     * Acts only when the tip is not already visible, so repeated calls don't restart the
     * animation. The slide in from half its height above and a 100 ms fade from 0 to 1 run
     * together, and errorShown is set so later errors go through updateErrorTip.
     */
    private void showErrorTip(String errorMsg) {
        if (!PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "4a1a7d141c54d2ab14a48d1f5a0d32f5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            if (getView() != null) {
                TextView errorTip = (TextView) getView().findViewById(R.id.error_tip);
                if (errorTip != null && errorTip.getVisibility() != View.VISIBLE) {
                    errorTip.setText(errorMsg);
                    errorTip.startAnimation(this.showAnimation);
                    errorTip.setVisibility(View.VISIBLE);
                    this.errorShown = true;
                    FadeAnimator.animateAlpha(errorTip, 100, null, 0.0f, 1.0f);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "4a1a7d141c54d2ab14a48d1f5a0d32f5", new Class[]{String.class}, Void.TYPE);
    }

    /**
     * Counterpart of showErrorTip for a tip already on screen: it swaps the text without animating
     * and installs the ErrorTipRetryListener built from this fragment. If the tip is not visible
     * it does nothing, which is why callers choose it only when errorShown is true.
     */
    public final void updateErrorTip(String errorMsg) {
        if (!PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "cfb5f75b4520fad969a5b454076a193e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            if (getView() != null) {
                TextView errorTip = (TextView) getView().findViewById(R.id.error_tip);
                if (errorTip != null && errorTip.getVisibility() == View.VISIBLE) {
                    this.errorShown = true;
                    errorTip.setText(errorMsg);
                    errorTip.setOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, ErrorTipRetryListener.changeQuickRedirect, true, "90fc360953dd46cabd3a7a9d43aa97c5", 4611686018427387904L, new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, ErrorTipRetryListener.changeQuickRedirect, true, "90fc360953dd46cabd3a7a9d43aa97c5", new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) : new ErrorTipRetryListener(this));
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "cfb5f75b4520fad969a5b454076a193e", new Class[]{String.class}, Void.TYPE);
    }

    /**
     * Acts only when the tip is not already GONE: it slides the tip up and fades it from 1 to 0
     * over 100 ms, and swaps its click listener to the ErrorTipClickListener built from this
     * fragment. It also clears errorShown, so the next error animates in again.
     */
    private void hideErrorTip() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "250f0b5b06e7d036e7d90aefbbe43f8e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (getView() != null) {
                TextView errorTip = (TextView) getView().findViewById(R.id.error_tip);
                if (errorTip != null && errorTip.getVisibility() != View.GONE) {
                    errorTip.startAnimation(this.hideAnimation);
                    errorTip.setOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, ErrorTipClickListener.changeQuickRedirect, true, "624704b78af58faaed3244ac02feaba2", 4611686018427387904L, new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, ErrorTipClickListener.changeQuickRedirect, true, "624704b78af58faaed3244ac02feaba2", new Class[]{VerifySMSFragment.class}, View.OnClickListener.class) : new ErrorTipClickListener(this));
                    // hide the tip once the slide-out animation has run
                    new Handler().postDelayed(ErrorTipHider.create(errorTip), 100L);
                    this.errorShown = false;
                    FadeAnimator.animateAlpha(errorTip, 100, null, 1.0f, 0.0f);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "250f0b5b06e7d036e7d90aefbbe43f8e", new Class[0], Void.TYPE);
    }

    /**
     * Cancels any running timer before creating a new one, so a resend tap mid-count restarts the
     * full 60 seconds rather than leaving two timers writing to the same button label.
     */
    private void startCountDown() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64af3dd55ac4da89d7d2c7ef722bbc4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.countDownTimer = new SmsCountDownTimer(60000, 1000);
            this.countDownTimer.start();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64af3dd55ac4da89d7d2c7ef722bbc4f", new Class[0], Void.TYPE);
    }

    /**
     * Any value above -1, including 0, shows the remaining-time label with the button disabled; -1
     * from onFinish restores the plain label and enables the button.
     */
    public final void updateResendButton(long seconds) {
        if (!PatchProxy.isSupport(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, "c3b3edf2666c6b2bf48398ff44d5715e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            if (seconds > -1) {
                // Example: 42 seconds left fills the remaining-time string with 42.
                this.btnResendSMS.setText(getString(R.string.paycommon__verify_sms_resend_sms_code_time_remaining, Long.valueOf(seconds)));
                this.btnResendSMS.setEnabled(false);
                return;
            }
            this.btnResendSMS.setText(R.string.paycommon__verify_sms_resend_sms_code);
            this.btnResendSMS.setEnabled(true);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, "c3b3edf2666c6b2bf48398ff44d5715e", new Class[]{Long.TYPE}, Void.TYPE);
    }

    /**
     * Resend restarts the countdown and then asks the host for a new code. Verify hides the
     * keyboards, checks the code length and either shows the format error or submits the code.
     */
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f1f88486fd91cb7726962c7a7ec5e06b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            if (v.getId() == R.id.resend_sms) {
                if (this.callback != null) {
                    startCountDown();
                    this.callback.requestResend(false);
                }
            } else if (v.getId() == R.id.verify_sms) {
                // Both the system keyboard and the custom number keyboard are hidden; the custom
                // one is hidden only if it is showing.
                KeyboardUtils.hideKeyboard(v);
                if (this.keyboardHelper != null && this.keyboardHelper.isShowing) {
                    this.keyboardHelper.hide();
                }
                if (getView() != null) {
                    this.smsCode = this.smsCodeInput.getText().toString();
                    // Example: "123" has length 3 and gets the format message, while "1234" goes
                    // on to the host.
                    if (this.smsCode.length() < 4) {
                        // errorShown picks between animating the tip in and replacing the text of
                        // a tip already shown.
                        if (!this.errorShown) {
                            showErrorTip(getResources().getString(R.string.mpay__bank_item_error_tip_sms_format));
                        } else {
                            updateErrorTip(getResources().getString(R.string.mpay__bank_item_error_tip_sms_format));
                        }
                        return;
                    }
                    if (this.callback != null) {
                        // Loading starts right after the code is handed over; onVerifyError,
                        // onVerifyFinished or onDestroy stops it.
                        this.callback.submitCode(this.smsCode, this);
                        this.btnVerifySMS.startLoading();
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f1f88486fd91cb7726962c7a7ec5e06b", new Class[]{View.class}, Void.TYPE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Enables verify for any non-empty text, so a one-character code enables the button but is
     * then rejected by the length check in onClick.
     */
    public void afterTextChanged(Editable s) {
        boolean z = true;
        if (!PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "be7948f5df5deca52c8158875308ac48", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            if (getView() != null) {
                View view = getView().findViewById(R.id.verify_sms);
                if (s.toString().length() <= 0) {
                    z = false;
                }
                view.setEnabled(z);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "be7948f5df5deca52c8158875308ac48", new Class[]{Editable.class}, Void.TYPE);
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the Y values are fractions of the tip's own height.
     * Show moves from -0.5 (half its height up) to 0 and hide does the reverse, each over 100 ms,
     * matching the fades and the delayed hide.
     */
    private void initAnimation() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02b8bee47bb6a55f8e09f98cda299624", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -0.5f, 1, 0.0f);
            this.showAnimation.setDuration(100);
            this.hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -0.5f);
            this.hideAnimation.setDuration(100);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02b8bee47bb6a55f8e09f98cda299624", new Class[0], Void.TYPE);
    }

    /**
     * Always stops loading first. It returns true when ErrorHandler.isShowable accepts the error
     * and its message goes into the tip, and false otherwise, leaving the error to the caller.
     */
    @Override
    public final boolean onVerifyError(Exception error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "3fac0103698417e88f32450a0ffe2cca", 4611686018427387904L, new Class[]{Exception.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "3fac0103698417e88f32450a0ffe2cca", new Class[]{Exception.class}, Boolean.TYPE)).booleanValue();
        }
        this.btnVerifySMS.stopLoading();
        if (ErrorHandler.isShowable(error)) {
            String errorMsg = error.getMessage();
            if (!this.errorShown) {
                showErrorTip(errorMsg);
            } else {
                updateErrorTip(errorMsg);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onVerifyFinished() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0da75d0b6b5f686c74440682077e5569", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.btnVerifySMS.stopLoading();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0da75d0b6b5f686c74440682077e5569", new Class[0], Void.TYPE);
        }
    }

    /**
     * Hides the error tip when the flag is true and does nothing when it is false.
     */
    public static void toggleErrorTip(VerifySMSFragment frag, View tip, boolean show) {
        if (PatchProxy.isSupport(new Object[]{tip, new Byte(show ? (byte) 1 : (byte) 0)}, frag, changeQuickRedirect, false, "5191b865f508f4656ba67e94b5440d45", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip, new Byte(show ? (byte) 1 : (byte) 0)}, frag, changeQuickRedirect, false, "5191b865f508f4656ba67e94b5440d45", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            frag.hideErrorTip();
        }
    }

    /**
     * Logs the click, then shows a dialog built from the title, text and button label of
     * pageHelp's HelpInfo. It relies on updateReceiveSmsFailText attaching this path only when
     * pageHelp and its HelpInfo are non-null.
     */
    public static void showReceiveSmsHelp(VerifySMSFragment frag, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, frag, changeQuickRedirect, false, "e187a77ace12f1c97c6d8b41ec59a2a2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, frag, changeQuickRedirect, false, "e187a77ace12f1c97c6d8b41ec59a2a2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both fail-text paths log the same event id, "b_wU1ba", before showing their dialog.
        Analytics.logEvent("b_wU1ba", "\u70b9\u51fb\u201c\u6536\u4e0d\u5230\u9a8c\u8bc1\u7801\u201d", null, Analytics.EventType.CLICK, -1);
        HelpInfo helpInfo = frag.pageHelp.getHelpInfo();
        new PayDialog.Builder(frag.getActivity()).setTitle(helpInfo.getTitle()).setMessage(helpInfo.getText()).setPositiveButton(helpInfo.getButton(), null).build().show();
    }

    /**
     * Reached when no pageHelp was supplied; shows a dialog with the built-in title and message
     * strings, and no button is set here.
     */
    public static void showReceiveSmsFailDialog(VerifySMSFragment frag, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, frag, changeQuickRedirect, false, "301222b72435f552693d6b89e3a1e54d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, frag, changeQuickRedirect, false, "301222b72435f552693d6b89e3a1e54d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        Analytics.logEvent("b_wU1ba", "\u70b9\u51fb\u201c\u6536\u4e0d\u5230\u9a8c\u8bc1\u7801\u201d", null, Analytics.EventType.CLICK, -1);
        new PayDialog.Builder(frag.getActivity()).setTitle(frag.getString(R.string.paycommon__sms_receive_fail_title)).setMessage(frag.getString(R.string.paycommon__sms_receive_fail_alert_content)).build().show();
    }

    /**
     * Moves focus into the code field as a touch would.
     */
    public static void focusSmsInput(VerifySMSFragment frag, View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, frag, changeQuickRedirect, false, "940309b784de852a6d8cecb886e4dc7f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            frag.smsCodeInput.requestFocusFromTouch();
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, frag, changeQuickRedirect, false, "940309b784de852a6d8cecb886e4dc7f", new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Sets the tip GONE at once, with no animation, and leaves errorShown unchanged.
     */
    public static void hideView(TextView errorTip) {
        if (!PatchProxy.isSupport(new Object[]{errorTip}, null, changeQuickRedirect, true, "c23080b4d54581fafe3ff9d819cf2d2e", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
            errorTip.setVisibility(View.GONE);
        } else {
            PatchProxy.accessDispatch(new Object[]{errorTip}, null, changeQuickRedirect, true, "c23080b4d54581fafe3ff9d819cf2d2e", new Class[]{TextView.class}, Void.TYPE);
        }
    }

    /**
     * Same body as focusSmsInput: moves focus into the code field as a touch would.
     */
    public static void focusSmsInputFromTouch(VerifySMSFragment frag, View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, frag, changeQuickRedirect, false, "7f71707dfb7ba99db5fc93c45bc80b42", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            frag.smsCodeInput.requestFocusFromTouch();
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, frag, changeQuickRedirect, false, "7f71707dfb7ba99db5fc93c45bc80b42", new Class[]{View.class}, Void.TYPE);
        }
    }
}
