package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;

import com.meituan.android.recce.context.RecceContext;

/**
 * Makes and updates the native views of one view name that a bundle uses.
 */
public abstract class RecceViewManager<T extends View> {

    public abstract String getName();

    public abstract T createViewInstance(RecceContext context);

    /**
     * Called after all props of one update have been set on the view.
     */
    public void recceOnAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }
}
