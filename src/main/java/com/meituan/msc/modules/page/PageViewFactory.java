/*
 * Extends BaseViewFactory with a method that builds a View for a page path and takes a listener.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.BaseViewFactory;
import com.meituan.msi.page.PageViewListener;

public interface PageViewFactory extends BaseViewFactory {
    View createView(String path, PageViewListener pageViewListener);
}
