package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * The base of the page's view managers: the props that every view takes.
 */
public abstract class BaseViewManager<T extends View, C> extends ViewManager2<T, C> {

    /**
     * The view's drawing order among its siblings; each family keeps it its own way.
     */
    @ReactProp(name = "zIndex")
    public abstract void setZIndex(T view, float zIndex);
}
