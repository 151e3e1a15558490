/*
 * Holds the options a scroller is bound with: orientation, paging, spacing, gesture flags, a
 * broadcast action and three ActionHandler events, plus the Mach reference inherited from
 * MachHolder. ScrollerContainer.bindConfig copies the three events into its own fields and reads
 * the layout options once per bind. The broadcast action, by contrast, is read from this object
 * each time a page is selected. Each non-trivial method first asks PatchProxy whether a redirect
 * is installed and, if so, hands the call off and skips its own body.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.parser.ActionHandler;

public class ScrollerConfig extends MachHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*-------------滑动方向--*/
    public String orientation;
    /*-------------是否开启分页滑动--*/
    public boolean pagingEnabled;

    /**
     * Initial scroll offset: ScrollerContainer scrolls by this on x when horizontal and on y
     * otherwise, and a value of 0 skips the forced measure and layout there.
     */
    public int spacing;

    public ActionHandler indexEvent;
    /**
     * Intent action for the local broadcast sent when a page is selected; null or empty sends
     * nothing.
     */
    public String broadcastAction;
    public ActionHandler scrollEvent;
    public ActionHandler dragEvent;

    public boolean verticalGestureSliding;
    public boolean nestedScrolling;

    public ScrollerConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6827665)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6827665);
            return;
        }
        // ScrollerContainer treats any orientation other than exactly "horizontal" as vertical.
        orientation = ScrollerContainer.ORIENTATION_HORIZONTAL;
        spacing = 0;
    }

    /**
     * Restores orientation, paging and spacing to the constructor's defaults, but leaves the
     * events, broadcast action, gesture flags and Mach untouched.
     */
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7648067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7648067);
            return;
        }
        orientation = ScrollerContainer.ORIENTATION_HORIZONTAL;
        pagingEnabled = false;
        spacing = 0;
    }

    public int getSpacing() {
        return spacing;
    }

    public String getOrientation() {
        return orientation;
    }

    public ActionHandler getIndexEvent() {
        return indexEvent;
    }

    public String getBroadcastAction() {
        return broadcastAction;
    }

    public ActionHandler getScrollEvent() {
        return scrollEvent;
    }

    public ActionHandler getDragEvent() {
        return dragEvent;
    }

    public boolean isVerticalGestureSliding() {
        return verticalGestureSliding;
    }

    public boolean isNestedScrolling() {
        return nestedScrolling;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setVerticalGestureSliding(boolean verticalGestureSliding) {
        this.verticalGestureSliding = verticalGestureSliding;
    }

    public void setNestedScrolling(boolean nestedScrolling) {
        this.nestedScrolling = nestedScrolling;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setIndexEvent(ActionHandler indexEvent) {
        this.indexEvent = indexEvent;
    }

    public void setBroadcastAction(String broadcastAction) {
        this.broadcastAction = broadcastAction;
    }

    public void setScrollEvent(ActionHandler scrollEvent) {
        this.scrollEvent = scrollEvent;
    }

    public void setDragEvent(ActionHandler dragEvent) {
        this.dragEvent = dragEvent;
    }
}
