/*
 * Screen step that asks the user to fill in the hidden part of a masked name and submits it for
 * verification. Once the views are bound, a fetchInfo request returns a prompt. Its message fills
 * promptView, and its masked name lays out the input boxes around the visible letters. Each
 * keystroke is recorded, and the input group's check callback toggles the next button. A click on
 * that button, direct or from the group's final callback, encodes the entered name and calls
 * verify. The BaseFragment result callbacks then hide the progress and re-enable the button,
 * except onSuccess and errors that handleError takes over.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.horn.HornConfig;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.model.report.ErrorReportHelper;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CryptoUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompleteNameFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches each run of one or more asterisks, which mark the hidden part of the prompted name.
     */
    public static final Pattern maskPattern = Pattern.compile("\\*+");
    public BaseButton nextButton;
    public TextSuccessInputViewGroup inputGroup;
    public TextView promptView;

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final int getPageType() {
        return 100;
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final String getCid() {
        return "c_03dwpoxt";
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final int getBackMode() {
        return 0;
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment, android.support.v4.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs arguments carrying request_code, and a null getArguments() throws here. The code's
        // bytes are later passed to CryptoUtils.encrypt in onNextClick.
        this.requestCode = getArguments().getString("request_code");
        // Only a top-level fragment is retained across configuration changes, because the platform
        // does not allow retaining a fragment nested inside another.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.yoda_fragment_completename, viewGroup, false);
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment, android.support.v4.app.Fragment
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        // Focus is requested 200 ms after view creation, through the static helper with this
        // fragment passed in.
        runDelayed(() -> focusFirstInput(this), 200L);
    }

    private void registerListener() {
        // Requests the page data with a null first argument, and hides progress on either outcome
        // before using the result.
        fetchInfo(null, new YodaCallback<YodaResult>() { // from class: com.meituan.android.yoda.fragment.CompleteNameFragment.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.yoda.interfaces.YodaCallback
            public final void onSuccess(String str, @NonNull YodaResult yodaResult) {
                CompleteNameFragment.this.hideProgress();
                try {
                    // A missing prompt key throws inside this try, as does a parse failure. Both
                    // fall through to the status check below instead of crashing the fragment.
                    Prompt parsePrompt = CompleteNameFragment.this.parsePromptJson(yodaResult.data.get("prompt").toString());
                    // Only a prompt with a non-empty name is shown. A null or nameless prompt is
                    // treated like an unusable response.
                    if (parsePrompt != null && !TextUtils.isEmpty(parsePrompt.name)) {
                        CompleteNameFragment.this.promptView.setText(parsePrompt.message);
                        CompleteNameFragment.this.showMaskedName(parsePrompt.name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 0 with an error object goes to handleError. Any other unusable result
                // only shows the generic network-error toast.
                if (yodaResult.status == 0 && yodaResult.error != null) {
                    CompleteNameFragment.this.handleError(str, yodaResult.error, false);
                } else {
                    DensityUtils.showToast(CompleteNameFragment.this.getActivity(), R.string.yoda_error_net);
                }
            }

            @Override // com.meituan.android.yoda.interfaces.YodaCallback
            public final void onError(String str, @NonNull Error error) {
                CompleteNameFragment.this.hideProgress();
                CompleteNameFragment.this.handleError(str, error, false);
            }
        });
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void onNextVerify(String str, int i, @Nullable Bundle bundle) {
        // Each of these outcomes hides the progress shown in onNextClick and re-enables the next
        // button it disabled.
        hideProgress();
        setButtonEnabled(this.nextButton, true);
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void onChangeVerify(String str, int i, @Nullable Bundle bundle) {
        hideProgress();
        setButtonEnabled(this.nextButton, true);
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void onCancel(String str) {
        hideProgress();
        setButtonEnabled(this.nextButton, true);
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void onError(String str, Error error) {
        hideProgress();
        // The boxes are unlocked for another try. The button is re-enabled here only when
        // handleError returns false, so a handled error leaves the button state to that handling.
        this.inputGroup.enableBoxes();
        if (!handleError(str, error, true)) {
            setButtonEnabled(this.nextButton, true);
        }
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void onSuccess(String str, String str2) {
        // Success only hides the progress, and the next button stays disabled.
        hideProgress();
    }

    public final void onInterrupt(String str) {
        hideProgress();
        setButtonEnabled(this.nextButton, true);
    }

    public final void onActiveChanged(boolean z) {
        if (z) {
            this.inputGroup.enableBoxes();
        }
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final void releaseListeners() {
        // Each view is checked for null because this can run before bindViews has assigned them.
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(null);
        }
        if (this.inputGroup != null) {
            this.inputGroup.disableBoxes();
        }
        if (this.promptView != null) {
            this.inputGroup.disableBoxes();
        }
    }

    /**
     * Must run after inflation. registerListener is called last because its callback writes to
     * promptView and inputGroup, which would still be null before this point.
     */
    private void bindViews(View view) {
        this.nextButton = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        bindBid(this.nextButton, "b_2zo66yoa");
        this.nextButton.setOnClickListener(v -> onNextClick(this, v));
        this.inputGroup = (TextSuccessInputViewGroup) view.findViewById(R.id.yoda_cn_textSuccessInputViewGroup);
        this.inputGroup.getCollectionModel().setBid("b_7t9qb9in");
        // Each text change is recorded for behavior data, and the check result enables or disables
        // the next button. The final callback clicks the button, so it follows the same submit
        // path as a tap.
        this.inputGroup.setSingleBox(1).setShowKeyboard(true).setTextCallback(s -> recordBehavior(this, s)).setCheckCallback(enabled -> updateNextButton(this, enabled)).setCallback(() -> clickNextButton(this));
        bindOtherTypeEntry(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);
        this.promptView = (TextView) view.findViewById(R.id.yoda_cn_textView2);
        registerListener();
    }

    /**
     * Returns null on any parse exception after reporting the raw string, so the caller falls back
     * to its error branch.
     */
    private Prompt parsePromptJson(String str) {
        try {
            return (Prompt) new Gson().fromJson(str, new TypeToken<Prompt>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType());
        } catch (Exception e) {
            ErrorReportHelper.getInstance().report(DimenUtils.getString(R.string.yoda_complete_name_info_error), this, str);
            e.printStackTrace();
            return null;
        }
    }

    // Splits the masked name on runs of '*' and sizes the input boxes to the hidden part.
    private void showMaskedName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc3cbca4c0144021dff4fe3d2c938adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc3cbca4c0144021dff4fe3d2c938adb");
            return;
        }
        // With "A**B" the pieces are "A" and "B", so both side texts are set and 4 - 1 - 1 = 2
        // boxes are created. With "A**" the trailing empty piece is dropped, leaving "A" and 3 - 1
        // = 2 boxes. An all-asterisk name splits into no pieces and leaves the group unchanged.
        String[] split = maskPattern.split(str);
        if (split.length > 1) {
            this.inputGroup.setLeftText(split[0]).setRightText(split[1]).setBoxCount((str.length() - split[0].length()) - split[1].length()).enableAutoFocus().shrinkToFit();
        } else if (split.length > 0) {
            if (str.startsWith("*")) {
                this.inputGroup.setRightText(split[0]).setBoxCount(str.length() - split[0].length()).enableAutoFocus().shrinkToFit();
            } else {
                this.inputGroup.setLeftText(split[0]).setBoxCount(str.length() - split[0].length()).enableAutoFocus().shrinkToFit();
            }
        }
    }

    /**
     * These static helpers take the fragment explicitly and are reached from the lambdas in
     * bindViews and onViewCreated. Each first hands off to PatchProxy when it reports a
     * replacement.
     */
    public static void recordBehavior(CompleteNameFragment completeNameFragment, String str) {
        Object[] objArr = {completeNameFragment, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e940ec2b9c214635780d073e21f78ee7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e940ec2b9c214635780d073e21f78ee7");
        } else {
            BehaviorUtils.recordInput(completeNameFragment.inputGroup, str);
        }
    }

    public static void onNextClick(CompleteNameFragment completeNameFragment, View view) {
        Object[] objArr = {completeNameFragment, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a06cbec1506c24429ab52754345da3dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a06cbec1506c24429ab52754345da3dd");
            return;
        }
        YodaLogger.log(completeNameFragment.logTag, "start verify.", true);
        // Progress is shown and the button disabled before sending, so a second tap cannot
        // resubmit. The verify callbacks above undo both.
        completeNameFragment.showProgress();
        completeNameFragment.setButtonEnabled(completeNameFragment.nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        String str;
        // The Horn setting picks the scheme. It is either simple encoding, or encryption with the
        // request code's bytes and a fixed byte value parsed from hex. Both take getFullStr() of
        // the input group.
        if (HornConfig.getInstance().useSimpleEncryption()) {
            str = CryptoUtils.encode(completeNameFragment.inputGroup.getFullStr());
        } else {
            str = CryptoUtils.encrypt(completeNameFragment.inputGroup.getFullStr(), completeNameFragment.requestCode.getBytes(), CryptoUtils.hexToBytes("15161718191a1b1c1d1e1f2021222324"));
        }
        map.put("filledName", str);
        // The outcome comes back through verifyListener into the BaseFragment callbacks overridden
        // above.
        completeNameFragment.verify(map, completeNameFragment.verifyListener);
    }

    public static void updateNextButton(CompleteNameFragment completeNameFragment, Boolean bool) {
        Object[] objArr = {completeNameFragment, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aef452b0e177c6568fb5ff99abcd9063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aef452b0e177c6568fb5ff99abcd9063");
            return;
        }
        completeNameFragment.setButtonEnabled(completeNameFragment.nextButton, bool.booleanValue());
        // Focus moves to the button only when it becomes enabled, so a completed input can be
        // submitted directly.
        if (bool.booleanValue()) {
            completeNameFragment.nextButton.requestFocus();
        }
    }

    public static void clickNextButton(CompleteNameFragment completeNameFragment) {
        Object[] objArr = {completeNameFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0accafe38c94afcc7f19f4bf8c6eb8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0accafe38c94afcc7f19f4bf8c6eb8fa");
        } else {
            // performClick goes through the listener set in bindViews and so reaches onNextClick,
            // unless releaseListeners has cleared that listener.
            completeNameFragment.nextButton.performClick();
        }
    }

    public static void focusFirstInput(CompleteNameFragment completeNameFragment) {
        Object[] objArr = {completeNameFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b2bdc1192fa931e956bcd2f3614b174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b2bdc1192fa931e956bcd2f3614b174");
        } else {
            // Runs from the delayed task in onViewCreated, after bindViews has assigned
            // inputGroup.
            completeNameFragment.inputGroup.requestFirstFocus();
        }
    }
}
