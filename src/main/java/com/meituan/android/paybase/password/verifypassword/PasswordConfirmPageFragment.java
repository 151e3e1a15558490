package com.meituan.android.paybase.password.verifypassword;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.password.PayErrorHelper;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;

/**
 * The password page of a check: its texts come from a PasswordPageText, a password of the given
 * length goes to the host activity (a PasswordVerifyListener) with this page as the callback. A
 * wrong password (a level-5 failure) shows under the password and clears it; closing the page
 * answers RESULT_CANCELED.
 */
public class PasswordConfirmPageFragment extends PasswordVerifyFragment implements PasswordVerifyCallback {
    private static final String ARG_PAGE_TEXT = "page_text";
    private static final String ARG_PASSWORD_LENGTH = "password_length";

    public static PasswordConfirmPageFragment newInstance(PasswordPageText pageText, int passwordLength) {
        PasswordConfirmPageFragment fragment = new PasswordConfirmPageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PAGE_TEXT, pageText);
        arguments.putInt(ARG_PASSWORD_LENGTH, passwordLength);
        fragment.setArguments(arguments);
        return fragment;
    }

    private PasswordPageText getPageText() {
        return getArguments() == null ? null : (PasswordPageText) getArguments().getSerializable(ARG_PAGE_TEXT);
    }

    @Override
    public String getTitle() {
        PasswordPageText pageText = getPageText();
        return pageText != null && !TextUtils.isEmpty(pageText.getPageTitle()) ? pageText.getPageTitle() : super.getTitle();
    }

    @Override
    public String getTip() {
        PasswordPageText pageText = getPageText();
        return pageText == null ? null : pageText.getPageTip();
    }

    @Override
    public String getSubTip() {
        PasswordPageText pageText = getPageText();
        return pageText == null ? null : pageText.getSubPageTip();
    }

    @Override
    public void onPasswordChanged(String input, boolean finished) {
        super.onPasswordChanged(input, finished);
        int length = getArguments() == null ? 0 : getArguments().getInt(ARG_PASSWORD_LENGTH);
        if (input != null && input.length() == length && getActivity() instanceof PasswordVerifyListener) {
            ((PasswordVerifyListener) getActivity()).verifyPassword(input, this);
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        if (!isAdded() || !PayErrorHelper.isLevelFiveError(exception)) {
            return false;
        }
        resetPasswordView();
        showErrorTip(exception.getMessage());
        return true;
    }

    @Override
    public void onForgetPassword() {
        RetrievePasswordActivity.start(getActivity(), 303);
    }

    @Override
    public boolean handleBackPressed() {
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onPasswordHidden() {
        handleBackPressed();
    }
}
