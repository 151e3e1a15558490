/*
 * Shows a float in a text view and animates it from one value to another. animateNumber stores a
 * format string and drives an ObjectAnimator on the "number" property, which calls setNumber on
 * each frame. setNumber keeps the value and, when a format is set, rewrites the text with
 * String.format. Starting a new animation ends a running one first, and an optional callback hears
 * when the new one ends.
 */
package com.meituan.android.cashier.base.view.revision;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoChangeNumberView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Format string used by setNumber; it stays null until animateNumber is first called, so
     * setNumber leaves the text alone until then.
     */
    private String format;
    /**
     * The latest animator, kept so the next animateNumber call can end it before starting another.
     */
    private ObjectAnimator animator;

    public AutoChangeNumberView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0014fb5c0a93e30b786d01a57a81d2f3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0014fb5c0a93e30b786d01a57a81d2f3", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public AutoChangeNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "07e89884363ac27b1332f78e80f7ef2c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "07e89884363ac27b1332f78e80f7ef2c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    @MTPaySuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public final void animateNumber(float fromNumber, float toNumber, String format, int duration, int delay,
            final AnimationEndCallback callback) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there with
        // 450 and 0 in the duration and delay slots, and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Float(fromNumber), new Float(toNumber), format, new Integer(450), new Integer(0), callback}, this, changeQuickRedirect, false, "64a1fe0266ff3f167b124ece302fa20c", 4611686018427387904L, new Class[]{Float.TYPE, Float.TYPE, String.class, Integer.TYPE, Integer.TYPE, AnimationEndCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(fromNumber), new Float(toNumber), format, new Integer(450), new Integer(0), callback}, this, changeQuickRedirect, false, "64a1fe0266ff3f167b124ece302fa20c", new Class[]{Float.TYPE, Float.TYPE, String.class, Integer.TYPE, Integer.TYPE, AnimationEndCallback.class}, Void.TYPE);
            return;
        }
        this.format = format;
        // Listeners are removed before end() so that ending the old animation does not fire the
        // previous caller's end callback. end() jumps the old animation to its final value, and
        // the new one then takes over.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.removeAllListeners();
            this.animator.end();
        }

        // ObjectAnimator finds setNumber and getNumber by reflection from the "number" name, so
        // renaming either method stops the animation from changing anything.
        this.animator = ObjectAnimator.ofFloat(this, "number", new float[]{fromNumber, toNumber});

        // Fixed 450 ms, linear. From 0 to 100, the value is 50 at 225 ms.
        this.animator.setDuration(450L);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.start();

        // The listener is attached after start(); its end callback only fires for this animator,
        // because a replacement strips listeners first.
        this.animator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "1b24e4d7c3af7395ef7ef415d75e7ad7", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "1b24e4d7c3af7395ef7ef415d75e7ad7", new Class[]{Animator.class}, Void.TYPE);
                } else if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * Current value, written on each animation frame.
     */
    private float number;

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        if (PatchProxy.isSupport(new Object[]{new Float(number)}, this, changeQuickRedirect, false, "547b5ad61f6f1ffa653a9d3b4f194052", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(number)}, this, changeQuickRedirect, false, "547b5ad61f6f1ffa653a9d3b4f194052", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.number = number;

        // With a null or empty format, the value is stored but the text is not touched. With
        // "%.2f" and 3.5, the text becomes "3.50" in a locale that uses a dot.
        if (!TextUtils.isEmpty(this.format)) {
            setText(String.format(this.format, new Object[] {Float.valueOf(number)}));
        }

    }

}
