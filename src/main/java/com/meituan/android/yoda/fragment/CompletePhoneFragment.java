/*
 * Runs the page where the user types the hidden digits of a partly masked phone number and submits
 * them for verification. When the view is created, initViews wires the next button and the digit
 * input. It then fetches the prompt through PhonePromptCallback, which parses the JSON into a
 * Prompt and sets the known text around the input and how many digits to type. A full input
 * enables the button and also clicks it, and a click sends the full string as "filledMobile" to
 * verify. Each verify outcome hides progress, and the static helpers that take the fragment as an
 * argument first hand the call to any installed PatchProxy redirect.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.model.report.ErrorReportHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompletePhoneFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One or more '*' match as a single separator, so a whole masked run splits the number into at
     * most two known parts.
     */
    public static final Pattern MASK_PATTERN = Pattern.compile("\\*+");

    /**
     * Both views are assigned in initViews and stay null before the view exists, which is why
     * releaseListeners checks them.
     */
    public BaseButton nextButton;
    public TextInputView phoneInput;

    /**
     * Removes the click listener, and when the input exists hides the keyboard and finishes any
     * composing text on its input connection.
     */
    @Override
    public final void releaseListeners() {
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (this.phoneInput != null) {
            TextInputView textInputView = this.phoneInput;
            ActivityUtils.hideKeyboard(textInputView);
            textInputView.inputConnection.finishComposingText();
        }
    }

    @Override
    public final int getPageType() {
        return 87;
    }

    @Override
    public final String getCid() {
        return "c_03dwpoxt";
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    /**
     * Typed digits are cleared only on an initial show, and any other show keeps what was entered.
     */
    public final void onPageShown(boolean init) {
        if (init) {
            phoneInput.clearInput();
        }
    }

    @Override
    public final void onSuccess(String requestCode, String status) {
        hideProgress();
    }

    @Override
    public final void onNextVerify(String requestCode, int errorCode, @Nullable Bundle extra) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onChangeVerify(String requestCode, int errorCode, @Nullable Bundle extra) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onCancel(String requestCode) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    public final void onVerifyTerminal(String requestCode) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onError(String requestCode, Error error) {
        hideProgress();
        // The button is re-enabled only when handleError returns false, and it stays disabled when
        // handleError returns true.
        if (!handleError(requestCode, error, true)) {
            setButtonEnabled(nextButton, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and is expected to carry "request_code", which later
        // verify and fetch calls use.
        requestCode = getArguments().getString("request_code");
        // Android does not allow nested child fragments to be retained, so the instance is
        // retained only when the fragment has no parent.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {

        // The button is found and its listener is set before the input is configured, so a
        // completed input always has a button to enable or click.
        nextButton = (BaseButton) root.findViewById(R.id.yoda_cPhone_btn_next);
        bindBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(clicked -> onNextClick(this, clicked));

        phoneInput = (TextInputView) root.findViewById(R.id.yoda_cp_textInputView);
        bindBid(phoneInput, "b_7t9qb9in");
        // The listeners below are set on the TextInputView that setNumberInputType returns.
        TextInputView textInputView = phoneInput.setNumberInputType(2);
        // Each text change is forwarded to BehaviorUtils through recordInput.
        textInputView.textListener = text -> recordInput(this, text);
        textInputView.hideKeyboardOnFilled = true;
        // The input reports whether it is filled, and that state enables or disables the next
        // button.
        textInputView.boolListener = enabled -> onInputStateChanged(this, enabled);
        // When the last digit is entered, the input triggers a click on next, so a full input
        // submits without a tap.
        textInputView.completeListener = () -> performNextClick(this);
        bindOtherTypeEntry(root, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
        // The prompt fetch starts only after phoneInput is assigned, because its callback writes
        // the masked number into that view.
        registerCallback();
        // Focus is requested 200 ms later rather than straight away.
        runDelayed(() -> requestInputFocus(this), 200L);
    }

    private void registerCallback() {
        fetchInfo(null, new PhonePromptCallback(this));
    }


    /**
     * Returns null if Gson throws, after reporting the raw string with the tips text, so callers
     * must check for null.
     */
    private Prompt parsePrompt(String promptString) {
        Object[] os = {promptString};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "a211c890c7125823f53ddc5346415901",
                4611686018427387904L)) {
            return (Prompt) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "a211c890c7125823f53ddc5346415901");
        }
        try {
            return new Gson().fromJson(promptString, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            ErrorReportHelper.getInstance().report(DensityUtils.getString(R.string
                    .yodas_complete_phone_tips2), this, promptString);
            e.printStackTrace();
            return null;
        }
    }

    // Fills the known digits on either side of the masked run of '*'
    private void applyMaskedMobile(String maskedMobile) {
        Object[] os = {maskedMobile};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9");
            return;
        }
        // A trailing mask such as "1381234****" splits to ["1381234"], because Pattern.split drops
        // trailing empty strings.
        String[] maskedAreas = MASK_PATTERN.split(maskedMobile);
        if (maskedAreas.length > 1) {
            phoneInput
                    .setPreText(maskedAreas[0])
                    .setPostText(maskedAreas[1])
                    .setInputCount(maskedMobile.length() - maskedAreas[0].length() - maskedAreas[1].length())
                    .requestRelayout();
        } else if (maskedAreas.length > 0) {
            // A number with no '*' gives one part that does not start with '*', so the whole
            // number becomes the pre text with an input count of 0.
            if (maskedMobile.startsWith("*")) {
                phoneInput
                        .setPostText(maskedAreas[0])
                        .setInputCount(maskedMobile.length() - maskedAreas[0].length())
                        .requestRelayout();
            } else {
                phoneInput
                        .setPreText(maskedAreas[0])
                        .setInputCount(maskedMobile.length() - maskedAreas[0].length())
                        .requestRelayout();
            }
        }
    }

    /**
     * Shows progress and disables the button before verify, so another tap cannot start a second
     * request while one is pending.
     */
    private void submitFilledMobile() {
        showProgress();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledMobile", phoneInput.getFullStr());
        verify(map, verifyListener);
    }

    /**
     * Gives PhonePromptCallback access to the private parsePrompt.
     */
    public static Prompt parsePromptOf(CompletePhoneFragment fragment, String promptString) {
        return fragment.parsePrompt(promptString);
    }

    // Fills the known digits on either side of the masked run of '*'
    public static void applyMaskedMobileOf(CompletePhoneFragment fragment, String maskedMobile) {
        Object[] os = {maskedMobile};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, fragment, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, fragment, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9");
            return;
        }
        // Example: "138****5678" splits to ["138", "5678"], giving pre text "138", post text
        // "5678" and an input count of 11 − 3 − 4 = 4.
        String[] maskedAreas = MASK_PATTERN.split(maskedMobile);
        // A leading mask such as "****5678" also takes this branch: it splits to ["", "5678"],
        // giving an empty pre text and a count of 4.
        if (maskedAreas.length > 1) {
            fragment.phoneInput
                    .setPreText(maskedAreas[0])
                    .setPostText(maskedAreas[1])
                    .setInputCount(maskedMobile.length() - maskedAreas[0].length() - maskedAreas[1].length())
                    .requestRelayout();
            return;
        }
        // A string made only of '*' splits to no parts, so neither branch runs and the input is
        // left unchanged.
        if (maskedAreas.length > 0) {
            if (maskedMobile.startsWith("*")) {
                fragment.phoneInput
                        .setPostText(maskedAreas[0])
                        .setInputCount(maskedMobile.length() - maskedAreas[0].length())
                        .requestRelayout();
                return;
            }
            // Example: "1381234****" sets pre text "1381234" and an input count of 11 − 7 = 4.
            fragment.phoneInput
                    .setPreText(maskedAreas[0])
                    .setInputCount(maskedMobile.length() - maskedAreas[0].length())
                    .requestRelayout();
        }
    }

    public static void recordInput(CompletePhoneFragment fragment, String text) {
        Object[] os = {fragment, text};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e9bc3b20df71176e2bec5cd4dbb2cd37",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "e9bc3b20df71176e2bec5cd4dbb2cd37");
            return;
        }
        BehaviorUtils.recordInput(fragment.phoneInput, text);
    }

    /**
     * enabled is a boxed Boolean, so a null value would throw when it is unboxed.
     */
    public static void onInputStateChanged(CompletePhoneFragment fragment, Boolean enabled) {
        Object[] os = {fragment, enabled};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "b2e209f811049200bdb417720ea1810b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "b2e209f811049200bdb417720ea1810b");
            return;
        }
        fragment.setButtonEnabled(fragment.nextButton, enabled.booleanValue());
        // Focus moves to the button only once the input reports it is filled.
        if (enabled) {
            fragment.nextButton.requestFocus();
        }
    }

    public static void performNextClick(CompletePhoneFragment fragment) {
        Object[] os = {fragment};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "46924aeb6d2bf8d48224c53f32af3b1a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "46924aeb6d2bf8d48224c53f32af3b1a");
            return;
        }
        // performClick goes through the same listener as a tap, so it ends in onNextClick.
        fragment.nextButton.performClick();
    }

    public static void requestInputFocus(CompletePhoneFragment fragment) {
        Object[] os = {fragment};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a1cd7613428aa75abcb606d0522505a3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "a1cd7613428aa75abcb606d0522505a3");
            return;
        }
        fragment.phoneInput.requestFocus();
    }

    /**
     * Target of the button's click listener, and it takes the same steps as submitFilledMobile.
     */
    public static void onNextClick(CompletePhoneFragment fragment, View view) {
        Object[] os = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = CompletePhoneFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "2b1e8a13d4932d673c7c66f181a166d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "2b1e8a13d4932d673c7c66f181a166d3");
            return;
        }
        fragment.showProgress();
        // The button is disabled before the request, and the outcome callbacks above decide
        // whether it comes back.
        fragment.setButtonEnabled(fragment.nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledMobile", fragment.phoneInput.getFullStr());
        fragment.verify(map, fragment.verifyListener);
    }

}
