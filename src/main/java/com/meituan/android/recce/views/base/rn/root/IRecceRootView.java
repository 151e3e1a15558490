/*
 * Exposes a root's view group, its assigned tag, its last measure specs and its page context.
 */
package com.meituan.android.recce.views.base.rn.root;

import android.view.ViewGroup;

import com.meituan.android.recce.context.RecceContext2;

/**
 * The view that a page's bundle draws into.
 */
public interface IRecceRootView {
    ViewGroup getRootViewGroup();

    /**
     * Holds whatever setRootViewTag last stored.
     */
    int getRootViewTag();

    void setRootViewTag(int rootViewTag);

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();

    RecceContext2 getRecceBusinessContext();
}
