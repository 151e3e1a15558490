/*
 * A LinearLayout that a Snackbar points to. Its message and action TextViews are looked up by id
 * among its children, and it forwards its own attach, detach and layout callbacks to one listener
 * of each kind. Each listener is held in a single field, so setting a new one replaces the old,
 * and null stops the calls.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of a {@link Snackbar}: a message and an optional action, telling its listeners when it
 * is attached, detached and laid out.
 */
public class SnackbarLayout extends LinearLayout {

    public Snackbar snackbar;
    public AttachStateListener attachStateListener;
    public LayoutChangeListener layoutChangeListener;

    public SnackbarLayout(Context context) {
        super(context);
    }

    public SnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }

    public TextView getMessageView() {
        // findViewById searches the children on each call and returns null when no child has that
        // id.
        return (TextView) findViewById(R.id.snackbar_text);
    }

    public TextView getActionView() {
        return (TextView) findViewById(R.id.snackbar_action);
    }

    /**
     * Replaces any earlier listener; passing null turns the calls off.
     */
    public void setOnAttachStateChangeListener(AttachStateListener listener) {
        this.attachStateListener = listener;
    }

    public void setOnLayoutChangeListener(LayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, so the listener sees a view that is already attached.
        super.onAttachedToWindow();
        if (attachStateListener != null) {
            attachStateListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachStateListener != null) {
            attachStateListener.onViewDetachedFromWindow(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener is called after the children are placed, on every layout pass whether or
        // not changed is true. The bounds are relative to the parent.
        super.onLayout(changed, l, t, r, b);
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChange(this, l, t, r, b);
        }
    }

    /**
     * Told when the view is attached to and detached from its window.
     */
    public interface AttachStateListener {
        void onViewAttachedToWindow(View view);

        void onViewDetachedFromWindow(View view);
    }

    /**
     * Told when the view is laid out.
     */
    public interface LayoutChangeListener {
        void onLayoutChange(View view, int left, int top, int right, int bottom);
    }
}
