/*
 * Forwards each error reported by MSCLinearLayoutManager to MSCCustomScrollView.reportException,
 * along with the scroll view captured at construction, so the static reporter receives the view
 * the listener was created for.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;

public final class CustomScrollErrorListener implements MSCLinearLayoutManager.OnErrorListener {
    public final MSCCustomScrollView scrollView;

    public CustomScrollErrorListener(MSCCustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static MSCLinearLayoutManager.OnErrorListener create(MSCCustomScrollView scrollView) {
        return new CustomScrollErrorListener(scrollView);
    }

    @Override

    public void onError(Throwable throwable) {
        MSCCustomScrollView.reportException(scrollView, throwable);
    }
}
