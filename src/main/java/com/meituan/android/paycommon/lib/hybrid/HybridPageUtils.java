/*
 * Static entry points that hook ActivityTracker into the app and read its page data.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HybridPageUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Removing before adding means repeated calls leave the tracker registered once; if it were
	 * registered twice, each resume would be pushed twice. If the context is not an Application,
	 * nothing is registered and the tracker keeps reporting "unknown".
	 */
	public static void registerLifecycleCallbacks() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7370950)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7370950);
		} else if (HybridAppInfo.getAppContext() instanceof Application) {
			Application app = (Application) HybridAppInfo.getAppContext();
			app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
			app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
		}
	}

	public static String getCurrentPage() {
		return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16717343) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16717343): ActivityTracker.getInstance().getCurrentPage();
	}

	/**
	 * Returns the tracker's formatted stack, newest page first.
	 */
	public static String getPageStack() {
		return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3272105) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3272105): ActivityTracker.getInstance().getPageStackString();
	}
}
