/*
 * Base callback for preload outcomes; both methods are empty, so a subclass overrides only the
 * events it needs.
 */
package com.meituan.mtwebkit.internal.preload;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PreloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onPreloadResult(int i) {
    }

    public void onLocalPackageAbsent() {
    }
}
