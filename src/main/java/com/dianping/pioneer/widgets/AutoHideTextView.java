/*
 * A TextView that, when auto-hiding is on, hides itself during measurement if its whole text on
 * one line plus horizontal padding is wider than the width its parent offers. The flag comes from
 * the auto_hide XML attribute or from setAutoHide. setText puts the view back to VISIBLE so the
 * next onMeasure re-checks the new text. Each constructor and override first asks PatchProxy
 * whether a patch handles the call; if one does, it forwards the call through accessDispatch and
 * skips its own body.
 */
package com.dianping.pioneer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dianping.pioneer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoHideTextView extends TextView {

    /**
     * Callback shape held in visibilityListener through setOnVisibilityChangedListener.
     */
    public interface OnVisibilityChangedListener {
        public void onVisibilityChanged2(int visibility);
    }

    public Paint mPaint;
    public OnVisibilityChangedListener visibilityListener;
    /**
     * When true, onMeasure may switch the view between VISIBLE and GONE. A change through
     * setAutoHide only takes effect at the next measure pass, because the setter does not request
     * layout.
     */
    public boolean autoHide;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the attribute constructor with no attributes, so autoHide stays false until
     * setAutoHide is called.
     */
    public AutoHideTextView(Context context) {
        this(context, null);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = AutoHideTextView.changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, accessDispatch runs it; this check
        // runs only after the delegated constructor has already finished.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "01a8f6ec8f1bdb63a9896fead8923de9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "01a8f6ec8f1bdb63a9896fead8923de9");
            return;
        }
    }

    public AutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = AutoHideTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "50afc6cfb05ff4351fa2df7a2079bedd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "50afc6cfb05ff4351fa2df7a2079bedd");
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }

        // Built from code without XML attributes, so autoHide keeps its default of false.
        if (attrs == null) {
            return;
        }

        // Reads auto_hide, defaulting to false, and recycles the TypedArray straight away because
        // styled attribute arrays must be handed back after use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoHideTextView);
        if (a != null) {
            autoHide = a.getBoolean(R.styleable.AutoHideTextView_auto_hide, false);

            a.recycle();
        }
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] os = {widthMeasureSpec, heightMeasureSpec};
        ChangeQuickRedirect changeQuickRedirect = AutoHideTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2fed413719850480f21e65c921bcf2cb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2fed413719850480f21e65c921bcf2cb");
            return;
        }
        // super.onMeasure runs first so the view always gets a measured size, even when it is
        // about to become GONE.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED spec carries no real width limit, so there is nothing to compare against.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || !autoHide) {
            // if we have set autoHide value to false, or we don't specify the width, just return
            return;
        }

        // determine the visibility of the view based on the text length
        final int textWidth = MeasureSpec.getSize(widthMeasureSpec);
        // measureText treats the whole string as one unbroken line, so wrapping is ignored. For
        // example, a spec size of 200, text of 170 and padding of 16+16 gives 202 > 200, so the
        // view goes GONE; at exactly 200 it stays VISIBLE. For AT_MOST and EXACTLY alike, the spec
        // size is the limit.
        final float reqWidth = getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
        if (textWidth >= reqWidth) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Object[] os = {text, type};
        ChangeQuickRedirect changeQuickRedirect = AutoHideTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d4d8d8ade48ec140c31456e33a3b453e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d4d8d8ade48ec140c31456e33a3b453e");
            return;
        }
        super.setText(text, type);

        // (re-)set view's visibility
        if (autoHide) {
            // Resetting to VISIBLE lets the view take part in measuring again, since parents
            // usually skip GONE children; onMeasure then decides afresh for the new text.
            setVisibility(View.VISIBLE);
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        Object[] os = {changedView, visibility};
        ChangeQuickRedirect changeQuickRedirect = AutoHideTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7cf3f063147d1cf7d1fc1b351dc19cd9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7cf3f063147d1cf7d1fc1b351dc19cd9");
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
    }
}
