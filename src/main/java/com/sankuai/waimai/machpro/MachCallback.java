/*
 * Lifecycle callback whose onStart, onError and onFinish hooks all do nothing, so a subclass can
 * override just the ones it needs.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;

public class MachCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onStart() {
    }

    public void onError(Throwable th) {
    }

    public void onFinish() {
    }
}
