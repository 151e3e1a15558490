/*
 * Callback that is told when a view is attached with its ViewParams and when the state is reset.
 */
package com.meituan.msc.modules.page.render.webview;

import android.view.View;

public interface ViewCallback {
    void onAttach(View webView, ViewParams viewParams);

    void onReset();
}
