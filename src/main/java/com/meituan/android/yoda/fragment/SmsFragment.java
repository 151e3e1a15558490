/*
 * Drives the SMS verification page: the user confirms or types a phone number, requests a code,
 * enters it and submits it. onViewCreated binds the views, attaches PhoneNumberWatcher and
 * ConfirmCodeWatcher, and fills the page from the DataStore entry for requestCode; a non-empty
 * preset mobile fixes the number. Sending goes through sendSmsCode and SendSmsCallback, which
 * starts a countdown or hands a refused request to a captcha through SendSmsCaptchaListener.
 * Verifying goes through verify() and VerifySmsCodeListener. Those helper classes reach private
 * state through the static accessors. The enabled states of the send and verify buttons are the
 * main state they share.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.callbacks.CountrySelectHost;
import com.meituan.android.yoda.callbacks.VerifyLauncher;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.model.behavior.BehaviorCollector;
import com.meituan.android.yoda.util.CountdownTimer;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.DrawableFactory;
import com.meituan.android.yoda.widget.tool.AdapterDialogBuilder;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.BaseView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsFragment extends BaseFragment implements CountryCodeListener {

    /**
     * Checked by every PatchProxy.isSupport call in this class. When that call returns true, the
     * call is forwarded to PatchProxy.accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect quickRedirect;
    private BaseEditText phoneEditText;
    private BaseView clearPhoneView;
    private TextView countryCodeText;
    /**
     * Null when no countdown exists. startCountDown replaces it, and onCountDownFinish or
     * releaseListeners clears it. PhoneNumberWatcher keeps sending disabled while a non-null timer
     * is running.
     */
    private CountdownTimer countDownTimer;
    private BaseButton sendCodeButton;
    private BaseTextView countryCodeChooser;
    /**
     * Text for the can't-get-code tip, taken from the entry's switchText value. It is cleared for
     * a preset number whose country code is known and is not 86.
     */
    private String switchText;
    /**
     * Built on the first tap of the tip and reused after that; onDestroyView dismisses it and sets
     * it to null.
     */
    private AlertDialog choiceDialog;
    /**
     * Preset phone number from the entry's mobile value. When it is non-empty, PhoneNumberWatcher
     * skips its checks, updateVerifyButton ignores the phone field, and sendSmsCode sends an empty
     * mobile parameter.
     */
    private String mobile;
    /**
     * False from construction until the first sendSmsCode call sets it true; showSwitchTip shows
     * nothing before then.
     */
    private boolean submitting;
    private BaseEditText codeEditText;
    private BaseView clearConfirmCodeView;
    private BaseButton verifyButton;
    private BaseTextView cannotGetCodeTip;
    /**
     * One listener serves every clickable view, and onViewClick picks the action by view id. It is
     * created in the constructor so that it exists before onViewCreated attaches it.
     */
    private View.OnClickListener clickListener;

    public SmsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6e76c984954672fde7ae57e7aa55b3e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6e76c984954672fde7ae57e7aa55b3e0", new Class[0], Void.TYPE);
        } else {
            submitting = false;
            clickListener = this::onViewClick;
        }
    }

    /**
     * The static accessors below let the watcher and callback classes in this package reach
     * private fields and methods. Each one reads from or calls on the given fragment with no extra
     * checks.
     */
    public static String getMobile(SmsFragment fragment) {
        return fragment.mobile;
    }

    /**
     * Starts the captcha flow for the request code carried by a refused send;
     * SendSmsCaptchaListener then either retries the send or re-enables the button. When
     * isInvalid() is true nothing is launched, and sending stays disabled.
     */
    public static void requestCaptcha(SmsFragment fragment, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, fragment, quickRedirect, false, "b784cbae39b8a54e400ddb932f92302c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, fragment, quickRedirect, false, "b784cbae39b8a54e400ddb932f92302c", new Class[]{String.class}, Void.TYPE);
        } else if (!fragment.isInvalid()) {
            new VerifyLauncher(fragment.getActivity(), new SendSmsCaptchaListener(fragment)).launch(requestCode);
        }
    }

    public static void setSendEnabled(SmsFragment fragment, boolean enabled) {
        fragment.setSendButtonEnabled(enabled);
    }

    public static BaseEditText getPhoneEditText(SmsFragment fragment) {
        return fragment.phoneEditText;
    }

    public static BaseView getClearPhoneView(SmsFragment fragment) {
        return fragment.clearPhoneView;
    }

    public static TextView getCountryCodeText(SmsFragment fragment) {
        return fragment.countryCodeText;
    }

    /**
     * Returns null before the first countdown and after one has finished.
     */
    public static CountdownTimer getCountDownTimer(SmsFragment fragment) {
        return fragment.countDownTimer;
    }

    public static BaseButton getSendCodeButton(SmsFragment fragment) {
        return fragment.sendCodeButton;
    }

    public static void refreshVerifyState(SmsFragment fragment) {
        fragment.updateVerifyButton();
    }

    public static BaseView getClearConfirmCodeView(SmsFragment fragment) {
        return fragment.clearConfirmCodeView;
    }

    public static BaseEditText getCodeEditText(SmsFragment fragment) {
        return fragment.codeEditText;
    }

    public static void triggerSendSms(SmsFragment fragment) {
        fragment.sendSmsCode();
    }

    public static BaseButton getVerifyButton(SmsFragment fragment) {
        return fragment.verifyButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "cd2e6ab17ac8aada9a7c6e21a1ae3440", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "cd2e6ab17ac8aada9a7c6e21a1ae3440", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Retaining is set only when getParentFragment() is null, so only a top-level instance
            // survives activity re-creation; a nested one is rebuilt.
            if (getParentFragment() == null) {
                //在父Fragment为null的情况下才保存fragment
                setRetainInstance(true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1880298f9543802398c391bc8bd2043f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1880298f9543802398c391bc8bd2043f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the old view. Dismissing it and setting it to null here makes the
        // next tap build a new one.
        super.onDestroyView();
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The body has three stages: binding views and listeners, loading the DataStore entry, and
        // binding the other-type entry. Each of the first two stages can be replaced by its own
        // patch; the last runs whenever this method's own body does.
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "f8370d123d84734778c95f14d6dd747f", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "f8370d123d84734778c95f14d6dd747f", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "630213da6ce9997b7d51cc507be1e489", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "630213da6ce9997b7d51cc507be1e489", new Class[]{View.class}, Void.TYPE);
        } else {

            // Shows the country code selector, its divider line and an arrow drawn in the UI
            // config's status arrow colour.
            view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
            view.findViewById(R.id.yoda_sms_voice_right_arrow_view).setBackground(new DrawableFactory().createArrow()
                    .setLineWidth(1.5f)
                    .setColor(UiConfig.getInstance().getStatusArrowColor()));

            countryCodeChooser = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_choose_country_code);
            countryCodeChooser.setOnClickListener(clickListener);
            countryCodeText = (TextView) view.findViewById(R.id.yoda_sms_voice_country_code);
            clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
            phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
            bindBid(phoneEditText, "b_41qfrkzg");

            // The watcher is attached before the entry is loaded, so setting the preset number
            // below already passes through it. Because mobile is assigned first, the watcher then
            // only refreshes the verify button.
            phoneEditText.addTextChangedListener(new PhoneNumberWatcher(this));
            sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
            sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
            bindBid(sendCodeButton, "b_6c42l7x0");
            codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
            bindBid(codeEditText, "b_hxmpuuck");

            codeEditText.setCursorVisible(true);
            // Drives the clear-code control and the verify button state as the code is typed.
            codeEditText.addTextChangedListener(new ConfirmCodeWatcher(this));
            clearConfirmCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
            verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
            bindBid(verifyButton, "b_2zo66yoa");
            cannotGetCodeTip = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

            // releaseListeners later detaches only the send and verify buttons' click listeners;
            // the other listeners stay attached.
            clearPhoneView.setOnClickListener(clickListener);
            sendCodeButton.setOnClickListener(clickListener);
            verifyButton.setOnClickListener(clickListener);
            clearConfirmCodeView.setOnClickListener(clickListener);
            cannotGetCodeTip.setOnClickListener(clickListener);
        }

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ab60bc2f61ddd70dfb114ba07f7e8c13", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ab60bc2f61ddd70dfb114ba07f7e8c13", new Class[0], Void.TYPE);
        } else {
            // requestCode keys the DataStore lookup here and again in onDialogItemClick, and it is
            // passed on in every verifyListener call.
            requestCode = getArguments().getString("request_code");

            DataStore.Entry verifyData = DataStore.get(requestCode);
            // Without an entry, every field keeps its default and none of the button or focus
            // setup below runs.
            if (verifyData != null) {
                Map<String, Object> data = verifyData.result.data;
                Object m = data.get("mobile");
                if (m != null) {
                    mobile = m.toString();
                }

                boolean autoSend = false;
                Object autoSendObj = data.get("autoSend");
                if (autoSendObj != null) {
                    // Parsed leniently and case-insensitively: " TRUE " trims to "TRUE" and gives
                    // true, while "1" or "yes" give false.
                    autoSend = Boolean.parseBoolean(autoSendObj.toString().trim());
                }
                Object interCode = data.get("mobileInterCode");
                if (interCode != null) {
                    // The code is stored with a leading "+", so 86 becomes "+86". showSwitchTip
                    // compares the text against "+86", and the phone checks drop that first
                    // character.
                    countryCodeText.setText("+" + interCode.toString());
                }

                Object country = data.get("country");
                if (country != null) {
                    countryCodeChooser.setText(country.toString());
                }

                Object st = data.get("switchText");
                if (st != null) {
                    switchText = st.toString();
                }

                // With a preset number, the number is filled in, sending is allowed and the
                // country chooser is disabled so the code cannot change.
                if (!TextUtils.isEmpty(mobile)) {
                    phoneEditText.setText(mobile);
                    setSendButtonEnabled(true);
                    countryCodeChooser.setEnabled(false);
                    // 引导切换语音按钮只在国内号码展示
                    if (interCode != null && !"86".equals(interCode.toString())) {
                        // The tip is dropped only when a code is present and is not 86; without a
                        // mobileInterCode value the tip text is kept.
                        switchText = null;
                    }
                } else {
                    // Without a preset number, input length is limited for the known code, verify
                    // and send start disabled, and the phone field is enabled and focused after
                    // 300 ms.
                    if (interCode != null) {
                        // 设置长度限制
                        updateLengthFilter(interCode.toString());
                    }
                    updateVerifyButton();
                    setSendButtonEnabled(false);
                    phoneEditText.setEnabled(true);
                    phoneEditText.postDelayed(this::focusPhoneInput, 300L);
                }

                // autoSend sends at once in either branch, which disables the button until
                // SendSmsCallback answers. Otherwise a preset number has its send button enabled
                // again.
                if (autoSend) {
                    sendSmsCode();
                    showSwitchTip();
                } else if (!TextUtils.isEmpty(mobile)) {
                    setSendButtonEnabled(true);
                }
            }
        }
        // clearInputFocus is handed over as a callback that drops focus from both fields. This
        // binding runs even when no entry was found.
        bindOtherTypeEntry(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", this::clearInputFocus);
    }

    /**
     * Disables send before the request goes out to block double taps. SendSmsCallback re-enables it
     * or starts the countdown.
     */
    private void sendSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8f1ff684d0292d575ed560699b06253e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8f1ff684d0292d575ed560699b06253e", new Class[0], Void.TYPE);
        } else {
            // 开始发送
            submitting = true;
            // showProgress is paired with a hideProgress call in each SendSmsCallback outcome.
            showProgress();
            setSendButtonEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            // The typed number is sent only when there is no preset mobile; with a preset mobile,
            // this parameter is the empty string.
            params.put("mobile", TextUtils.isEmpty(mobile) ? phoneEditText.getText().toString() : "");
            // The code is sent without its "+" prefix, through getMobileInterCode.
            params.put("mobileInterCode", getMobileInterCode());
            send(params, new SendSmsCallback(this));
        }
    }

    private void showSwitchTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "aeae9bdf01e9fc05b7d1618ded2234e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "aeae9bdf01e9fc05b7d1618ded2234e6", new Class[0], Void.TYPE);
        } else {
            // All four conditions must hold: a send has been attempted, there is tip text, the tip
            // is not already visible, and the shown code is exactly "+86". After "+852" is chosen,
            // for example, nothing is shown.
            if (submitting && !TextUtils.isEmpty(switchText) && cannotGetCodeTip.getVisibility() != View.VISIBLE
                    && "+86".equals(countryCodeText.getText())) {
                // The text is filled in only once; later calls just make the tip visible again.
                if (cannotGetCodeTip.getText().length() == 0) {
                    cannotGetCodeTip.setText(switchText);
                    // Non-default UI styles colour the tip with the configured primary colour.
                    if (!UiConfig.getInstance().isDefaultStyle()) {
                        cannotGetCodeTip.setTextColor(UiConfig.getInstance().getPrimaryColor());
                    }
                }
                cannotGetCodeTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCountrySelected(String[] countryInfo) {
        if (PatchProxy.isSupport(new Object[]{countryInfo}, this, quickRedirect, false, "860443579d008308b8880793fe5f785d", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countryInfo}, this, quickRedirect, false, "860443579d008308b8880793fe5f785d", new Class[]{String[].class}, Void.TYPE);
        } else {
            // countryInfo must hold at least two entries: index 0 is shown on the chooser and
            // index 1 is the code text, including its "+".
            countryCodeChooser.setText(countryInfo[0]);
            countryCodeText.setText(countryInfo[1]);
            // 等待输入才显示
            if (phoneEditText.isEnabled()) {
                // Reached only while the phone field is enabled: "+86" shows the tip, and any
                // other code hides it.
                if ("+86".equals(countryInfo[1])) {
                    showSwitchTip();
                } else {
                    hideSwitchTip();
                }
            }
            // The length limit follows every selection, even when the tip was left alone.
            updateLengthFilter(countryInfo[1]);
        }
    }

    private void updateLengthFilter(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "6777ea9168416f5394b34074691b28ec", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "6777ea9168416f5394b34074691b28ec", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A leading "+" is ignored, so "+86" and "86" both cap input at 11 characters, while any
        // other code, such as "+44", in effect removes the limit. setFilters replaces every filter
        // on the field, and a null code leaves the filters as they are.
        if (s != null) {
            phoneEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter("86".equals(s.startsWith("+") ? s.substring(1) : s) ?
                            11 : Integer.MAX_VALUE)
            });
        }
    }

    @Override
    public final void onReset(boolean gotoSecond) {
        if (PatchProxy.isSupport(new Object[]{new Byte(gotoSecond ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "5aa8adbfeb30da7fef09f8d1742ea980", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(gotoSecond ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "5aa8adbfeb30da7fef09f8d1742ea980", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Input is cleared only for a reset with gotoSecond. The phone field is cleared only
            // while it is editable, so a preset number stays; clearing either field runs its
            // watcher.
            if (gotoSecond) {
                // 清空phone和sms
                if (phoneEditText.isEnabled()) {
                    phoneEditText.setText("");
                }
                codeEditText.setText("");
            }
        }
    }

    @Override
    public final int getBackMode() {
        return 1;
    }

    public final void onTypeChanged(int type) {
    }

    private void updateVerifyButton() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8de6ef935324944f55151a4823c33533", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8de6ef935324944f55151a4823c33533", new Class[0], Void.TYPE);
        } else {
            // Read as (no preset mobile and the phone number is invalid) or the code is empty. A
            // preset mobile with code "1234" enables verify whatever the phone field holds; with
            // no preset, a valid "+86" number and an empty code disable it.
            if (TextUtils.isEmpty(mobile) && !ViewUtils.isValidMobile(countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(),
                    phoneEditText.getText().toString())
                    || TextUtils.isEmpty(codeEditText.getText())) {
                setButtonEnabled(verifyButton, false);
            } else {
                setButtonEnabled(verifyButton, true);
            }
        }
    }

    private String getMobileInterCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8f0fa013fd6504613efe082b59d3694a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8f0fa013fd6504613efe082b59d3694a", new Class[0], String.class);
        }
        // Drops one leading "+": "+852" gives "852", and "852" is returned unchanged.
        String mobileInterCode = countryCodeText.getText().toString();
        if (mobileInterCode.startsWith("+")) {
            return mobileInterCode.substring(1);
        }
        return mobileInterCode;
    }

    private void setSendButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "3fccd592d734a6f55b313e1019414c44", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "3fccd592d734a6f55b313e1019414c44", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Besides the enabled flag, the text colour shows the state: a darker grey when
            // enabled and a light grey when disabled.
            if (enabled) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(Color.parseColor("#666666"));
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
            }
        }
    }

    @Override
    public final int getPageType() {
        return 4;
    }

    @Override
    public final String getCid() {
        return "c_iw8mjqjd";
    }

    @Override
    public final void releaseListeners() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "89653a5abde7bf735f2a49225f5c5017", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "89653a5abde7bf735f2a49225f5c5017", new Class[0], Void.TYPE);
        } else {
            // Only a running timer is cancelled and dropped here; a finished one has already been
            // set to null by onCountDownFinish.
            if (countDownTimer != null && countDownTimer.isRunning()) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Undoes the registration made by showChooseCountry when the activity is a
            // CountrySelectHost.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "80e5d305dc325e12fb5cfbc0b6fb3a00", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "80e5d305dc325e12fb5cfbc0b6fb3a00", new Class[0], Void.TYPE);
            } else if (getActivity() instanceof CountrySelectHost) {
                ((CountrySelectHost) getActivity()).removeCountryListener(this);
            }
            // The null checks cover a call made before onViewCreated has bound the buttons.
            if (sendCodeButton != null) {
                sendCodeButton.setOnClickListener(null);
            }
            if (verifyButton != null) {
                verifyButton.setOnClickListener(null);
            }
        }

    }

    private void onViewClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "ae96d2443552f4f2afa8d96d6ad0db88", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "ae96d2443552f4f2afa8d96d6ad0db88", new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            // Dispatches on view id; an id not listed here does nothing.
            if (id == R.id.yoda_sms_voice_clear_phone) {
                // 删除手机号按钮
                phoneEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_send_code) {
                // 获取验证码
                sendSmsCode();
                // Called after sendSmsCode, so submitting is already true when the tip conditions
                // are checked.
                showSwitchTip();
            } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
                codeEditText.setText("");
            } else if (id == R.id.yoda_sms_voice_btn_verify) {
                ActivityUtils.hideKeyboard(verifyButton);
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e07079f7c22339f2fe94a43801466363", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e07079f7c22339f2fe94a43801466363", new Class[0], Void.TYPE);
                } else {
                    showProgress();
                    // The verify button stays disabled until VerifySmsCodeListener enables it
                    // again. Only the code and the country code are sent, with no phone number.
                    setButtonEnabled(this.verifyButton, false);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("smscode", codeEditText.getText().toString());
                    params.put("mobileInterCode", getMobileInterCode());

                    verify(params, new VerifySmsCodeListener(this));
                }
            } else if (id == R.id.yoda_sms_voice_choose_country_code) {
                // 选择国家码
                if (verifyListener != null) {
                    // Requires a verifyListener. The fragment registers for onCountrySelected
                    // before it asks the listener to redirect.
                    showChooseCountry();
                    verifyListener.onRedirect(requestCode,
                            2147483643,
                            null);
                }
            } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "20b3fa812791929fc291eafc65b66723", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "20b3fa812791929fc291eafc65b66723", new Class[0], Void.TYPE);
                } else {
                    // The dialog is built once per view and reused on later taps.
                    if (choiceDialog == null) {
                        // Items 0 and 1 map to the two cases in onDialogItemClick; the added
                        // button only dismisses the dialog.
                        choiceDialog = AdapterDialogBuilder.create(getActivity()).setItems(new String[]{"手机号在使用", "手机号已停机"}, this::onDialogItemClick).setTitle("收不到短信验证码?").addButton("取消", this::onDialogCancel).build();
                    }
                    choiceDialog.show();
                    // The dialog is passed to BehaviorCollector each time it is shown, not only
                    // when it is built.
                    BehaviorCollector.collectDialog(choiceDialog);
                }
            }
        }
    }

    public static void startCountDown(SmsFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "9209d7c7b8279531ad925c23eed402a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false, "9209d7c7b8279531ad925c23eed402a7", new Class[0], Void.TYPE);
        } else {
            // Disabling first and cancelling any earlier timer leaves a single countdown in
            // control of the send button.
            fragment.setSendButtonEnabled(false);
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
            }
            // Built with 60000 and 1000 plus two callbacks: updateCountDownText writes each text
            // it is given onto the send button, and onCountDownFinish restores the button.
            fragment.countDownTimer = CountdownTimer.create(
                    60000L, 1000L, fragment::updateCountDownText, fragment::onCountDownFinish);
            fragment.countDownTimer.start();
        }

    }

    private void hideSwitchTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "996163889319e383da36e0910cd650ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "996163889319e383da36e0910cd650ac", new Class[0], Void.TYPE);
        } else {
            // Hides only a visible tip, and only when there is switchText; with no tip text the
            // call does nothing.
            if (!TextUtils.isEmpty(switchText) && cannotGetCodeTip.getVisibility() == View.VISIBLE) {
                cannotGetCodeTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers for onCountrySelected only when the activity is a CountrySelectHost; otherwise a
     * chosen country never reaches this fragment.
     */
    private void showChooseCountry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "50cc2d20a9f038968d0b94369b31b9e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "50cc2d20a9f038968d0b94369b31b9e3", new Class[0], Void.TYPE);
        } else if (getActivity() instanceof CountrySelectHost) {
            ((CountrySelectHost) getActivity()).addCountryListener(this);
        }
    }

    private void clearInputFocus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f599fa30f0128161401a0beaeb92cad4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f599fa30f0128161401a0beaeb92cad4", new Class[0], Void.TYPE);
        } else {
            // Either field may be null if this runs before the views are bound.
            if (phoneEditText != null) {
                phoneEditText.clearFocus();
            }
            if (codeEditText != null) {
                codeEditText.clearFocus();
            }
        }
    }

    private void focusPhoneInput() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "af053c5a365029d6aca2ca5e3d844367", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "af053c5a365029d6aca2ca5e3d844367", new Class[0], Void.TYPE);
        } else {
            // Runs from the 300 ms post in onViewCreated.
            phoneEditText.requestFocus();
            ActivityUtils.showKeyboard(phoneEditText);
        }
    }

    private void updateCountDownText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, quickRedirect, false, "53b971f83cb2983f80b8cdfe02b5f5ef", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, quickRedirect, false, "53b971f83cb2983f80b8cdfe02b5f5ef", new Class[]{String.class}, Void.TYPE);
        } else {
            sendCodeButton.setText(text);
        }
    }

    private void onCountDownFinish() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "db9bdef84a10b8fba6be1a767e00682d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "db9bdef84a10b8fba6be1a767e00682d", new Class[0], Void.TYPE);
        } else {
            // The button label is reset only while isInvalid() is false, but sending is re-enabled
            // and the timer set to null in every case. That lets PhoneNumberWatcher enable sending
            // again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (!isInvalid()) {
                sendCodeButton.setText(ActivityUtils.getString(R.string.yoda_sms_get_confirm_code));
            }
            setSendButtonEnabled(true);
            countDownTimer = null;
        }
    }

    private void onDialogItemClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "8e1c1842bd5690601e2c91d4ac4ac4ed", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "8e1c1842bd5690601e2c91d4ac4ac4ed", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // which is the tapped item's index, in the order the items were given to the dialog
            // builder.
            switch (which) {
                case 0:
                    // 手机号在使用
                    choiceDialog.dismiss();
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d131e428323ee5c3674cc8635a63eb61", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d131e428323ee5c3674cc8635a63eb61", new Class[0], Void.TYPE);
                    } else if (verifyListener != null) {
                        // Looks for type 40 in the entry's type list and switches to its position;
                        // types [4, 40], for example, give index 1. If 40 is absent, nothing
                        // happens after the dismiss.
                        ArrayList<Integer> targetTypes = new ArrayList<>(1);
                        targetTypes.add(Integer.valueOf(40));
                        DataStore.Entry verifyData = DataStore.get(requestCode);
                        int index = verifyData.types().indexOf(targetTypes.get(0));
                        if (index >= 0) {
                            verifyListener.onSwitchType(requestCode, index, null);
                        }
                    }
                    break;
                case 1:
                    // 手机号已停机
                    choiceDialog.dismiss();
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "12db1db5a0712a4b63a810300d5f6f34", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "12db1db5a0712a4b63a810300d5f6f34", new Class[0], Void.TYPE);
                    } else if (verifyListener != null) {
                        // Redirects with no extra data; without a verifyListener the dialog just
                        // closes.
                        verifyListener.onRedirect(requestCode, 2147483645, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onDialogCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "89986ae2007407f23e37c7320b6c2800", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "89986ae2007407f23e37c7320b6c2800", new Class[]{View.class}, Void.TYPE);
        } else {
            // Only dismisses; the built dialog is kept for the next tap.
            choiceDialog.dismiss();
        }
    }

}
