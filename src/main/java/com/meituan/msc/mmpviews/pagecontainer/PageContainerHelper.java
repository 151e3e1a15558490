package com.meituan.msc.mmpviews.pagecontainer;

import android.text.TextUtils;

import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;

/**
 * Keeps the settings of a page container that its shadow node receives; each setter answers
 * whether the value changed. An update tells the page that the container shows or hides.
 */
public class PageContainerHelper {

    public final PageContainerShadowNode node;
    public MSCContext reactContext;
    public long duration;
    public String position;
    public boolean closeOnSlideDown;
    public String customStyle;
    public boolean overlay;
    public String overlayStyle;
    public boolean round;
    public boolean show;
    /**
     * Whether the page was last told that the container shows.
     */
    public boolean shown;

    public PageContainerHelper(PageContainerShadowNode node) {
        this.node = node;
    }

    public void setReactContext(MSCContext reactContext) {
        this.reactContext = reactContext;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCloseOnSlideDown(boolean closeOnSlideDown) {
        this.closeOnSlideDown = closeOnSlideDown;
    }

    public boolean setPosition(String position) {
        boolean changed = !TextUtils.equals(this.position, position);
        this.position = position;
        return changed;
    }

    public boolean setCustomStyle(String customStyle) {
        boolean changed = !TextUtils.equals(this.customStyle, customStyle);
        this.customStyle = customStyle;
        return changed;
    }

    public boolean setOverlay(boolean overlay) {
        boolean changed = this.overlay != overlay;
        this.overlay = overlay;
        return changed;
    }

    public boolean setOverlayStyle(String overlayStyle) {
        boolean changed = !TextUtils.equals(this.overlayStyle, overlayStyle);
        this.overlayStyle = overlayStyle;
        return changed;
    }

    public boolean setRound(boolean round) {
        boolean changed = this.round != round;
        this.round = round;
        return changed;
    }

    public boolean setShow(boolean show) {
        boolean changed = this.show != show;
        this.show = show;
        return changed;
    }

    /**
     * When the container is to show and the page was not told yet (or to hide after it was), sends
     * its enter events (before-enter, enter, after-enter) or its leave events in that order, at
     * once: the animation over the duration is the view's, not written (a guess at the order and
     * timing). Nothing is sent before the page's UI is set.
     */
    public void update() {
        if (show == shown || reactContext == null) {
            return;
        }
        UIImplementation uiImplementation = reactContext.getUIImplementation();
        if (uiImplementation == null) {
            return;
        }
        shown = show;
        int tag = node.getReactTag();
        int first = show ? PageContainerEvent.TYPE_BEFORE_ENTER : PageContainerEvent.TYPE_BEFORE_LEAVE;
        for (int type = first; type < first + 3; type++) {
            uiImplementation.getEventDispatcher().dispatchEvent(
                    PageContainerEvent.obtain(tag, type, uiImplementation.resolveView(tag)));
        }
    }
}
