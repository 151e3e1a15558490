package com.meituan.msc.modules.mainthread;

import com.meituan.msc.jse.bridge.JavaScriptModule;

/**
 * The service script's WXS module: a message from the page's WXS handed over as its text.
 */
public interface JSWxs extends JavaScriptModule {
    void transport(String arg);
}
