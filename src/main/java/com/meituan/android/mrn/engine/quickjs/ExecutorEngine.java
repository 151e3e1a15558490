/*
 * Gives BaseDynEngine the three native libraries this engine needs, in the order isReady tries
 * them.
 */
package com.meituan.android.mrn.engine.quickjs;

import com.meituan.robust.ChangeQuickRedirect;

public class ExecutorEngine extends BaseDynEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] LIBRARIES = {"msc_jsi", "mtquickjsi", "quickjs-executor-release"};
    @Override
    public String[] getLibraryNames() {
        return LIBRARIES;
    }
}
