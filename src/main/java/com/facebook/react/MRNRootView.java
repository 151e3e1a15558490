/*
 * A React root view that tells an optional listener each time a child view is added and records,
 * on the first draw after a render callback is set, that rendering has begun. Both callbacks are
 * plain fields set through setters, and either may be null.
 */
package com.facebook.react;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MRNRootView extends ForkReactRootView {
    /**
     * Optional listener; when null, onViewAdded only runs the superclass behavior.
     */
    private ViewAddedCallback viewAddedCallback;
    /**
     * Starts false and flips to true at most once per instance; nothing here resets it.
     */
    private boolean renderStarted = false;
    private RenderCallback renderCallback;

    public MRNRootView(Context context) {
        super(context);
    }

    public MRNRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MRNRootView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public ViewAddedCallback getCallback() {
        return this.viewAddedCallback;
    }

    public void setViewAddedCallback(ViewAddedCallback viewAddedCallback) {
        this.viewAddedCallback = viewAddedCallback;
    }

    public RenderCallback getRenderCallback() {
        return this.renderCallback;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * Called when a new view is attached to the hierarchy.
     */
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        if (this.viewAddedCallback != null) {
            // Fires after the superclass has added the child, once for every added view.
            this.viewAddedCallback.onViewAdded2();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Marks the first draw once a render callback is set
        if (this.renderCallback != null && !this.renderStarted) {
            // Set after super.dispatchDraw, so the flag marks a frame that has already been drawn;
            // draws that happen before a render callback is set do not flip it.
            this.renderStarted = true;
        }
    }

    public interface RenderCallback {}

    public interface ViewAddedCallback {
        void onViewAdded2();
    }
}
