/*
 * Holds up to six typed characters in a StringBuilder and mirrors them into six cells of equal
 * width. input, delete and clear each edit the buffer and then call onChanged, which redraws every
 * cell and notifies the listener. reset plays a short sideways shake, clears the box only once the
 * shake ends, and then tells the animation-finish listener. animating stays true for the length of
 * that shake.
 */
package com.meituan.android.paybase.widgets.password;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The six-cell pay password box: each typed digit shows as a dot. The listener hears the typed
 * digits after every change, with finished set once all six are in. reset() shakes the box and
 * then empties it (a wrong password).
 */
public class SafePasswordView extends LinearLayout {

    public interface PasswordChangeListener {
        void onPasswordChanged(String password, boolean finished);
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private PasswordChangeListener listener;
    private OnAnimationFinishListener animationFinishListener;
    private boolean animating;

    public SafePasswordView(Context context) {
        this(context, null);
    }

    public SafePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** On a half page the cells sit on the page's white sheet. */
    public void setHalfPageModel() {
        setBackgroundColor(Color.WHITE);
    }

    public void setListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public void setOnAnimationFinish(OnAnimationFinishListener listener) {
        this.animationFinishListener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void input(String key) {
        // Once six characters are in, further keys are dropped and the listener is not called.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(key);
        onChanged();
    }

    public void delete() {
        // Deleting from an empty box does nothing and does not notify the listener, unlike clear,
        // which notifies even when the box is already empty.
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        onChanged();
    }

    public void clear() {
        password.setLength(0);
        onChanged();
    }

    public void reset() {
        animating = true;
        // Moves the view sideways by 20, -20, 10 and -10 pixels and back to 0 over 300ms; the
        // typed dots stay visible until the shake ends.
        ObjectAnimator shake = ObjectAnimator.ofFloat(this, "translationX", 0, 20, -20, 10, -10, 0).setDuration(300);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Clearing runs before the finish listener, so by the time that listener runs the
                // password listener has already heard an empty, unfinished value.
                clear();
                if (animationFinishListener != null) {
                    animationFinishListener.onAnimationFinish();
                }
            }
        });
        shake.start();
    }

    private void onChanged() {
        for (int i = 0; i < LENGTH; i++) {
            // Cells below the buffer's length show a dot and the rest are blank; with 3 typed,
            // cells 0-2 show dots and cells 3-5 are empty.
            cells[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            // finished is true only at exactly six characters, so it goes back to false after a
            // delete.
            listener.onPasswordChanged(password.toString(), password.length() == LENGTH);
        }
    }
}
