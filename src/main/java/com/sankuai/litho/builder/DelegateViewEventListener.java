/*
 * Forwards scroll callbacks to a listener held only weakly, so the wrapper does not keep it alive;
 * once it is collected, calls are ignored.
 */
package com.sankuai.litho.builder;

import android.view.View;

import com.meituan.android.dynamiclayout.widget.ViewEventListener;

import java.lang.ref.WeakReference;

@Deprecated
public class DelegateViewEventListener implements ViewEventListener {
    /**
     * Read on each callback; null once the principal is gone.
     */
    public WeakReference<ViewEventListener> mPrincipal;

    public DelegateViewEventListener(ViewEventListener principal) {
        mPrincipal = new WeakReference<>(principal);
    }

    @Override
    public void onScrollStateChanged(View view, int scrollState) {
        ViewEventListener principal = mPrincipal.get();
        if (null != principal) {
            principal.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
        ViewEventListener principal = mPrincipal.get();
        if (null != principal) {
            principal.onScrollChanged(view, l, t, oldl, oldt);
        }
    }

    /**
     * Each call makes a new wrapper.
     */
    public static ViewEventListener delegate(ViewEventListener principal) {
        return new DelegateViewEventListener(principal);
    }
}
