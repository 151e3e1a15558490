package com.meituan.msc.modules.engine;

/**
 * The JavaScript engine that runs an app's service code, as its loader hands it out.
 */
public interface JsEngine {
}
