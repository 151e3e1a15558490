/*
 * Eagerly created singleton whose two getters both read the same volatile field, so callers on any
 * thread see the latest reference.
 */
package com.meituan.android.common.aidata.jsengine.instance;

/**
 * 当前的 JS 框架。构建里没有 JS 引擎，不会加载框架，当前框架一直为 null
 */
public class JsFrameworkManager {

    private static final JsFrameworkManager INSTANCE = new JsFrameworkManager();
    private volatile JsFrameworkInstance currentInstance;

    public static JsFrameworkManager getInstance() {
        return INSTANCE;
    }

    public JsFrameworkInstance getCurrentInstance() {
        return currentInstance;
    }

    public JsFrameworkInstance getJsFrameworkInstance() {
        return currentInstance;
    }
}
