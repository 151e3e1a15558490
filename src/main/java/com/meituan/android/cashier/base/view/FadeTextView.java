/*
 * A TextView that swaps its text with a fade. Each setText records the new text, fades the view
 * out, applies the recorded text when the fade-out ends, then fades back in. The pending fields
 * are what the setText override and the fade-out listener share. While the fade is running,
 * further setText calls, including the one from the listener, apply at once instead of restarting
 * the animation.
 */
package com.meituan.android.cashier.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadeTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null while the superclass constructor runs, because fields are set only after it returns.
     * Any setText called from the super constructor therefore applies the text directly.
     */
    private AnimatorSet animatorSet;
    /**
     * Always holds the latest text passed to setText, so text set during a running fade is the
     * text the listener applies when the fade-out ends.
     */
    private CharSequence pendingText;
    private TextView.BufferType pendingBufferType;

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cdf28a84973da77109255808750a7db4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cdf28a84973da77109255808750a7db4", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b1adcb6f0b6e2bd57492a36c7c818c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b1adcb6f0b6e2bd57492a36c7c818c3", new Class[0], Void.TYPE);
            return;
        }
        // Fades from fully opaque to transparent; the new text is swapped in at the end of this
        // step.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        fadeOut.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "4c421f939f14822a1285b07b2dfeccf3", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "4c421f939f14822a1285b07b2dfeccf3", new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // This setText runs while the set is still running, so the override passes it
                // straight to super.setText instead of starting another fade.
                FadeTextView.this.setText(FadeTextView.getPendingText(FadeTextView.this), FadeTextView.getPendingBufferType(FadeTextView.this));
                // 0 is View.VISIBLE. It undoes the GONE set in setText when the view started with
                // empty text, so the fade-in can be seen.
                FadeTextView.this.setVisibility(0);
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationCancel(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playSequentially(fadeOut, fadeIn);
        // AnimatorSet.setDuration applies to each child, so fade-out and fade-in take 200 ms each,
        // 400 ms in all.
        this.animatorSet.setDuration(200L);
    }

    @Override // android.widget.TextView
    public void setText(CharSequence text, TextView.BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, changeQuickRedirect, false, "863319c669cef61dedc5cee6b3a21a1f", 4611686018427387904L, new Class[]{CharSequence.class, TextView.BufferType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, changeQuickRedirect, false, "863319c669cef61dedc5cee6b3a21a1f", new Class[]{CharSequence.class, TextView.BufferType.class}, Void.TYPE);
            return;
        }
        // Remembered so the fade-out listener can apply it once the text is invisible
        this.pendingText = text;
        this.pendingBufferType = type;
        // An empty current text hides the view (8 is View.GONE). For example, setting "A" on an
        // empty view hides it, fades for 200 ms, then shows "A" and fades it in.
        if (TextUtils.isEmpty(getText())) {
            setVisibility(8);
        }
        // A running fade takes the text at once; the listener later re-applies pendingText, which
        // holds the same latest value.
        if (this.animatorSet == null || this.animatorSet.isRunning()) {
            super.setText(text, type);
        } else {
            this.animatorSet.start();
        }
    }

    public static CharSequence getPendingText(FadeTextView view) {
        return view.pendingText;
    }

    public static TextView.BufferType getPendingBufferType(FadeTextView view) {
        return view.pendingBufferType;
    }
}
