/*
 * Declares three native entry points with no Java bodies; calling them throws UnsatisfiedLinkError
 * unless their native implementations are linked.
 */
package com.meituan.android.common.thg;

import com.meituan.robust.ChangeQuickRedirect;

public class T {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native int t(Object ctx, final int op);

    public static native void g(final int type , int code);

    public static native boolean t(final int op);

}
