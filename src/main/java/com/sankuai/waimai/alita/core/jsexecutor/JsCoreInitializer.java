/*
 * Prepares native library loading for the JavaScript engine. It gives the jscore SOLibraryLoader a
 * Context if it has none yet, then initialises SoLoader with that Context.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import android.content.Context;

import com.dianping.jscore.SOLibraryLoader;
import com.meituan.android.soloader.SoLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsCoreInitializer {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static void initialize(final Context sContext) {
		// When PatchProxy.isSupport reports true for this numeric key, the call goes to
		// accessDispatch and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{sContext}, null, changeQuickRedirect, 13789452)) {
			PatchProxy.accessDispatch(new Object[]{sContext}, null, changeQuickRedirect, 13789452);
			return;
		}
		// Only the first Context is kept, but SoLoader.init runs on every call that gets this far.
		if (SOLibraryLoader.sContext == null) {
			SOLibraryLoader.sContext = sContext;
		}
		SoLoader.init(sContext, false);
	}
}
