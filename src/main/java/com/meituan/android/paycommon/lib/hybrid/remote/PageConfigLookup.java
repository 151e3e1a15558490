/*
 * Maps a widget name to its HybridPageConfig; the remote config supplies it as a lambda.
 */
package com.meituan.android.paycommon.lib.hybrid.remote;

public interface PageConfigLookup {

    HybridPageConfig get(String widget);
}
