/*
 * Holds constant build flags for the markdown module: debug off, its package name, and a release
 * build type.
 */
package com.meituan.android.markdown;

import com.meituan.robust.ChangeQuickRedirect;

public final class MarkdownBuildConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.meituan.android.markdown";
	public static final String BUILD_TYPE = "release";
}
