package com.dianping.titans.js;

/**
 * The host of the KNB bridge inside a web container.
 */
public interface KNBJsHost {
}
