/*
 * Base fragment for a password entry screen: it inflates the keyboard layout, finds its views and
 * registers itself as listener of both the keyboard and the password view. Key events flow from
 * the keyboard into the callbacks here, which forward them to the password view. Each key first
 * resets the tip line, and keys are ignored while the password view is animating. When the
 * password view reports a completed entry, the abstract onPasswordSubmit hook receives it. The
 * password helpers dereference passwordView without checks, so they need onViewCreated to have run
 * first.
 */
package com.meituan.android.paybase.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;

/**
 * 密码键盘界面的Fragment基类
 */
public abstract class AbstractPasswordKeyboardFragment extends PayBaseFragment
        implements SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordChangeListener, View.OnClickListener {

    /**
     * Assigned in onViewCreated but not read in this class; the annotation silences the
     * static-analysis warning about that.
     */
    @MTPaySuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public TextView topMessageView;
    @MTPaySuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public TextView subMessageView;
    /**
     * Shared line for both error and default tips; it is null until onViewCreated, which is why
     * the tip methods check it.
     */
    public TextView errorTipView;
    /**
     * Text that resetErrorTip restores; when it is empty the tip is hidden instead.
     */
    public String defaultTip;

    public SafePasswordView passwordView;
    public SafeKeyBoardView keyboardView;

    /**
     * Invoked only from onPasswordChanged, and only once the password view reports the entry as
     * completed.
     */
    public abstract void onPasswordSubmit(final String password);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final int layout = R.layout.paybase__password_keyboard;

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topMessageView = (TextView) view.findViewById(R.id.top_message);
        subMessageView = (TextView) view.findViewById(R.id.sub_message);
        keyboardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        // Without these registrations no key press or password change would reach this fragment.
        keyboardView.setListener(this);
        passwordView.setListener(this);
    }

    @Override
    public void onPasswordChanged(final String password, final boolean completed) {
        // Partial entries are ignored, so a password is submitted only once it is complete.
        if (completed) {
            onPasswordSubmit(password);
        }
    }

    /**
     * 回车
     */
    public void onKeyEnter() {
        // Keys pressed during the password view's animation are dropped so its content is not
        // changed mid-animation.
        if (passwordView.isAnimating()) {
            return;
        }
        // Any error from an earlier attempt is replaced by the default tip as soon as the user
        // presses another key.
        resetErrorTip();
        passwordView.clear();
    }

    /**
     * 输入一个字符
     */
    @Override
    public void onKeyInput(String input) {
        if (passwordView.isAnimating()) {
            return;
        }
        resetErrorTip();
        passwordView.input(input);
    }

    /**
     * 删除一个字符
     */
    @Override
    public void onKeyDelete() {
        if (passwordView.isAnimating()) {
            return;
        }
        resetErrorTip();
        passwordView.delete();
    }

    ///////////////////////////////////////////////错误信息控制相关/////////////////////////////////////////////

    /**
     * 重置错误提示,改为默认提示
     */
    public void resetErrorTip() {
        // Acts only on a visible tip: with an empty defaultTip the line turns INVISIBLE, keeping
        // its layout space; otherwise it shows defaultTip in the normal color and stays visible.
        if (errorTipView != null && errorTipView.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(defaultTip)) {
                errorTipView.setVisibility(View.INVISIBLE);
            } else {
                errorTipView.setText(defaultTip);
                errorTipView.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            }
        }
    }

    /**
     * 显示错误提示
     */
    public void showErrorTip(String errorMsg) {
        // A null or empty message leaves the tip line unchanged.
        if (errorTipView != null && !TextUtils.isEmpty(errorMsg)) {
            errorTipView.setText(errorMsg);
            errorTipView.setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更改默认提示文案
     *
     * @param defaultTip 默认提示文案
     */
    public void setDefaultTip(final String defaultTip) {
        this.defaultTip = defaultTip;
        // The value is stored even before the view exists, so a later resetErrorTip can still use
        // it; an empty value does not touch the view.
        if (errorTipView != null && !TextUtils.isEmpty(this.defaultTip)) {
            errorTipView.setText(this.defaultTip);
            errorTipView.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////////////////////////////密码相关操作方法/////////////////////////////////////////////

    public void setAnimationFinishListener(SafePasswordView.OnAnimationFinishListener listener) {
        // Needs passwordView to be set, so call it after onViewCreated.
        passwordView.setOnAnimationFinish(listener);
    }

    public void resetPassword() {
        passwordView.reset();
    }

    public void clearPassword() {
        passwordView.clear();
    }

    /**
     * Click handling is left empty here.
     */
    @Override
    public void onClick(View view) {

    }
}
