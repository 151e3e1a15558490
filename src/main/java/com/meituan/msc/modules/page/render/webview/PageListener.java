/*
 * Listener for page-start (URL plus favicon bitmap) and title events.
 */
package com.meituan.msc.modules.page.render.webview;

import android.graphics.Bitmap;

public interface PageListener {
    void onPageStarted(String str, Bitmap bitmap);

    void onReceivedTitle(String str, String str2);
}
