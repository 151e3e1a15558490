/*
 * A text view that shows a money amount after a prefix read from a string resource, and can
 * animate that amount from a start value to a target value. The manager stores startNumber,
 * targetNumber, duration and delay, then calls animateNumber. With animation, an ObjectAnimator
 * drives the "number" property through setNumber, which redraws the text on every frame. Without
 * animation, a posted ChangeNumberRunnable shows the target value directly. Every redraw goes
 * through setTargetNumber, which rounds to two decimals and gives the prefix its own font size.
 * Font family and style are only stored here and are resolved into a Typeface when getTypeface is
 * asked.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.LinearInterpolator;

import com.meituan.android.recce.pay.R;
import com.meituan.android.recce.utils.DimensionUtils;
import com.meituan.android.recce.views.text.RecceFontManager;
import com.meituan.android.recce.views.text.RecceTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

public class AutoChangeNumberView extends RecceTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scale used with HALF_UP in setTargetNumber, so every shown amount has exactly two decimals.
     */
    public static final int DECIMAL_PLACES = 2;
    /**
     * Animation start value; it must be set before animateNumber(true), which calls floatValue()
     * on it.
     */
    public BigDecimal startNumber;
    /**
     * Final value, shown when an animation ends or when a posted refresh runs, so it must be set
     * before either happens.
     */
    public BigDecimal targetNumber;
    /**
     * Current animated value. ObjectAnimator finds setNumber and getNumber through the property
     * name "number", so renaming those methods stops the animation.
     */
    public float number;
    /**
     * Milliseconds, 450 by default; it is cast to int when the animator is built, so 450.9 runs
     * for 450.
     */
    public float duration;
    /**
     * Start delay in milliseconds, applied only when it is above zero.
     */
    public float delay;
    public String moneyPrefix;
    /**
     * The most recent animator, kept so that a run still in progress can be stopped before a new
     * one starts.
     */
    public ObjectAnimator animator;
    public String fontFamily;
    public int fontStyle;
    /**
     * Notified once an animation reaches its end; the manager sets it for the onChangeEnd event.
     */
    public AnimationEndListener listener;

    public static final String TAG = "AutoChangeNumberView";

    public AutoChangeNumberView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5844318)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5844318);
            return;
        }
        duration = 450f;
        // The prefix is read once; setTargetNumber uses its length so that only those characters
        // get the prefix font size.
        moneyPrefix = getContext().getString(R.string.recce_paymentchannel__money_prefix);
    }

    public void setAnimate(String isAnimate) {
        if (PatchProxy.isSupport(new Object[]{isAnimate}, this, changeQuickRedirect, 11546352)) {
            PatchProxy.accessDispatch(new Object[]{isAnimate}, this, changeQuickRedirect, 11546352);
            return;
        }
        // Behaves like animateNumber once NumberParseUtils.parseBoolean has turned the text into a
        // boolean.
        animateNumber(NumberParseUtils.parseBoolean(isAnimate));
    }

    public void animateNumber(boolean isAnimate) {
        if (PatchProxy.isSupport(new Object[]{isAnimate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 7531890)) {
            PatchProxy.accessDispatch(new Object[]{isAnimate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 7531890);
            return;
        }
        // Listeners are removed before end(), so the interrupted run fires neither its final
        // redraw nor the end listener.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.end();
        }

        if (isAnimate) {

            // The animator works on float copies of both BigDecimals; going from 0 to 12.5, the
            // halfway frame calls setNumber(6.25) and the view shows the prefix followed by 6.25.
            animator = ObjectAnimator.ofFloat(this, "number", startNumber.floatValue(), targetNumber.floatValue());
            animator.setDuration((int) duration);
            animator.setInterpolator(new LinearInterpolator());
            // A zero or negative delay leaves the animator's default start delay unchanged.
            if (delay > 0)
                animator.setStartDelay((int) delay);

            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The final text is taken from targetNumber itself rather than from the float
                    // copy, and only then is the listener told the animation has ended.
                    setTargetNumber(targetNumber);

                    if (listener != null)
                        listener.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // View.post runs the refresh later on the UI thread, so the target value is drawn with
            // no animation.
            post(ChangeNumberRunnable.create(this));
        }
    }

    @Override
    public Typeface getTypeface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9281742)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9281742);
        }
        // Without a context or its assets no font can be loaded; returning null makes the manager
        // keep the view's current typeface.
        if (getContext() == null || getContext().getAssets() == null) {
            return null;
        }
        return RecceFontManager.getInstance().getTypeface(fontFamily, fontStyle, getContext().getAssets());
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public float getNumber() {
        return this.number;
    }

    public void setNumber(float number) {
        if (PatchProxy.isSupport(new Object[]{new Float(number)}, this, changeQuickRedirect, 4080045)) {
            PatchProxy.accessDispatch(new Object[]{new Float(number)}, this, changeQuickRedirect, 4080045);
            return;
        }
        // The animator calls this on every frame. Storing the value keeps getNumber in step with
        // what is displayed. new BigDecimal(float) takes the float's exact binary value, so 0.1f
        // becomes 0.100000001490116..., which two-place rounding turns back into 0.10.
        this.number = number;
        setTargetNumber(new BigDecimal(number));
    }

    public void setStart(float start) {
        if (PatchProxy.isSupport(new Object[]{new Float(start)}, this, changeQuickRedirect, 14140677)) {
            PatchProxy.accessDispatch(new Object[]{new Float(start)}, this, changeQuickRedirect, 14140677);
            return;
        }
        this.startNumber = new BigDecimal(start);
    }

    public void setTarget(float target) {
        if (PatchProxy.isSupport(new Object[]{new Float(target)}, this, changeQuickRedirect, 12585995)) {
            PatchProxy.accessDispatch(new Object[]{new Float(target)}, this, changeQuickRedirect, 12585995);
            return;
        }
        this.targetNumber = new BigDecimal(target);
    }

    public void setTargetNumber(BigDecimal targetNumber) {
        if (PatchProxy.isSupport(new Object[]{targetNumber}, this, changeQuickRedirect, 4993160)) {
            PatchProxy.accessDispatch(new Object[]{targetNumber}, this, changeQuickRedirect, 4993160);
            return;
        }
        // HALF_UP at scale 2 turns 1234.5 into 1234.50 and 2.345 into 2.35; no grouping separators
        // are added.
        final String content = moneyPrefix + targetNumber.setScale(DECIMAL_PLACES, BigDecimal.ROUND_HALF_UP);
        SpannableString result = new SpannableString(content);
        // Only the prefix characters get 22 scaled by DimensionUtils.scaleFontDefault; the digits
        // keep the view's own text size. EXCLUSIVE_INCLUSIVE extends that size to text inserted
        // right after the prefix.
        result.setSpan(new AbsoluteSizeSpan((int) DimensionUtils.scaleFontDefault(22f)), 0, moneyPrefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(result);
    }

    public void setDuration(String duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, 7059147)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, 7059147);
            return;
        }
        this.duration = NumberParseUtils.parseDuration(duration);
    }

    public void setStart(String start) {
        if (PatchProxy.isSupport(new Object[]{start}, this, changeQuickRedirect, 2484607)) {
            PatchProxy.accessDispatch(new Object[]{start}, this, changeQuickRedirect, 2484607);
            return;
        }
        // new BigDecimal(String) keeps the decimal exactly, so "9.99" stays 9.99; text that is not
        // a number throws NumberFormatException, and null throws NullPointerException.
        // setTarget(String) below works the same way.
        this.startNumber = new BigDecimal(start);
    }

    public void setTarget(String target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 10378590)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 10378590);
            return;
        }
        this.targetNumber = new BigDecimal(target);
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public static void refreshNumber(AutoChangeNumberView target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, 2523428)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, 2523428);
        } else {
            // Redraws the current target without animation. It runs when a posted
            // ChangeNumberRunnable is dequeued, so targetNumber must already be set by then.
            target.setTargetNumber(target.targetNumber);
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
