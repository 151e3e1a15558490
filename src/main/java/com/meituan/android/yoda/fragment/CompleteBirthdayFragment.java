/*
 * Shows a birthday entry step of a verification flow. The user types into an edit text, the next
 * button turns on once the text is eight characters long, and tapping it sends the text under the
 * key "birthday" through verify. inputLocked and setInputEnabled freeze the field and button while
 * a request is pending, and the result callbacks unlock them again. onViewCreated must run before
 * any of these, because every handler reads editText, clearView and nextButton, which it assigns.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CompleteBirthdayFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseEditText editText;
    /**
     * setInputEnabled(false) sets this during submission. While it is true, updateNextButtonState
     * leaves the clear icon and button untouched, so text changes cannot turn the locked button
     * back on.
     */
    public boolean inputLocked = false;
    public View clearView;
    public BaseButton nextButton;

    /**
     * BirthdayYodaCallback uses this static accessor to reach the edit text from outside the
     * instance.
     */
    public static BaseEditText getEditText(CompleteBirthdayFragment fragment) {
        return fragment.editText;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completebirthday, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        bindBid(editText, "b_e6zw369p");
        clearView = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        // Only afterTextChanged does work. Each edit, including setText("") from clear, reset or
        // error, recomputes the clear icon and the button state.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        clearView.setOnClickListener(v -> clearEditText(this, v));
        nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        nextButton.setOnClickListener(v -> onNextClick(this, v));
        bindBid(nextButton, "b_2zo66yoa");
        bindOtherTypeEntry(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8", () -> clearEditFocus(this));
        // The info request starts last, after every view is bound, because its success path
        // focuses editText.
        registerVerifyCallback();
    }

    public final void onPageShown() {
    }

    @Override
    public final String getCid() {
        return "c_9wa9xv1c";
    }

    @Override
    public final int getPageType() {
        return 89;
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    @Override
    public final void onNextVerify(String className, int requestCode, @Nullable Bundle data) {
        hideProgress();
        setInputEnabled(true);
    }

    @Override
    public final void onChangeVerify(String classname, int requestCode, @Nullable Bundle data) {
        hideProgress();
        setInputEnabled(true);
    }

    /**
     * Success only hides progress and leaves input locked, unlike the other outcomes.
     */
    @Override
    public final void onSuccess(String classname, String stoken) {
        hideProgress();
    }

    @Override
    public final void onCancel(String classname) {
        hideProgress();
        setInputEnabled(true);
    }

    /**
     * When handleError returns false, input is unlocked first and the field is then cleared.
     * Through the text watcher this hides the clear icon and turns the next button off. When
     * handleError returns true, input stays locked.
     */
    @Override
    public final void onError(String classname, com.meituan.android.yoda.retrofit.Error error) {
        hideProgress();
        if (!handleError(classname, error, true)) {
            setInputEnabled(true);
            editText.setText("");
        }
    }

    public final void onVerifyTerminated(String classname) {
    }

    @Override
    public final void onReset(boolean isEnabled) {
        if (isEnabled) {
            editText.setText("");
        }
    }

    private void registerVerifyCallback() {
        fetchInfo(null, new BirthdayYodaCallback(this));
    }

    /**
     * For example, "1990051" has length 7, so the clear icon shows but the button stays off. One
     * more digit makes the length 8 and turns the button on. An empty field hides the clear icon.
     */
    private void updateNextButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d83121aca2c2476c27f9ac740225cf1c");
            return;
        }
        if (!inputLocked) {
            if (editText.getText().length() > 0) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }

            // the birthday is entered as eight digits
            if (editText.getText().length() == 8) {
                setButtonEnabled(nextButton, true);
            } else {
                setButtonEnabled(nextButton, false);
            }
        }
    }

    /**
     * Toggles inputLocked together with the edit text and next button. Enabling turns the button
     * on without checking the text length, so the length rule applies again only at the next text
     * change.
     */
    private void setInputEnabled(boolean isEnabled) {
        if (PatchProxy.isSupport(new Object[]{isEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "21acda97774b5130b818ce339b5da23f");
            return;
        }
        if (!isEnabled) {
            inputLocked = true;
            setButtonEnabled(nextButton, false);
            editText.setEnabled(false);
        } else {
            inputLocked = false;
            setButtonEnabled(nextButton, true);
            editText.setEnabled(true);
        }
    }


    /**
     * Input is locked before verify is called. The outcome arrives through the on* callbacks
     * above, and those unlock input again.
     */
    private void submitBirthday() {
        showProgress();
        setInputEnabled(false);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("birthday", editText.getText().toString());
        verify(paramsMap, verifyListener);
    }

    public static void clearEditText(CompleteBirthdayFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{fragment, v}, null, changeQuickRedirect, true, "ed2d78ab5096b9f2a0e5bd184279bf60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, v}, null, changeQuickRedirect, true, "ed2d78ab5096b9f2a0e5bd184279bf60");
            return;
        }
        fragment.editText.setText("");
    }

    /**
     * This is the action for the other-verification-type entry. The null check covers a call made
     * while editText is unassigned.
     */
    public static void clearEditFocus(CompleteBirthdayFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "1efe9ac98fcab33bbf4ebf6144d5e099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "1efe9ac98fcab33bbf4ebf6144d5e099");
            return;
        }
        if (fragment.editText != null) {
            fragment.editText.clearFocus();
        }
    }

    /**
     * The click target of nextButton; it only forwards to submitBirthday.
     */
    public static void onNextClick(CompleteBirthdayFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{fragment, v}, null, changeQuickRedirect, true, "7054e0b229ea8b721730a5739d91ef7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, v}, null, changeQuickRedirect, true, "7054e0b229ea8b721730a5739d91ef7e");
            return;
        }
        fragment.submitBirthday();
    }

}
