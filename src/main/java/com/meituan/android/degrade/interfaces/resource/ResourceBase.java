/*
 * Abstract loadable resource: subclasses supply its id, version and URL and do the load, and may
 * override the key, which is empty by default.
 */
package com.meituan.android.degrade.interfaces.resource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ResourceBase {

	public String getResourceKey() {
		// Robust hot-patch hook: when a patch is registered for this method, it runs in place of
		// the body.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9111134)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					9111134);
		}
		return "";
	}

	public abstract String getResourceId();

	public abstract String getResourceVersion();

	public abstract String getResourceUrl();

	public abstract void load();

	public static ChangeQuickRedirect changeQuickRedirect;
}
