/*
 * Reads the current page and its path, a page by int argument, and a screenshot Bitmap.
 */
package com.meituan.msi.context;

import android.graphics.Bitmap;

import com.meituan.msi.page.IPage;

public interface PageContext {
    String getCurrentPagePath();

    Bitmap getScreenshot();

    IPage getPage(int i);

    IPage getCurrentPage();
}
