package com.meituan.mtwebkit.internal.hyper;

import com.meituan.mtwebkit.MTValueCallback;

/**
 * A native widget the kernel draws in the page's own layer: it can run script in its page.
 */
public interface SameLayerWidget {
    void evaluateJavaScript(String script, MTValueCallback<String> callback);
}
