/*
 * Shows a dialog for a voice verification code: a button asks the auth service to send the code,
 * then a countdown keeps the button hidden until another request is allowed, and the digits typed
 * into the input view are passed on to an outside listener. onCreate sets the layout, sizes the
 * window and binds the views. Title and button text can be set before or after that, because they
 * are kept in fields and applied again once the views exist. The send request and the countdown
 * timer share one composite subscription, which dismiss clears along with the keyboard and the
 * sliding image animation.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.network.api.IAuthService;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.widget.CaptchaInputView;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.PopUp;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class VoiceCaptchaDialog extends Dialog implements CaptchaInputView.OnCaptchaCompleteListener {
    /**
     * Hook checked at the top of each method: when PatchProxy.isSupport reports a redirect, the
     * call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Button sendVoiceButton;

    public CaptchaInputView captchaInputView;

    public TextView countDownTip;

    public TextView errorTip;

    /**
     * Holds the pending send request and the countdown timer. It is created in the constructors
     * and cleared, not replaced, in dismiss, so a dialog shown again still has a usable composite.
     */
    public CompositeSubscription subscriptions;

    /**
     * Receives the finished code from onComplete; while it is null, a completed code goes nowhere.
     */
    public CaptchaInputView.OnCaptchaCompleteListener inputListener;

    public IconFontTextView closeButton;

    public ImageView animView;

    /**
     * Kept so that text set before onCreate can be applied once initViews finds the title view;
     * buttonText below works the same way for the send button.
     */
    public String titleText;

    public TextView titleView;

    public String buttonText;

    public VoiceCaptchaDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13709860)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13709860);
            return;
        }
        // Dismiss and both subscribe paths call this composite without a null check, so it has to
        // exist before any of them run.
        this.subscriptions = new CompositeSubscription();
    }

    public VoiceCaptchaDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(themeResId)}, this, changeQuickRedirect, 3809942)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(themeResId)}, this, changeQuickRedirect, 3809942);
            return;
        }
        this.subscriptions = new CompositeSubscription();
    }

    public VoiceCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 6898001)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 6898001);
            return;
        }
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16017098)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16017098);
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters: setupWindow and initViews both act on the content view, so the layout
        // must be set first, and initViews expects every id it looks up to exist in this layout.
        setContentView(AppResources.LayoutRes2.qcsc_dialog_voice_captcha);
        setupWindow();
        initViews();
    }

    public void setInputListener(CaptchaInputView.OnCaptchaCompleteListener listener) {
        this.inputListener = listener;
    }

    public void resetInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12566646)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12566646);
            return;
        }
        // Before onCreate the view is still null, so the call does nothing.
        if (captchaInputView != null) {
            captchaInputView.clearInputs();
        }
    }

    @Override
    public void onComplete(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, 5771759)) {
            PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, 5771759);
            return;
        }
        // The input view calls this method (it is registered in initViews) once the code is fully
        // entered, and the code is passed on unchanged.
        if (inputListener != null) {
            inputListener.onComplete(captcha);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 637006)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 637006);
            return;
        }
        // Stops the endless animation and unsubscribes the request and timer before the window
        // closes, so their callbacks stop touching views. hideKeyboard needs captchaInputView,
        // which is bound only after onCreate has run.
        hideAnimView();
        subscriptions.clear();
        captchaInputView.hideKeyboard();
        super.dismiss();
    }

    public final void setButtonText(String buttonText) {
        if (PatchProxy.isSupport(new Object[]{buttonText}, this, changeQuickRedirect, 14391277)) {
            PatchProxy.accessDispatch(new Object[]{buttonText}, this, changeQuickRedirect, 14391277);
            return;
        }
        // Stores the text first so that initViews can apply it later if the button does not exist
        // yet.
        this.buttonText = buttonText;
        applyButtonText(buttonText);
    }

    public final void applyButtonText(String buttonText) {
        if (PatchProxy.isSupport(new Object[]{buttonText}, this, changeQuickRedirect, 11775121)) {
            PatchProxy.accessDispatch(new Object[]{buttonText}, this, changeQuickRedirect, 11775121);
            return;
        }
        // Null text leaves the current label as it is, so the label from the layout stays until
        // real text arrives.
        if (sendVoiceButton != null && buttonText != null) {
            sendVoiceButton.setText(buttonText);
        }
    }

    public void applyPopUp(@NonNull PopUp popUp) {
        if (PatchProxy.isSupport(new Object[]{popUp}, this, changeQuickRedirect, 8432560)) {
            PatchProxy.accessDispatch(new Object[]{popUp}, this, changeQuickRedirect, 8432560);
            return;
        }
        // Only non-empty texts from the server pop-up are copied; a missing or empty title or
        // button keeps the text already shown.
        if (popUp.title != null && !TextUtils.isEmpty(popUp.title.text)) {
            setTitleText(popUp.title.text);
        }
        if (popUp.button != null && !TextUtils.isEmpty(popUp.button.text)) {
            setButtonText(popUp.button.text);
        }
    }

    public final void applyTitle(String titleText) {
        if (PatchProxy.isSupport(new Object[]{titleText}, this, changeQuickRedirect, 8010504)) {
            PatchProxy.accessDispatch(new Object[]{titleText}, this, changeQuickRedirect, 8010504);
            return;
        }
        // Same rule as applyButtonText: nothing changes until both the view and the text exist.
        if (titleView != null && titleText != null) {
            titleView.setText(titleText);
        }
    }

    public final void setTitleText(String titleText) {
        if (PatchProxy.isSupport(new Object[]{titleText}, this, changeQuickRedirect, 3973137)) {
            PatchProxy.accessDispatch(new Object[]{titleText}, this, changeQuickRedirect, 3973137);
            return;
        }
        this.titleText = titleText;
        applyTitle(titleText);
    }

    public final int getDialogWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14394110)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14394110)).intValue();
        }
        // Screen width minus a fixed 105dp margin. For example, on a 1080px-wide screen where
        // 105dp converts to 315px, the dialog is 765px wide. showAnimation uses the same value, so
        // the animation's travel matches the window.
        return ScreenChangeNotifier.getInstance().getWidthPx() - ScreenUtils.dp2px(getContext(), 105.0f);
    }

    public final void setupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1474753)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1474753);
            return;
        }
        Window window = getWindow();
        // Without a window there is nothing to size, and the dialog keeps its default layout.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Height follows the content while width is fixed to the computed value, and the window is
        // centred on screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getDialogWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11126470)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11126470);
            return;
        }
        sendVoiceButton = findViewById(AppResources.IdRes2.btn_send_voice_captcha);
        captchaInputView = findViewById(AppResources.IdRes2.widget_input_view);
        countDownTip = findViewById(AppResources.IdRes2.tv_count_down_tip);
        errorTip = findViewById(AppResources.IdRes2.tv_error_tip);
        closeButton = findViewById(AppResources.IdRes2.imgBtn_close);
        animView = findViewById(AppResources.IdRes2.iv_anim_view);
        titleView = findViewById(AppResources.IdRes2.tv_title);
        // Applies texts stored by earlier setTitleText or setButtonText calls; if they were never
        // set, the layout's own texts stay.
        applyTitle(titleText);
        applyButtonText(buttonText);
        // The dialog listens to the input view itself and passes codes on through onComplete.
        captchaInputView.setInputListener(this);
        sendVoiceButton.setOnClickListener(this::onSendClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5913889)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5913889);
            return;
        }
        dismiss();
    }

    public final void onSendClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1787299)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1787299);
            return;
        }
        // The click is reported before the request is sent, whether or not the request later
        // succeeds.
        reportShow();
        // Results arrive on the main thread so that the callbacks can change views. Adding the
        // subscription to the composite lets dismiss cancel a request that is still pending.
        Subscription subscribe = ApiManager.getInstance().getApi(IAuthService.class).sendVoiceCaptcha()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Integer>() {

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // A server message is shown when present; otherwise the generic
                        // network-error string is shown.
                        if (e != null && !TextUtils.isEmpty(e.message)) {
                            showErrorTip(e.message);
                        } else {
                            showErrorTip(getContext().getString(AppResources.StringRes2.qcsc_library_net_error));
                        }
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // Only a successful send starts the countdown and triggers the input
                        // view's cover click.
                        startCountDown();
                        captchaInputView.performCoverClick();
                    }
                });
        subscriptions.add(subscribe);
    }

    public final void reportShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9960961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9960961);
            return;
        }
        LxReporter.trackClickWithPageIdDefault("c_xu4f2f0", "b_isbqzrpq");
    }

    public final void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15493257)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15493257);
            return;
        }
        showCountDown();
        // A new countdown hides any error left over from an earlier failed send.
        hideErrorTip();
        // This fixed text is shown during the 2-second initial delay, and the numbered countdown
        // replaces it from the first tick.
        countDownTip.setText(AppResources.StringRes2.qcsc_preview_voice_captcha_send);
        int countDownTime = 60;
        int initDelay = 2;//2s
        // interval emits 0, 1, 2 and so on, the first after 2s and then one per second. take(60)
        // stops after the 60th value, so the timer ends by itself about 61s after this call.
        Subscription subscribe = Observable.interval(initDelay, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Tick n becomes 59 - n. Tick 0 shows 59, tick 58 shows 1, and tick 59
                        // yields 0, the last value take lets through.
                        return countDownTime - aLong - 1;
                    }
                })
                .take(countDownTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Every positive value updates the tip text. The final 0 hides the tip and
                        // shows the send button again, so the user can ask for a new code.
                        if (aLong > 0) {
                            String countDownString = getContext().getString(AppResources.StringRes2.qcsc_preview_voice_captcha_send_count_down, aLong);
                            countDownTip.setText(countDownString);
                        } else {
                            showSendButton();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        e.printStackTrace();
                    }
                });
        subscriptions.add(subscribe);
    }

    public final void showCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11021852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11021852);
            return;
        }
        // Tip and button take turns: showSendButton does the reverse, so only one of them is
        // visible at a time.
        countDownTip.setVisibility(View.VISIBLE);
        sendVoiceButton.setVisibility(View.GONE);
    }

    @UiThread
    public void showErrorTip(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 16429163)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 16429163);
            return;
        }
        if (errorTip != null) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(msg);
        }
    }

    public void hideErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1176748)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1176748);
            return;
        }
        if (errorTip != null) {
            // INVISIBLE, unlike GONE, keeps the tip's space in the layout, so hiding it does not
            // change the dialog's height.
            errorTip.setVisibility(View.INVISIBLE);
        }
    }

    public final void showSendButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5483553)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5483553);
            return;
        }
        countDownTip.setVisibility(View.GONE);
        sendVoiceButton.setVisibility(View.VISIBLE);
    }

    public void showAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1717419)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1717419);
            return;
        }
        if (animView == null) return;
        animView.setVisibility(View.VISIBLE);
        // With margin m and dialog width w, the animation starts at -m and travels w + 2m. The
        // image therefore sweeps from m left of the dialog to m past its right edge.
        int dialogWidth = getDialogWidth();
        int margin = ScreenUtils.dp2px(getContext(), 50.0f);
        Animation animation = new ShakeAnimation(-margin, dialogWidth + margin * 2, 166);
        // A 2332ms duration with a 166ms cycleLength works out to a 1000ms sweep forward, a 166ms
        // hold, a 1000ms sweep back and another 166ms hold. It then restarts forever until
        // hideAnimView clears it.
        animation.setDuration(2332);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animView.startAnimation(animation);
    }

    public void hideAnimView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4960584)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4960584);
            return;
        }
        if (animView == null) return;
        // Clearing the animation before hiding the view stops the endless repeat; dismiss calls
        // this so the animation does not outlive the dialog.
        animView.clearAnimation();
        animView.setVisibility(View.GONE);
    }

    /**
     * Moves a view horizontally back and forth between origin and origin + amplitude, pausing at
     * each end for cycleLength milliseconds out of the total duration. The ends are in pixels.
     */
    public static class ShakeAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 周期长度(毫秒)
         */
        public int cycleLength;
        /**
         * 振幅(像素)
         */
        public int amplitude;
        /**
         * 初始位置(像素)
         */
        public int origin;

        public ShakeAnimation(int origin, int amplitude, int cycleLength) {
            if (PatchProxy.isSupport(new Object[]{origin, amplitude, cycleLength}, this, changeQuickRedirect, 12681494)) {
                PatchProxy.accessDispatch(new Object[]{origin, amplitude, cycleLength}, this, changeQuickRedirect, 12681494);
                return;
            }
            this.amplitude = amplitude;
            this.cycleLength = cycleLength;
            this.origin = origin;
        }

        public final float computeOffset(int amplitude, float input) {
            if (PatchProxy.isSupport(new Object[]{amplitude, new Float(input)}, this, changeQuickRedirect, 486301)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{amplitude, new Float(input)}, this, changeQuickRedirect, 486301)).floatValue();
            }
            // ratio is the share of one pause in the whole run, and tempRatio is the share of one
            // sweep. With 166 and 2332, ratio is about 0.0712 and tempRatio about 0.4288, which is
            // 1000ms of the 2332ms.
            float ratio = cycleLength * 1f / getDuration();
            float tempRatio = 0.5f - ratio;
            float progress = input;
            // Between the end of the forward sweep and the halfway point, progress is held at
            // tempRatio, which gives the pause at the far end. Past 1 - ratio it is held at 1 -
            // ratio, which gives the pause back at origin.
            if (input > tempRatio && input <= 0.5f) {
                progress = tempRatio;
            } else if (input > 1 - ratio) {
                progress = 1 - ratio;
            }
            // In the second half the offset runs down from tempRatio * amplitude at 0.5 to zero at
            // 1 - ratio, so the return sweep mirrors the forward one.
            float offset = (progress > 0.5f ? (1 - progress - ratio) : progress) * amplitude;
            // Dividing by tempRatio scales the largest offset to exactly amplitude. For example,
            // input 0.2144 (half of tempRatio) gives origin + amplitude / 2, and input 0.45 gives
            // origin + amplitude.
            return origin + offset / tempRatio;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, 8074588)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, 8074588);
                return;
            }
            Matrix m = t.getMatrix();
            // The amplitude field is passed in as the parameter, so the parameter and the field
            // always hold the same value here.
            float offset = computeOffset(amplitude, interpolatedTime);
            // setTranslate replaces the whole matrix, so the view is moved only along x, by an
            // absolute pixel offset for each frame.
            m.setTranslate(offset, 0);
        }
    }
}
