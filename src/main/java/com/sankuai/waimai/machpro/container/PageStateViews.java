package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.view.View;

/**
 * The loading and error views of a MachPro page, told when the page adds or removes them.
 */
public abstract class PageStateViews {
    public abstract View createLoadingView(Context context);

    public abstract View createErrorView(Context context, MachContainer container);

    public void onLoadingViewAdded() {
    }

    public void onLoadingViewRemoved() {
    }

    public void onErrorViewAdded() {
    }

    public void onErrorViewRemoved() {
    }
}
