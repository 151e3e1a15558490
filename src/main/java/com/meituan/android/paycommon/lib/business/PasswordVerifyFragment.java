/*
 * Shows a password entry screen made of a dimmed background, a password window and a secure
 * keyboard, and animates them in and out. Key presses from SafeKeyBoardView go through onKeyInput
 * and onKeyDelete into SafePasswordView, which reports each change back through onPasswordChanged
 * into the password field. animationState records which animation was last started, and onResume
 * reads it either to play the show animation or to set the three views' visibility without
 * animating. Subclasses supply onForgetPassword, and onPasswordHidden, which runs when the full
 * hide animation ends. Nearly every method first asks PatchProxy whether a replacement is
 * registered in quickRedirect; if so, it dispatches there and skips its own body.
 */
package com.meituan.android.paycommon.lib.business;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses must implement onForgetPassword, run from the forget link, and onPasswordHidden, run
 * after hideAnimation ends while the fragment is still added. They may override getTitle, getTip
 * and getSubTip to fill the header texts, which onViewCreated reads once.
 */
public abstract class PasswordVerifyFragment extends PayBaseFragment implements Animator.AnimatorListener,
        View.OnClickListener, SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordChangeListener {
    /**
     * Static and shared by every instance; PatchProxy.isSupport is checked against it at the top
     * of each method, and a match replaces that method's body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private SafeKeyBoardView keyboardView;
    private SafePasswordView passwordView;
    /**
     * Latest text reported by passwordView, replaced on every input or delete; it stays null until
     * the first change.
     */
    private String password;
    /**
     * Both are built in onViewCreated and stay null before it, so startShowAnimation and
     * startHideAnimation do nothing if called earlier.
     */
    protected AnimatorSet showAnimation;
    protected AnimatorSet hideAnimation;
    /**
     * These two sets leave the background alone and move only the window and the keyboard.
     */
    private AnimatorSet windowShowAnimation;
    private AnimatorSet windowHideAnimation;
    private TextView forgetPasswordView;
    private ImageView cancelView;
    private TextView errorTipView;
    /**
     * Set from the "failTooManyTimesToGoToPSW" argument in onCreate; it stays false when that
     * argument is absent.
     */
    @MTPaySuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected boolean failTooManyTimes;
    // 0: not shown yet, 1: shown, 2: hidden, 3: window hidden
    @MTPayNeedToPersist
    private int animationState;

    /**
     * Starts in state 0, so the first onResume plays the show animation.
     */
    public PasswordVerifyFragment() {
        // A registered replacement runs instead of the constructor body, and the two defaults
        // below are then not assigned here.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "60fa8b65a4dbcf1cbf7cb984f2cc4bde", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "60fa8b65a4dbcf1cbf7cb984f2cc4bde", new Class[0], Void.TYPE);
            return;
        }
        this.failTooManyTimes = false;
        this.animationState = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "2797363a9f2f49a4ee2a4b3a08fa3a50", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "2797363a9f2f49a4ee2a4b3a08fa3a50", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The argument is read as a Serializable and cast to Boolean, so only a Boolean stored
        // under that key is expected; a missing key or null value leaves the flag false.
        if (getArguments() != null && getArguments().getSerializable("failTooManyTimesToGoToPSW") != null) {
            this.failTooManyTimes = ((Boolean) getArguments().getSerializable("failTooManyTimesToGoToPSW")).booleanValue();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, quickRedirect, false, "beb2988825cd822ad7572687014321c8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, quickRedirect, false, "beb2988825cd822ad7572687014321c8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Nothing is added to the bundle here beyond what the base class writes.
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "2e18c0f80349d63e9e712258e69776a0", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "2e18c0f80349d63e9e712258e69776a0", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(PayCommonResources.PayCommonLayouts.paycommon__password_verify_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // These lookups need a view to exist for each id; the listeners registered below route
        // keyboard events, password changes and the two clicks back into this fragment.
        this.keyboardView = (SafeKeyBoardView) view.findViewById(PayCommonResources.PayCommonIds.safe_keyboard);
        this.passwordView = (SafePasswordView) view.findViewById(PayCommonResources.PayCommonIds.safe_password);
        this.forgetPasswordView = (TextView) view.findViewById(PayCommonResources.PayCommonIds.forget_psw);
        this.cancelView = (ImageView) view.findViewById(PayCommonResources.PayCommonIds.cancel);
        this.errorTipView = (TextView) view.findViewById(PayCommonResources.PayCommonIds.error_tip);
        this.keyboardView.setListener(this);
        this.passwordView.setListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // This class never saves "finalPassword", so after recreation the password is typed again.
        // One found under that key is replayed one character at a time through input(), the same
        // path keyboard keys use, so the view redraws its dots and calls onPasswordChanged again,
        // which refills the password field.
        if (savedInstanceState != null) {
            String finalPassword = savedInstanceState.getString("finalPassword");
            if (!TextUtils.isEmpty(finalPassword)) {
                int i = 0;
                while (true) {
                    int index = i;
                    if (index >= finalPassword.length()) {
                        break;
                    }
                    this.passwordView.input(String.valueOf(finalPassword.charAt(index)));
                    i = index + 1;
                }
            }
        }
        // The title is set only when the text is non-empty; by default getTitle returns a string
        // resource, so the title is filled unless a subclass returns empty or null.
        String tipString = getTitle();
        if (!TextUtils.isEmpty(tipString)) {
            ((TextView) view.findViewById(PayCommonResources.PayCommonIds.title)).setText(tipString);
        }
        if (!TextUtils.isEmpty(null)) {
            TextView subTitle = (TextView) view.findViewById(PayCommonResources.PayCommonIds.sub_title);
            subTitle.setText(null);
            subTitle.setVisibility(0);
        }
        // The tip and subtip views keep their layout visibility unless a subclass returns
        // non-empty text; visibility 0 is View.VISIBLE.
        String tip = getTip();
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = (TextView) view.findViewById(PayCommonResources.PayCommonIds.tip);
            tipView.setText(tip);
            tipView.setVisibility(0);
        }
        String subTip = getSubTip();
        if (!TextUtils.isEmpty(subTip)) {
            TextView subTipView = (TextView) view.findViewById(PayCommonResources.PayCommonIds.subtip);
            subTipView.setText(subTip);
            subTipView.setVisibility(0);
        }
        // Hides price_bank_container (8 is View.GONE) every time the view is created;
        // showPriceBankContainer is the only method here that shows it again.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "21e4d918b55cc7f0db3b598f7985ce36", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "21e4d918b55cc7f0db3b598f7985ce36", new Class[0], Void.TYPE);
        } else if (getView() != null) {
            getView().findViewById(PayCommonResources.PayCommonIds.price_bank_container).setVisibility(8);
        }
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3ebca6657989a9135c8ae8e5e7ea7587", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3ebca6657989a9135c8ae8e5e7ea7587", new Class[0], Void.TYPE);
        } else if (this.getView() != null) {
            // All four sets use the same interpolator and the same two durations: fades take 200
            // ms and the keyboard slide takes 300 ms.
            FastOutSlowInInterpolator smoothInterpolator = new FastOutSlowInInterpolator();
            View backgroundView = this.getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_bg);
            View passwordWindowView = this.getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_window);
            View keyboardLayout = this.getView().findViewById(PayCommonResources.PayCommonIds.safe_keyboard);
            // measure(0, 0) passes an unspecified size spec, so the keyboard reports its natural
            // height before layout has run. That height is the slide distance: for a 600 px
            // keyboard, the show set moves translationY from 600 to 0, and the hide set moves it
            // from 0 to 600.
            keyboardLayout.measure(0, 0);
            this.getView().measure(0, 0);
            int height = keyboardLayout.getMeasuredHeight();
            int anim_duration_fast = 200;
            int anim_duration = 300;
            // The full show set fades the background and the window from 0 to 1 while sliding the
            // keyboard up from below.
            this.showAnimation = new AnimatorSet();
            this.showAnimation.playTogether(ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(passwordWindowView, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(keyboardLayout, "translationY", new float[]{(float) height, 0.0f}).setDuration((long) anim_duration));
            this.showAnimation.addListener(this);
            this.showAnimation.setInterpolator(smoothInterpolator);
            // The full hide set mirrors the show set; its end is the only one that leads to
            // onPasswordHidden.
            this.hideAnimation = new AnimatorSet();
            this.hideAnimation.playTogether(ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{1.0f, 0.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(passwordWindowView, "alpha", new float[]{1.0f, 0.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(keyboardLayout, "translationY", new float[]{0.0f, (float) height}).setDuration((long) anim_duration));
            this.hideAnimation.addListener(this);
            this.hideAnimation.setInterpolator(smoothInterpolator);
            // The window-only sets leave the dimmed background as it is, so it stays on screen
            // while the window and keyboard leave or return.
            this.windowShowAnimation = new AnimatorSet();
            this.windowShowAnimation.playTogether(ObjectAnimator.ofFloat(passwordWindowView, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(keyboardLayout, "translationY", new float[]{(float) height, 0.0f}).setDuration((long) anim_duration));
            this.windowShowAnimation.addListener(this);
            this.windowShowAnimation.setInterpolator(smoothInterpolator);
            this.windowHideAnimation = new AnimatorSet();
            this.windowHideAnimation.playTogether(ObjectAnimator.ofFloat(passwordWindowView, "alpha", new float[]{1.0f, 0.0f}).setDuration((long) anim_duration_fast), ObjectAnimator.ofFloat(keyboardLayout, "translationY", new float[]{0.0f, (float) height}).setDuration((long) anim_duration));
            // All four sets report to this fragment, so onAnimationStart makes all three views
            // visible even when a hide set starts.
            this.windowHideAnimation.addListener(this);
            this.windowHideAnimation.setInterpolator(smoothInterpolator);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the forget link and the cancel icon are handled; clicks from any other view id fall
        // through and do nothing.
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == PayCommonResources.PayCommonIds.forget_psw) {
            onForgetPassword();
        } else if (view.getId() == PayCommonResources.PayCommonIds.cancel) {
            onCancel();
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The hide runs only while the fragment is added and its activity's window has focus;
        // otherwise the press is still consumed and nothing happens. The body returns true, so
        // back never reaches the default handling.
        if (isAdded() && getActivity().hasWindowFocus()) {
            startHideAnimation();
        }
        return true;
    }

    public final void startShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0", new Class[0], Void.TYPE);
        } else if (this.showAnimation != null) {
            // The state is set before starting so that an onResume after recreation knows the
            // screen was meant to be shown.
            this.animationState = 1;
            this.showAnimation.start();
        }
    }

    public final void startHideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05", new Class[0], Void.TYPE);
        } else if (this.hideAnimation != null) {
            // State 2 makes onResume hide all three views, including the background.
            this.animationState = 2;
            this.hideAnimation.start();
        }
    }

    public final void startWindowHideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b73f98611878027de911ef7692115548", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b73f98611878027de911ef7692115548", new Class[0], Void.TYPE);
        } else if (this.windowHideAnimation != null) {
            // State 3 makes onResume hide only the window and the keyboard, leaving the
            // background's visibility untouched.
            this.animationState = 3;
            this.windowHideAnimation.start();
        }
    }

    public final void startWindowShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d4740d6efc048d137ab3007f11fa9e1b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d4740d6efc048d137ab3007f11fa9e1b", new Class[0], Void.TYPE);
        } else if (this.windowShowAnimation != null) {
            // This uses the same state as the full show, so a later onResume makes all three views
            // visible, the background included.
            this.animationState = 1;
            this.windowShowAnimation.start();
        }
    }

    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "aa66c431e4237861ad2719750e8645d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "aa66c431e4237861ad2719750e8645d8", new Class[0], Void.TYPE);
        } else {
            // Cancel behaves exactly like a back press, including the window-focus condition.
            handleBackPressed();
        }
    }

    public abstract void onForgetPassword();

    /**
     * This method is not final, so a subclass can act when finished is true; here only the text is
     * stored.
     */
    @Override
    public void onPasswordChanged(String input, boolean finished) {
        // This fires on every change, not only when finished, so the field always mirrors what the
        // view shows.
        this.password = input;
    }

    @Override
    public final void onKeyInput(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, quickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, quickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8", new Class[]{String.class}, Void.TYPE);
        } else if (!this.passwordView.isAnimating()) {
            hideErrorTip();
            this.passwordView.input(key);
        }
    }

    @Override
    public final void onKeyDelete() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "64030c69243f634ab69bf566ace726b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "64030c69243f634ab69bf566ace726b9", new Class[0], Void.TYPE);
        } else if (!this.passwordView.isAnimating()) {
            hideErrorTip();
            this.passwordView.delete();
        }
    }

    public String getTitle() {
        // Default title from a string resource; onViewCreated sets it only when it is non-empty.
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f2b478688d9f7f06de001525b2e76bbd", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f2b478688d9f7f06de001525b2e76bbd", new Class[0], String.class) : getString(PayCommonResources.PayCommonStrings.paybase__password_verify_title);
    }

    public String getTip() {
        // null leaves the tip view hidden; subclasses override this to show one.
        return null;
    }

    public String getSubTip() {
        // null leaves the subtip view hidden; subclasses override this to show one.
        return null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6c4a7adac194505b7e113288273ab557", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6c4a7adac194505b7e113288273ab557", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c3f07d676b516ffd4700db7211c6822b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c3f07d676b516ffd4700db7211c6822b", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The restore follows the state. State 0 plays the show animation. State 1 makes all three
        // views visible without animating. State 2 hides the background, then breaks out to hide
        // the window and keyboard. State 3 hides only the window and keyboard. Any other value
        // changes nothing. Visibility 4 is View.INVISIBLE, so the views keep their layout space.
        int needToStart = this.animationState;
        if (PatchProxy.isSupport(new Object[]{new Integer(needToStart)}, this, quickRedirect, false, "5dc8b31de59be43cf59f93e7bb1d75c8", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(needToStart)}, this, quickRedirect, false, "5dc8b31de59be43cf59f93e7bb1d75c8", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (getView() != null) {
            switch (needToStart) {
                case 0:
                    startShowAnimation();
                    return;
                case 1:
                    getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_bg).setVisibility(0);
                    getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_window).setVisibility(0);
                    getView().findViewById(PayCommonResources.PayCommonIds.safe_keyboard).setVisibility(0);
                    return;
                case 2:
                    getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_bg).setVisibility(4);
                    break;
                case 3:
                    break;
                default:
                    return;
            }
            // Reached only from cases 2 and 3, because every other case returns before this point.
            getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_window).setVisibility(4);
            getView().findViewById(PayCommonResources.PayCommonIds.safe_keyboard).setVisibility(4);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124", new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * Undoes the GONE set in onViewCreated; it does nothing if the view is not created yet.
     */
    public final void showPriceBankContainer() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1df1072403352ccedab032914f5d41a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1df1072403352ccedab032914f5d41a0", new Class[0], Void.TYPE);
        } else if (getView() != null) {
            getView().findViewById(PayCommonResources.PayCommonIds.price_bank_container).setVisibility(0);
        }
    }

    public abstract void onPasswordHidden();

    /**
     * Needs passwordView, which is assigned in onViewCreated, so it must not be called before the
     * view exists.
     */
    public final void clearPassword() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d33af4c0d19c1ad74c22bca3c6d0403e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d33af4c0d19c1ad74c22bca3c6d0403e", new Class[0], Void.TYPE);
        } else {
            this.passwordView.clear();
        }
    }

    /**
     * The listener is handed straight to passwordView; this also needs onViewCreated to have run
     * first.
     */
    public final void setAnimationFinishListener(SafePasswordView.OnAnimationFinishListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "aaf1940854a1699a4146eb74fafb6324", 4611686018427387904L, new Class[]{SafePasswordView.OnAnimationFinishListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "aaf1940854a1699a4146eb74fafb6324", new Class[]{SafePasswordView.OnAnimationFinishListener.class}, Void.TYPE);
        } else {
            this.passwordView.setOnAnimationFinish(listener);
        }
    }

    public final void resetPasswordView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c455462d9d62a75f971d72a7784213f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c455462d9d62a75f971d72a7784213f6", new Class[0], Void.TYPE);
        } else {
            // Delegates to passwordView.reset; like the other password helpers, it needs the view
            // to be created first.
            this.passwordView.reset();
        }
    }

    public final void showErrorTip(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, quickRedirect, false, "af6ad9c3b06c91214fa8b6a26ec251c9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, quickRedirect, false, "af6ad9c3b06c91214fa8b6a26ec251c9", new Class[]{String.class}, Void.TYPE);
        } else if (this.errorTipView != null) {
            this.errorTipView.setText(errorMsg);
            this.errorTipView.setVisibility(0);
        }
    }

    public final void hideErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9d1ff6556cf47a45d223045c37a63a3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9d1ff6556cf47a45d223045c37a63a3a", new Class[0], Void.TYPE);
        } else if (this.errorTipView != null && this.errorTipView.getVisibility() == 0) {
            this.errorTipView.setVisibility(8);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, quickRedirect, false, "d2fefa6cc7f11cab4a93d0173dd786ee", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, quickRedirect, false, "d2fefa6cc7f11cab4a93d0173dd786ee", new Class[]{Animator.class}, Void.TYPE);
        } else if (getView() != null) {
            getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_bg).setVisibility(0);
            getView().findViewById(PayCommonResources.PayCommonIds.verify_psw_window).setVisibility(0);
            getView().findViewById(PayCommonResources.PayCommonIds.safe_keyboard).setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, quickRedirect, false, "26985e071181db10a32d3cae82979a39", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, quickRedirect, false, "26985e071181db10a32d3cae82979a39", new Class[]{Animator.class}, Void.TYPE);
        } else if (isAdded() && this.hideAnimation == animator) {
            onPasswordHidden();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Puts animationState back to 0 whatever the argument is, so the next onResume plays
     * showAnimation again.
     */
    public final void resetAnimationState(int state) {
        this.animationState = 0;
    }

    public final void setKeyboardType(int keyboardType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyboardType)}, this, quickRedirect, false, "2ac8bcbe02155c7885fca2915ade9caf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(keyboardType)}, this, quickRedirect, false, "2ac8bcbe02155c7885fca2915ade9caf", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Forwards the type to keyboardView, which exists only after onViewCreated.
            this.keyboardView.setKeyboard(keyboardType);
        }
    }
}
