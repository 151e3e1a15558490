/*
 * Shows a password entry panel whose secure keyboard feeds digits into a password view; when that
 * view confirms a full password, the subclass receives it through onPasswordComplete. Subclasses
 * also decide what cancel and forget-password taps do, and may supply a title and tip.
 * onViewCreated binds the views and builds one show and one hide animator set that share a single
 * listener. The state field records whether the panel was last shown or hidden, and onResume uses
 * it either to play the entry animation or to set visibility directly.
 */
package com.meituan.android.paybase.password;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;

public abstract class AbstractPasswordKeyboardDialogFragment extends PayBaseFragment
        implements SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordChangeListener, View.OnClickListener {
    /**
     * Bundle key read in onViewCreated; each character of the stored string is replayed into the
     * password view as a separate digit.
     */
    public static final String KEY_FINAL_PASSWORD = "finalPassword";
    public SafeKeyBoardView keyboardView;
    public SafePasswordView passwordView;
    public TextView forgetPswView;
    public ImageView cancelView;
    public TextView errorTipView;

    // state 0: nothing shown yet, 1: shown, 2: hidden
    protected static final int STATE_SHOW_KEYBOARD = 1;
    protected static final int STATE_HIDE = 2;
    protected static final int STATE_INIT = 0;
    @MTPayNeedToPersist
    public int state = STATE_INIT;
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    /**
     * Shared by both animator sets; its callback is replaced on every show or hide call.
     */
    public AnimatorCallbackListener animatorListener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_psw) {
            onForgetPassword();
        } else if (v.getId() == R.id.cancel) {
            onCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume state is still STATE_INIT, so the show animation plays; later
        // resumes just restore the visibility matching the last show or hide.
        updateViewVisibility(state);
    }

    public abstract void onCancel();

    public abstract void onForgetPassword();

    public abstract void onPasswordComplete(String psw);

    @Override
    public void onKeyInput(String number) {
        // Keys are ignored while the password view is animating (for example the shake from
        // resetPasswordView), and any accepted key first clears a visible error tip.
        if (!passwordView.isAnimating()) {
            hideErrorTip();

            passwordView.input(number);
        }
    }

    @Override
    public void onKeyDelete() {
        if (!passwordView.isAnimating()) {
            hideErrorTip();

            passwordView.delete();
        }
    }

    /**
     * Same guard as onKeyInput, but empties every entered digit.
     */
    public void onKeyClear() {
        if (!passwordView.isAnimating()) {
            hideErrorTip();

            passwordView.clear();
        }
    }

    public void hideErrorTip() {
        // Null check covers calls made before onViewCreated has bound the view.
        if (errorTipView != null && errorTipView.getVisibility() == View.VISIBLE) {
            errorTipView.setVisibility(View.GONE);
        }
    }

    public void showErrorTip(String errorTip) {
        if (errorTipView != null) {
            errorTipView.setText(errorTip);
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    public String getTitle() {
        return getString(R.string.paybase__password_verify_title);
    }

    /**
     * A null or empty tip leaves the tip view in its layout state; subclasses override this to
     * show one.
     */
    public String getTip() {
        return null;
    }

    public void resetPasswordView() {
        passwordView.reset();
    }

    /**
     * Empties the password view at once, unlike resetPasswordView which shakes the view before it
     * empties it.
     */
    public void clearPassword() {
        passwordView.clear();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the host to be a BaseActivity that has a support action bar, which is hidden so
        // the panel stands alone.
        BaseActivity activity = (BaseActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        ab.hide();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paybase__password_verify_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        keyboardView = view.findViewById(R.id.safe_keyboard);
        passwordView = view.findViewById(R.id.safe_password);
        forgetPswView = view.findViewById(R.id.forget_psw);
        cancelView = view.findViewById(R.id.cancel);
        errorTipView = view.findViewById(R.id.error_tip);

        keyboardView.setListener(this);
        passwordView.setListener(this);

        forgetPswView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Typing the saved digits back in one at a time sends them through the same input path as
        // key presses.
        if (savedInstanceState != null) {
            String savedInput = savedInstanceState.getString(KEY_FINAL_PASSWORD);
            if (!TextUtils.isEmpty(savedInput)) {
                for (int i = 0, size = savedInput.length(); i < size; i++) {
                    String digit = String.valueOf(savedInput.charAt(i));
                    passwordView.input(digit);
                }
            }
        }

        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
        }
        String tip = getTip();
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = (TextView) view.findViewById(R.id.tip);
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        }


        // Runs after the views are bound, so the animators exist before onResume first calls
        // updateViewVisibility.
        initAnimators();
    }

    private void initAnimators() {
        View contentView = getView();

        if (contentView == null) {
            return;
        }

        Interpolator interpolator = new FastOutSlowInInterpolator();

        View txtContainer = getView().findViewById(R.id.verify_psw_bg);
        View verifyBg = getView().findViewById(R.id.verify_psw_window);
        View keyboard = getView().findViewById(R.id.safe_keyboard);

        // A measure spec of 0 is UNSPECIFIED, giving the keyboard its natural height before
        // layout; a 240px keyboard therefore starts 240px below its resting place.
        keyboard.measure(0, 0);
        getView().measure(0, 0);

        float showTranslation = keyboard.getMeasuredHeight();

        showAnimator = new AnimatorSet();
        // The two fades take 200ms and the keyboard slide 300ms, so the set ends after 300ms.
        showAnimator.playTogether(
                ObjectAnimator.ofFloat(txtContainer, "alpha", 0, 1).setDuration(200L),
                ObjectAnimator.ofFloat(verifyBg, "alpha", 0, 1).setDuration(200L),
                ObjectAnimator.ofFloat(keyboard, "translationY", showTranslation, 0).setDuration(300L)
        );

        animatorListener = new AnimatorCallbackListener();
        showAnimator.addListener(animatorListener);
        showAnimator.setInterpolator(interpolator);


        // Mirrors the show set with every start and end value swapped.
        hideAnimator = new AnimatorSet();

        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(txtContainer, "alpha", 1, 0).setDuration(200L),
                ObjectAnimator.ofFloat(verifyBg, "alpha", 1, 0).setDuration(200L),
                ObjectAnimator.ofFloat(keyboard, "translationY", 0, showTranslation).setDuration(300L)
        );

        hideAnimator.addListener(animatorListener);
        hideAnimator.setInterpolator(interpolator);
    }

    @Override
    public void onPasswordChanged(String password, boolean confirm) {
        // Unconfirmed changes, such as partial input, are not passed on.
        if (confirm) {
            onPasswordComplete(password);
        }
    }

    public void hideWithCallback(OnHideListener listener) {

        if (hideAnimator == null) {
            return;
        }

        // Set before starting, so a resume during or after the hide keeps the panels invisible.
        state = STATE_HIDE;
        animatorListener.setCallback(listener);

        hideAnimator.start();
    }

    public void showKeyboard() {

        if (showAnimator == null) {
            return;
        }
        state = STATE_SHOW_KEYBOARD;
        // Drops any earlier hide callback so it is not kept for the show animation.
        animatorListener.setCallback(null);
        showAnimator.start();
    }

    private void updateViewVisibility(int state) {

        if (getView() == null) {
            return;
        }

        // Only STATE_INIT animates; the other states set visibility at once, with no callback.
        switch (state) {
            case STATE_INIT:
                showKeyboard();
                break;

            case STATE_SHOW_KEYBOARD:
                getView().findViewById(R.id.verify_psw_bg).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.VISIBLE);
                break;

            case STATE_HIDE:
                getView().findViewById(R.id.verify_psw_bg).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Passes the listener straight to the password view.
     */
    public void setAnimationFinishListener(final SafePasswordView.OnAnimationFinishListener listener) {
        passwordView.setOnAnimationFinish(listener);
    }


    public void setState(int state) {
        this.state = state;
    }

    /**
     * Makes the panels visible when either animation starts and reports the end of the hide
     * animation to the stored callback.
     */
    public class AnimatorCallbackListener implements Animator.AnimatorListener {

        public OnHideListener callback;

        @Override
        public void onAnimationStart(Animator animation) {
            if (getView() != null) {
                // Needed because STATE_HIDE leaves these views INVISIBLE, and the show animation
                // would otherwise run on hidden views.
                getView().findViewById(R.id.verify_psw_bg).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // only the hide animation reports back
            if (isAdded() && hideAnimator == animation) {
                if (callback != null) {
                    callback.onHideFinished();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        public void setCallback(OnHideListener callback) {
            this.callback = callback;
        }
    }


    /**
     * Told when the hide animation set finishes while the fragment is still added.
     */
    public interface OnHideListener {
        void onHideFinished();
    }

}
