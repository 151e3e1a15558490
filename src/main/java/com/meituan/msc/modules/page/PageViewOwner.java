/*
 * Declares how a page binds a View with a callback, exposes it, and unbinds it.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.IPage;

public interface PageViewOwner {
    void bindView(View view, IPage.BindCallback callback);

    View getPageView();

    void unbindView();
}
