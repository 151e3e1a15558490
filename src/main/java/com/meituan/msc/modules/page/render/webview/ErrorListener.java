/*
 * Callback that receives the exception for a failed operation.
 */
package com.meituan.msc.modules.page.render.webview;

public interface ErrorListener {
    void onError(Exception exc);
}
