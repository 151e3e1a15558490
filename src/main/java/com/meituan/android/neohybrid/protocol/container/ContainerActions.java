/*
 * Static actions on a ContainerView; as shown, onReset and notifyError do nothing and
 * shouldIntercept always returns false.
 */
package com.meituan.android.neohybrid.protocol.container;

public final class ContainerActions {
    public static void onReset(ContainerView view) {
    }

    public static void notifyError(ContainerView view, int errorCode, String errorMsg) {
    }

    public static boolean shouldIntercept(ContainerView view) {
        return false;
    }
}
