/*
 * Shadow node for a page container that turns incoming props into calls on its own
 * PageContainerHelper. The helper is created in the constructor and receives the themed context
 * once the framework sets it. Setters whose helper call reports a change set needsUpdate, and
 * onAfterUpdateTransaction then calls helper.update once for the whole batch of props. Duration
 * and closeOnSlideDown are passed on without setting needsUpdate, so on their own they trigger no
 * update.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class PageContainerShadowNode extends MPLayoutShadowNode {

    /**
     * Set by any prop setter that reports a change; cleared once the update transaction applies it.
     */
    public boolean needsUpdate = false;
    /**
     * Owned by this node and shared with PageContainerManager through getHelper.
     */
    public PageContainerHelper helper;

    public PageContainerShadowNode() {
        super();
        helper = new PageContainerHelper(this);
    }

    @Override
    public void setThemedContext(MSCContext themedContext) {
        super.setThemedContext(themedContext);
        // The helper is built before any context exists, so it gets the context here.
        helper.setReactContext(themedContext);
    }

    @Override
    public void onAfterUpdateTransaction() {
        if (needsUpdate) {
            helper.update();
            // Clearing after the update means the next transaction starts with no pending change.
            needsUpdate = false;
        }
    }

    @ReactProp(name = "duration")
    public void setDuration(Dynamic duration) {
        // The value is truncated to whole units and negatives become 0: 300.7 gives 300, -5 gives
        // 0.
        long durationValue = (long) DynamicConverter.toDouble(duration);
        if (durationValue <= 0) {
            durationValue = 0;
        }
        helper.setDuration(durationValue);
    }

    /**
     * Each setter only adds to needsUpdate, so a later setter that reports no change keeps a
     * change reported earlier in the same transaction.
     */
    @ReactProp(name = "position")
    public void setPosition(Dynamic position ) {
        String positionValue = DynamicConverter.asString(position);
        needsUpdate |= helper.setPosition(positionValue);
    }

    public PageContainerHelper getHelper() {
        return helper;
    }

    @ReactProp(name = "closeOnSlideDown")
    public void setCloseOnSlideDown(Dynamic closeOnSlideDown) {
        boolean closeOnSlideDownValue = DynamicConverter.toBoolean(closeOnSlideDown);
        // Not folded into needsUpdate, so changing only this prop leaves helper.update uncalled.
        helper.setCloseOnSlideDown(closeOnSlideDownValue);
    }

    @ReactProp(name = "customStyle")
    public void setCustomStyle(Dynamic customStyle) {
        String customStyleValue = DynamicConverter.asString(customStyle);
        needsUpdate |= helper.setCustomStyle(customStyleValue);
    }

    @ReactProp(name = "overlay")
    public void setOverlay(Dynamic overlay) {
        boolean overlayValue = DynamicConverter.toBoolean(overlay);
        needsUpdate |= helper.setOverlay(overlayValue);
    }

    @ReactProp(name = "overlayStyle")
    public void setOverlayStyle(Dynamic overlayStyle) {
        String overlayStyleValue = DynamicConverter.asString(overlayStyle);
        needsUpdate |= helper.setOverlayStyle(overlayStyleValue);
    }

    @ReactProp(name = "round")
    public void setRound(Dynamic round) {
        boolean roundValue = DynamicConverter.toBoolean(round);
        needsUpdate |= helper.setRound(roundValue);
    }

    @ReactProp(name = "show")
    public void setShow(Dynamic show) {
        boolean showValue = DynamicConverter.toBoolean(show);
        needsUpdate |= helper.setShow(showValue);
    }

}
