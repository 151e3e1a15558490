/*
 * Callbacks that receive a native document pointer for a JS callback and a touch-end report.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public interface JSCallback {
    boolean doJSCallback(long documentPtr);

    void reportTouchEndResp(long documentPtr);
}
