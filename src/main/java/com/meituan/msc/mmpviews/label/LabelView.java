/*
 * Forwards taps on this shell view group to its label shadow node. Each touch goes to the
 * superclass first, and when the detector reports a tap, a copy of the event is handed to the
 * shadow node on the native-modules queue thread.
 */
package com.meituan.msc.mmpviews.label;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.radio.TapDetector;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.uimanager.ShadowNode;

public class LabelView extends ShellViewGroup {

    public TapDetector touchChecker;

    public LabelView(Context context) {
        super(context);
        touchChecker = new TapDetector();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (!(getContext() instanceof ReactContext)) {
            return ret;
        }
        if (!touchChecker.isTap(event)) {
            return ret;
        }
        final ReactContext reactContext = (ReactContext) getContext();
        // Copy the event because Android may recycle the original after this method returns, while
        // the runnable runs later on another thread.
        final MotionEvent eventCopy = MotionEvent.obtain(event);
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(getId());
                // If the view id resolves to no node or to another node type, the tap is dropped.
                if (!(shadowNode instanceof MPLabelShadowNode)) {
                    return;
                }
                ((MPLabelShadowNode) shadowNode).dispatchLabelTap(eventCopy);
            }
        });
        return ret;
    }

}
