package com.meituan.msc.mmpviews.shell;

import android.view.View;

/**
 * A shell view that wraps the view doing the real work (e.g. the list inside a refresh view).
 */
public interface InnerViewProvider {
    View getInnerView();
}
