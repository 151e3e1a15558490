/*
 * The request type taken by INetFactory.newOkHttpCall; resumption is fixed off and subclasses
 * cannot override it.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class NetRequestImpl extends NetRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean supportsResume() {
        return false;
    }
}
