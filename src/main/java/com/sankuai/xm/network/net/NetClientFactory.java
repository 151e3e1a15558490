/*
 * Declares a factory that builds a NetClient for a type number (constants 1, 2, 3) and reports its
 * own type.
 */
package com.sankuai.xm.network.net;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class NetClientFactory {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract NetClient createClient(int type);

    public abstract int getClientType();
}
