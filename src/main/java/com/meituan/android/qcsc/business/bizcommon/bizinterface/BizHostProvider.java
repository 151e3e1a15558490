/*
 * Lets an object such as a context hand out its BizHost; getBizHost simply forwards to getHost.
 */
package com.meituan.android.qcsc.business.bizcommon.bizinterface;

public interface BizHostProvider {
    BizHost getHost();

    /**
     * Same as {@link #getHost()}.
     */
    default BizHost getBizHost() {
        return getHost();
    }
}
