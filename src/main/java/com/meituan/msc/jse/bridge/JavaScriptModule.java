package com.meituan.msc.jse.bridge;

/**
 * A script module: an interface whose methods are functions of the module of that name in the
 * script engine, reached through {@link JSInstance#getJSModule}.
 */
public interface JavaScriptModule {
}
