package com.meituan.msc.uimanager.bingingx;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * Plain stand-in for the BindingX engine (expression bindings run on a page's views), which is not
 * in the tree: nothing is bound, a bind gives no result and an unbind does nothing.
 */
public class BindingXManager {
    public final ReactApplicationContext context;

    public BindingXManager(ReactApplicationContext context) {
        this.context = context;
    }

    public WritableMap bind(ReadableMap params) {
        return null;
    }

    public void unbind(ReadableMap params) {
    }
}
