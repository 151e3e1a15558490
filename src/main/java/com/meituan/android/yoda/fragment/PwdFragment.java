/*
 * Shows a six-digit numeric password page in the verification flow. onViewCreated wires a "next"
 * button and a TextInputView, then asks for focus after a delay so the keyboard pops up. The input
 * view reports a Boolean through boolListener, which turns the button on or off, and each text
 * change through textListener, which BehaviorUtils records. Tapping the button sends the entered
 * digits under the "payhash" key through verify, and the verify callbacks hide the progress
 * indicator and either restore or keep disabling the button. The views are assigned in
 * onViewCreated, so every callback that touches them assumes it has already run.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;

/**
 * 密码验证页面，使用TextInputView输入固定长度的密码。
 */
public final class PwdFragment extends BaseFragment {

    /**
     * Passed to setInputCount, so the input view lays out this many boxes.
     */
    public static final int PASSWORD_LENGTH = 6;
    public BaseButton nextButton;
    public TextInputView passwordInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        requestCode = bundle.getString("request_code");
        // Only a fragment that is not nested is retained, because Android refuses to retain nested
        // fragments; the retained instance keeps its requestCode across configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_pwd, container, false);
    }

    @Override
    public final void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 点击下一步
        nextButton = (BaseButton) view.findViewById(R.id.yoda_pwd_btn_next);
        bindBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(v -> submitPayHash());

        // 用户输入密码
        passwordInput = (TextInputView) view.findViewById(R.id.yoda_pwd_textInputView);
        bindBid(passwordInput, "b_ydwuc8q0");
        // setInputCount returns the view, so the chain keeps working on the same TextInputView.
        // Password mode is set before the relayout so the boxes draw masked characters.
        TextInputView input = passwordInput.setInputCount(PASSWORD_LENGTH);
        input.setPasswordMode();
        input.requestRelayout();
        input = input.setNumberInputType(InputType.TYPE_CLASS_NUMBER).enableCursorOnFocus();
        input.setEnabled(true);
        // Method references bind the input's callbacks to this fragment; they are assigned after
        // setup so no callback runs on a half-configured view.
        input.boolListener = this::setNextEnabled;
        input.textListener = this::fillPassword;
        bindOtherTypeEntry(view, R.id.yoda_pwd_choose_other_type, "b_eidl1in8", null);

        // 延迟200毫秒后让密码输入框获取焦点，使键盘主动弹起
        runDelayed(this::focusPassword, 200L);
    }

    private void submitPayHash() {
        showProgress();
        // The button is disabled before the request, so repeated taps cannot start a second verify
        // while one is pending; each callback below decides whether to turn it back on.
        setButtonEnabled(nextButton, false);
        final HashMap<String, String> data = new HashMap<>();
        // getFullStr gathers the entered digits, which are sent as they are under the "payhash"
        // key.
        data.put("payhash", passwordInput.getFullStr());
        verify(data, verifyListener);
    }

    /**
     * Raw responses are ignored here; outcomes arrive through the callbacks below.
     */
    @Override
    public final void onResponse(final String originResponse) {
    }

    @Override
    public final void onNextVerify(final String url, final int index, @Nullable final Bundle response) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onChangeVerify(final String traceID, final int index, @Nullable final Bundle response) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    /**
     * Progress is hidden, but the button stays disabled after a success.
     */
    @Override
    public final void onSuccess(final String requestCode, final String action) {
        hideProgress();
    }

    @Override
    public final void onCancel(final String url) {
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onError(final String url, final com.meituan.android.yoda.retrofit.Error error) {
        hideProgress();
        // handleError gets true as its third argument. When it returns false, the digits are
        // cleared, the button is disabled and the input regains focus for a new attempt. When it
        // returns true, the button stays disabled from submitPayHash.
        final boolean isPwdError = handleError(url, error, true);
        if (!isPwdError) {
            setButtonEnabled(nextButton, false);
            resetInput();
            passwordInput.requestFocus();
        }
    }

    private void resetInput() {
        passwordInput.clearInput();
        setButtonEnabled(nextButton, false);
    }

    @Override
    public final void onReset(final boolean isCritical) {
        // Only a critical reset clears the typed digits; otherwise the input is kept.
        if (isCritical) {
            passwordInput.clearInput();
        }
    }

    @Override
    public final int getPageType() {
        return 18;
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    @Override
    public final String getCid() {
        return "c_gw10k5yb";
    }

    /**
     * The null checks cover calls made before onViewCreated has assigned the views.
     */
    @Override
    public final void releaseListeners() {
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (passwordInput != null) {
            passwordInput.closeInputMethod();
        }
    }

    /**
     * 设置下一步按钮是否可用，可用时让按钮获取焦点
     *
     * @param nextEnabled true:可以点击
     */
    private void setNextEnabled(Boolean nextEnabled) {
        setButtonEnabled(nextButton, nextEnabled);
        // Focus moves to the button only when it is enabled; disabling it leaves focus where it
        // is.
        if (nextEnabled) {
            nextButton.requestFocus();
        }
    }

    private void fillPassword(String password) {
        BehaviorUtils.recordInput(passwordInput, password);
    }

    private void focusPassword() {
        passwordInput.requestFocus();
    }

}
