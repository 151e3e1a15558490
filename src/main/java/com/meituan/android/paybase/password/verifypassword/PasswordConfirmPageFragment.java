package com.meituan.android.paybase.password.verifypassword;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.password.PayErrorHelper;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;

/**
 * The password page of a check: its texts come from a PasswordPageText, the finished password goes
 * to the host activity (a PasswordVerifyListener) with this page as the callback. A wrong password
 * (a level-5 failure) shows under the password and clears it; once the page is hidden (back or
 * cancel) it answers RESULT_CANCELED.
 */
public class PasswordConfirmPageFragment extends PasswordVerifyFragment implements PasswordVerifyCallback {
    private static final String ARG_PAGE_TEXT = "page_text";

    /**
     * @param scene the check that asks (the callers pass 5 for a sign pay, 6 for the bar code);
     *              the page is the same for each
     */
    public static PasswordConfirmPageFragment newInstance(PasswordPageText pageText, int scene) {
        PasswordConfirmPageFragment fragment = new PasswordConfirmPageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PAGE_TEXT, pageText);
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
        if (finished && getActivity() instanceof PasswordVerifyListener) {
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
    public void onPasswordHidden() {
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }
}
