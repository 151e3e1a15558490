/*
 * Holds only a static patch-redirect field for this library, with no logic.
 */
package com.sankuai.android.jarvis.library;

import com.meituan.robust.ChangeQuickRedirect;

public final class JarvisLibraryRedirect {

    public static ChangeQuickRedirect changeQuickRedirect;

    public JarvisLibraryRedirect() {
    }
}
