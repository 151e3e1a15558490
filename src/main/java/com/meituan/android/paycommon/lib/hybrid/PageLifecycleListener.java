/*
 * Receives ActivityTracker's create, resume and destroy events with each activity's resolved page
 * name.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Activity;

public interface PageLifecycleListener {
	void onCreated(Activity activity, String pageName);

	void onResumed(Activity activity, String pageName);

	void onDestroyed(Activity activity, String pageName);
}
