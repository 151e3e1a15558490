package com.meituan.msc.mmpviews.view;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * View manager for views that show a hover class while pressed; the hover props go to the view
 * (their names a guess from the view's setters).
 */
public abstract class MPBaseHoverViewManager<T extends HoverableView> extends MPShellDelegateViewGroupManager<T> {

    /**
     * The view's own classes, which it restores when the hover ends (the prop the button's shadow
     * node reads them from).
     */
    @ReactProp(name = "class")
    public void setCssClassNames(T view, String classes) {
        view.setCssClassNames(classes);
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(T view, String hoverClass) {
        view.setHoverClass(hoverClass);
    }

    @ReactProp(name = "hoverStartTime")
    public void setHoverStartTime(T view, int time) {
        view.setHoverStartTime(time);
    }

    @ReactProp(name = "hoverStayTime")
    public void setHoverStayTime(T view, int time) {
        view.setHoverStayTime(time);
    }

    @ReactProp(name = "hoverStopPropagation")
    public void setHoverStopPropagation(T view, boolean hoverStopPropagation) {
        view.setHoverStopPropagation(hoverStopPropagation);
    }
}
