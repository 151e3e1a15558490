/*
 * Start and stop callbacks with empty bodies, so a subclass overrides only those it needs.
 */
package com.sankuai.waimai.machpro.instance;

import com.meituan.robust.ChangeQuickRedirect;

public class MachInstanceLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onStart() {
    }

    public void onStop() {
    }
}
