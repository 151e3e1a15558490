package com.dianping.jscore;

/**
 * A native object registered with the JS engine under a namespace.
 */
public interface JavaScriptInterface {
}
