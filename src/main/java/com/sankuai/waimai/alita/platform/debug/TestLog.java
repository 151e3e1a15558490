/*
 * Sends a string to LogUtils.t, the same log method that DebugSettings uses for its change
 * message.
 */
package com.sankuai.waimai.alita.platform.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.LogUtils;

public class TestLog {

	public static final String TAG = "AlitaTestLog";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The body only forwards the string to LogUtils.t, unless a patch replaces it.
	 */
	@Deprecated
	public static void logTest(String log) {
		if (PatchProxy.isSupport(new Object[] { log }, null, changeQuickRedirect, 16760391)) {
			PatchProxy.accessDispatch(new Object[] { log }, null, changeQuickRedirect, 16760391);
			return;
		}
		LogUtils.t(log);
	}
}
