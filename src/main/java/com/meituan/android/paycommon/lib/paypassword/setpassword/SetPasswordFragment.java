package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.R;

/**
 * The pay password setting page: the new six-digit password is typed (FIRST_SET), then typed
 * again (FIRST_VERIFY); when both agree it is submitted (by default to the host screen's
 * submitPassword), otherwise the box shakes and the first entry starts over. A failed submit
 * starts over as well.
 */
public class SetPasswordFragment extends PayBaseFragment implements SafeKeyBoardView.KeyboardListener,
        SafePasswordView.PasswordChangeListener, PasswordErrorHandler {

    /**
     * The host screen of the page.
     */
    public interface PasswordInputListener {
        void onInputCleared();

        void submitPassword(String password, PasswordErrorHandler handler, boolean needFullhash);
    }

    public enum PasswordStage {
        FIRST_SET, FIRST_VERIFY
    }

    private PasswordStage stage = PasswordStage.FIRST_SET;
    private String firstPassword;
    private SafePasswordView passwordView;
    private TextView titleView;
    private TextView tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paycommon__set_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.title);
        tipView = (TextView) view.findViewById(R.id.tip);
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        passwordView.setListener(this);
        ((SafeKeyBoardView) view.findViewById(R.id.safe_keyboard)).setListener(this);
        showStage();
    }

    private void showStage() {
        titleView.setText(stage == PasswordStage.FIRST_SET ? R.string.paycommon__password_set_first
                : R.string.paycommon__password_set_verify);
    }

    @Override
    public void onKeyInput(String key) {
        passwordView.input(key);
    }

    @Override
    public void onKeyDelete() {
        passwordView.delete();
    }

    @Override
    public void onPasswordChanged(String password, boolean finished) {
        if (!finished) {
            return;
        }
        switch (stage) {
            case FIRST_SET:
                firstPassword = password;
                stage = PasswordStage.FIRST_VERIFY;
                tipView.setVisibility(View.GONE);
                passwordView.clear();
                showStage();
                break;
            case FIRST_VERIFY:
                if (password.equals(firstPassword)) {
                    submitPassword(password);
                } else {
                    tipView.setText(R.string.paycommon__password_not_match);
                    tipView.setVisibility(View.VISIBLE);
                    startOver();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The new password, typed twice the same: it goes to the host screen.
     */
    protected void submitPassword(String password) {
        if (getActivity() instanceof PasswordInputListener) {
            ((PasswordInputListener) getActivity()).submitPassword(password, this, false);
        }
    }

    private void startOver() {
        firstPassword = null;
        stage = PasswordStage.FIRST_SET;
        passwordView.reset();
        showStage();
        if (getActivity() instanceof PasswordInputListener) {
            ((PasswordInputListener) getActivity()).onInputCleared();
        }
    }

    /**
     * The submit failed: the entry starts over, the host shows the error.
     */
    @Override
    public boolean handleError(Exception e) {
        if (getView() != null) {
            startOver();
        }
        return false;
    }
}
