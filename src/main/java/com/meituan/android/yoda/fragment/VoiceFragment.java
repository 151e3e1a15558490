/*
 * Runs a voice-code verification page: it takes a mobile number, or uses one preset in the stored
 * page data. After the user confirms in a dialog that they can take a call, it asks the server to
 * call them, then submits the code they type. initViews runs from a posted message, so every view
 * field is null until that message is handled. Text watchers on both inputs keep the send and
 * verify buttons in step with the input, and a 60-second countdown holds the send button disabled
 * after each successful send. If a send error carries a request code, a further captcha runs
 * through VerifyLauncher, and its success repeats the send.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.VerifyResultListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyLauncher;
import com.meituan.android.yoda.interfaces.CaptchaCallback;
import com.meituan.android.yoda.interfaces.CaptchaListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.CountdownTimer;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.HashMap;

public class VoiceFragment extends BaseFragment {
    private View tipAfterSendView;
    private BaseView clearPhoneView;
    private BaseEditText phoneEditText;
    private BaseButton sendCodeButton;
    private BaseEditText codeEditText;
    private BaseView clearCodeView;
    private BaseButton verifyButton;
    private String presetMobile;
    private AlertDialog tipDialog;
    private CountdownTimer countDownTimer;
    /**
     * One listener is shared by the four clickable views and dispatches on the view id; for
     * verify, the keyboard is hidden before the request starts.
     */
    private View.OnClickListener clickListener = (v) -> {
        int id = v.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
            return;
        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            sendBtnHandler();
            return;
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
            return;
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            ActivityUtils.hideKeyboard(verifyButton);
            verifyHandler();
            return;
        }
    };

    public VoiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android does not allow a fragment nested in another fragment to be retained, so
        // retention is asked for only when there is no parent fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String ninfo = "b_eidl1in8";
        // Posting defers view setup to a later message, so bindOtherTypeEntry below may hand out
        // clearInputFocus before the fields are assigned; that is why clearInputFocus checks for
        // null.
        handler.post(() -> initViews(view));
        bindOtherTypeEntry(view, R.id.yoda_sms_voice_choose_other_type, ninfo, this::clearInputFocus);
    }

    /**
     * The send button is disabled before the request and stays disabled on success, because the
     * countdown takes over; only the error paths and the captcha outcomes turn it back on.
     */
    private void requestVoiceCode() {
        if (isInvalid()) {
            return;
        }
        showProgress();
        updateSendButton(false);
        HashMap<String, String> params = new HashMap<>();
        // When a mobile was preset, no "mobile" entry is put in the request; otherwise the typed
        // number is sent as it stands.
        if (TextUtils.isEmpty(presetMobile)) {
            params.put("mobile", phoneEditText.getText().toString());
        }

        send(params, new CaptchaCallback() {
            @Override
            public void onSuccess(String requestCode, @NonNull Object result) {
                hideProgress();
                if (!isInvalid()) {
                    DensityUtils.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                    startCountDown();
                    codeEditText.requestFocus();
                    showTipAfterSend();
                    // The keyboard for the code field is opened 200 ms later rather than at once,
                    // after focus has been moved to that field.
                    runDelayed(() -> showCodeKeyboard(), 200);
                } else {
                    DensityUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error error) {
                hideProgress();
                // Only an error that handleError does not consume is handled here. An error
                // carrying a request code starts a further captcha and leaves the send button
                // disabled; any other such error re-enables the button so the user can retry.
                if (!handleError(requestCode, error, true)) {
                    if (!isInvalid()) {
                        if (!TextUtils.isEmpty(error.requestCode)) {
                            verifyCaptcha(error.requestCode);
                        } else {
                            updateSendButton(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Any running timer is cancelled first so that only one timer drives the button text. With a
     * 60000 ms total and 1000 ms ticks the timer reports about 60 times, passing each text to
     * setSendButtonText, and calls resetCountDown at the end.
     */
    private void startCountDown() {
        updateSendButton(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = CountdownTimer.create(60 * 1000, 1000,
                this::setSendButtonText, this::resetCountDown);
        countDownTimer.start();
    }

    /**
     * Launches an extra captcha for the given request code. Each outcome removes that code's
     * DataStore entry, even when the fragment is no longer valid. Success calls requestVoiceCode
     * again, which rebuilds its parameters from the current input.
     */
    private void verifyCaptcha(String requestCode) {
        if (isInvalid()) {
            return;
        }

        VerifyLauncher callbacks = new VerifyLauncher(getActivity(), new VerifyResultListener() {
            @Override
            public void onError(String requestCode, Error error) {
                if (!isInvalid()) {
                    hideProgress();
                    if (!handleError(requestCode, error, true)) {
                        updateSendButton(true);
                    }
                }
                DataStore.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();

                if (!isInvalid()) {
                    updateSendButton(true);
                }
                DataStore.remove(requestCode);
            }

            @Override
            public void onSuccess(String requestCode, String responseCode) {
                hideProgress();

                if (!isInvalid()) {
                    requestVoiceCode();
                }
                DataStore.remove(requestCode);
            }
        });
        callbacks.launch(requestCode);
    }

    /**
     * Enabled and disabled states differ in text colour as well as clickability: darker grey when
     * enabled, lighter grey when disabled.
     */
    private void updateSendButton(boolean enabled) {
        if (enabled) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * 刷新验证button的状态
     */
    private void refreshVerifyButton() {
        boolean enable;

        // The number counts as given when one was preset or the typed text passes the check for
        // country code "86". The code only has to be non-empty. For example, with no preset and
        // "123" typed, the button stays disabled even if a code is entered.
        if ((!TextUtils.isEmpty(presetMobile) || ViewUtils.isValidMobile("86", phoneEditText.getText().toString()))
                && !TextUtils.isEmpty(codeEditText.getText())) {
            enable = true;
        } else {
            enable = false;
        }
        setButtonEnabled(verifyButton, enable);
    }

    @Override
    public final void onReset(boolean dataChanged) {
        // Nothing is cleared unless the data changed. The phone field is cleared only while it is
        // editable, and clearing either field fires its watcher, which updates the buttons again.
        if (!dataChanged) {
            return;
        }
        if (phoneEditText.isEnabled()) {
            phoneEditText.setText("");
        }
        codeEditText.setText("");
    }

    /**
     * 发送语音验证码前询问用户是否方便接听电话
     */
    private void sendBtnHandler() {
        if (isInvalid()) {
            return;
        }

        // The dialog is built once per view and reused on later taps. Its views are made in code
        // rather than from a layout.
        if (tipDialog == null) {
            FragmentActivity context = getActivity();
            // All sizes derive from this 20 dp value; at a density of 3 it is 60 px, and the shift
            // below halves it to 30 px for button padding and the bottom margin.
            int padding = (int) DensityUtils.dp2px(20f);
            LinearLayout parentView = new LinearLayout(context);
            parentView.setOrientation(LinearLayout.VERTICAL);

            //添加Title 到Dialog
            TextView title = new TextView(context);
            title.setText("您现在方便接听电话吗?");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.BLACK);
            title.setPadding(padding, padding, padding, padding);
            parentView.addView(title);

            int smallPadding = padding >> 1;
            LinearLayout buttonLinearLayout = new LinearLayout(context);
            buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Both buttons are inflated with a null root, so their layout parameters come from
            // addView. The first only dismisses the dialog; the second dismisses it and then
            // requests the call.
            TextView stopButton = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null);
            stopButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
            stopButton.setPadding(padding, smallPadding, padding, smallPadding);
            stopButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            stopButton.setText("不方便");
            stopButton.setOnClickListener(this::onCancelTipClick);
            buttonLinearLayout.addView(stopButton);

            TextView confirmButton = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null);
            confirmButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
            confirmButton.setPadding(padding, smallPadding, padding, smallPadding);
            confirmButton.setText("方便");
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            confirmButton.setOnClickListener(this::onConfirmTipClickDismiss);
            buttonLinearLayout.addView(confirmButton);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right gravity places the row of buttons at the right edge of the vertical container.
            buttonParams.gravity = Gravity.RIGHT;
            buttonParams.bottomMargin = smallPadding;
            parentView.addView(buttonLinearLayout, buttonParams);
            tipDialog = new AlertDialog.Builder(context).setView(parentView).create();
            // Touching outside the dialog does not close it, though the dialog is otherwise still
            // cancelable, since the builder's default is left unchanged.
            tipDialog.setCanceledOnTouchOutside(false);
        }
        tipDialog.show();
    }

    /**
     * The verify button is disabled while the request is in flight, and each callback below
     * decides whether to turn it back on. The typed code is sent under the "voicecode" key.
     */
    private void verifyHandler() {
        if (isInvalid()) {
            return;
        }
        showProgress();
        setButtonEnabled(verifyButton, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("voicecode", codeEditText.getText().toString());

        verify(params, new CaptchaListener() {

            @Override
            public void onSuccess(String requestCode, String response) {
                hideProgress();
                if (verifyListener != null) {
                    // The result is passed on before the button is re-enabled; when verifyListener
                    // is null the success is not passed anywhere.
                    verifyListener.onSuccess(requestCode, response);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onSwitchType(String requestCode, int captchaType, Bundle result) {
                hideProgress();
                // The next verification is registered first, and the host then shows the page for
                // the new captcha type only when the activity implements OtherTypeHost.
                onNextVerify(requestCode, captchaType, result);
                if (getActivity() instanceof OtherTypeHost) {
                    ((OtherTypeHost) getActivity()).showPage(captchaType);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onRedirect(String requestCode, int type, Bundle result) {
                // On failure the verify button stays disabled, and the outcome is passed to
                // verifyListener.
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onRedirect(requestCode, type, result);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // For an error that handleError does not consume, the button is re-enabled and the
                // code is cleared. Clearing fires the code watcher, which calls
                // refreshVerifyButton and disables the button again until a new code is typed.
                if (!handleError(requestCode, error, true)) {
                    setButtonEnabled(verifyButton, true);
                    codeEditText.setText("");
                }
            }
        });
    }

    /**
     * Receives each tick's text from the countdown timer and shows it on the send button.
     */
    private void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    private void focusPhoneInput() {
        phoneEditText.requestFocus();
        ActivityUtils.showKeyboard(phoneEditText);
    }

    // Shows the keyboard for the code input after the code was sent
    private void showCodeKeyboard() {
        ActivityUtils.showKeyboard(codeEditText);
    }

    /**
     * Runs when the countdown finishes. The label is restored only while the fragment is valid,
     * but the button is re-enabled in either case. Setting the timer to null lets the phone
     * watcher enable the send button again.
     */
    private void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!isInvalid()) {
            sendCodeButton.setText("获取语音验证码");
        }
        updateSendButton(true);
        countDownTimer = null;
    }

    private void showTipAfterSend() {
        tipAfterSendView.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getBackMode() {
        return 1;
    }

    @Override
    public final int getPageType() {
        return 40;
    }

    @Override
    public final String getCid() {
        return "c_c177hug3";
    }

    @Override
    public void onDestroyView() {
        // The dialog is bound to the current activity window, so it is dropped with the view.
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Clearing the field makes sendBtnHandler build a fresh dialog for the next view,
            // under whatever activity then hosts the fragment.
            tipDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void releaseListeners() {
        // Only a running timer needs stopping here; a finished one has already been set to null by
        // resetCountDown.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void onConfirmTipClickDismiss(View v) {
        // The dialog is dismissed before the request; requestVoiceCode does its own validity check
        // and may return without sending.
        tipDialog.dismiss();
        requestVoiceCode();
    }

    private void onCancelTipClick(View v) {
        tipDialog.dismiss();
    }

    private void initViews(View v) {
        tipAfterSendView = v.findViewById(R.id.yoda_sms_voice_tip_after_send);
        clearPhoneView = (BaseView) v.findViewById(R.id.yoda_sms_voice_clear_phone);
        bindBid(clearPhoneView, "");
        phoneEditText = (BaseEditText) v.findViewById(R.id.yoda_sms_voice_editText_phone);
        // The length filter caps the typed number at 11 characters.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        bindBid(phoneEditText, "b_20j2aot6");
        phoneEditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the send button only follows the typed number when no mobile was preset
                if (TextUtils.isEmpty(presetMobile)) {
                    // For a non-empty number the clear icon is shown. A number that passes the
                    // "86" check enables sending, and any other number disables it.
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }
                        // 是否为中国地区，以此控制发送按钮的状态
                        if (ViewUtils.isValidMobile("86", phoneEditText.getText().toString())) {
                            // While a countdown runs, typing a valid number must not re-enable the
                            // send button; for example, editing the last digit mid-countdown
                            // leaves the button disabled until resetCountDown runs.
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                updateSendButton(true);
                            }
                        } else {
                            //不是中国地区手机号
                            if (sendCodeButton.isEnabled()) {
                                updateSendButton(false);
                            }
                        }
                    } else {
                        // An empty field hides the clear icon and disables sending.
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            updateSendButton(false);
                        }
                    }
                }
                // This runs in every case, including when a mobile was preset, so the verify
                // button always reflects the current input.
                refreshVerifyButton();
            }
        });
        sendCodeButton = (BaseButton) v.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText("获取语音验证码");
        bindBid(sendCodeButton, "b_06ucgp03");
        codeEditText = (BaseEditText) v.findViewById(R.id.yoda_sms_voice_editText_code);
        bindBid(codeEditText, "b_7o8pvkaz");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon for the code is shown exactly when the code field has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }
                refreshVerifyButton();
            }
        });
        clearCodeView = (BaseView) v.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        bindBid(clearCodeView, "");
        verifyButton = (BaseButton) v.findViewById(R.id.yoda_sms_voice_btn_verify);
        bindBid(verifyButton, "b_2zo66yoa");
        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);

        // The request code comes from the fragment arguments, so the fragment must be created with
        // arguments that hold "request_code".
        requestCode = getArguments().getString("request_code");
        DataStore.Entry pageData = DataStore.get(requestCode);
        // Without page data or a result, neither branch below runs and the buttons keep the state
        // they had after inflation.
        if (pageData != null && pageData.result != null) {
            Object target = pageData.result.data.get("mobile");
            if (target != null) {
                presetMobile = target.toString();
            }
            // presetMobile is assigned before setText, so the watcher fired by setText skips its
            // send-button logic and only refreshes the verify button. The send button is then
            // enabled explicitly.
            if (!TextUtils.isEmpty(presetMobile)) {
                phoneEditText.setText(presetMobile);
                updateSendButton(true);
            } else {
                // Without a preset, the send button starts disabled, the phone field is made
                // editable, and the field takes focus and opens the keyboard 300 ms later.
                refreshVerifyButton();
                updateSendButton(false);
                phoneEditText.setEnabled(true);
                phoneEditText.postDelayed(this::focusPhoneInput, 300);
            }
        }
    }

    /**
     * The null checks cover calls made before the posted initViews has assigned the fields.
     */
    private void clearInputFocus() {
        // Clear the focus of both input fields
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }
        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }
}
