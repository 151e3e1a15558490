/*
 * Holds a single PageViewListener that can be read and replaced.
 */
package com.meituan.msc.modules.page;

import com.meituan.msi.page.PageViewListener;

public interface ViewListenerHolder {
    PageViewListener getViewListener();

    void setViewListener(PageViewListener pageViewListener);
}
