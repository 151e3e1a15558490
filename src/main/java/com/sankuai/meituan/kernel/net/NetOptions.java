/*
 * Read-only network settings: debug, readiness and open flags, plus parameters.
 */
package com.sankuai.meituan.kernel.net;

public interface NetOptions {

    public boolean isDebug();

    public Object[] getParams();

    public boolean isReady();

    public boolean isOpen();
}
