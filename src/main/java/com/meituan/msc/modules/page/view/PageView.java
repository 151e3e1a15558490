package com.meituan.msc.modules.page.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one page of the container: the frame that the page's renderer views are put in and
 * that the libraries get as the page's root view.
 */
public class PageView extends FrameLayout {
    public PageView(Context context) {
        super(context);
    }
}
