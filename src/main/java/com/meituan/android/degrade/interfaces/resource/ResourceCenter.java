/*
 * A process-wide facade that forwards resource operations to a ResourceManager found at
 * construction through ServiceLookup under the name "ResourceManagerImpl". getInstance lazily
 * builds the single instance with double-checked locking on the volatile field. Each method first
 * offers the call to PatchProxy with its own numeric id; when isSupport returns true,
 * accessDispatch handles the call and the method's own body is skipped. Otherwise the call goes to
 * delegate. With no manager, methods return null or a failed ResourceHandle or do nothing, except
 * loadResource, which loads the resource itself.
 */
package com.meituan.android.degrade.interfaces.resource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResourceCenter {
	/**
	 * Passed to every PatchProxy check, each method pairing it with its own numeric id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Volatile so a thread reading it outside the lock in getInstance sees a fully constructed
	 * object.
	 */
	public static volatile ResourceCenter instance;
	/**
	 * Assigned only in the constructor, from the first loaded service; stays null when lookup
	 * throws or finds nothing, which every method checks before forwarding.
	 */
	public ResourceManager delegate;

	public static ResourceCenter getInstance() {
		// The null target marks a static call; if PatchProxy takes it, its result is returned and
		// no instance is built here.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4901541)) {
			return (ResourceCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4901541);
		}
		// The outer check avoids locking once the instance exists; the inner one, under the class
		// lock, keeps two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (ResourceCenter.class) {
				if (instance == null) {
					instance = new ResourceCenter();
				}
			}
		}
		return instance;
	}

	public ResourceCenter() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4063154)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4063154);
			return;
		}
		// Any exception from the lookup is swallowed, leaving delegate null so the class keeps
		// working in fallback mode.
		try {
			List<ResourceManager> list = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(ResourceManager.class, "ResourceManagerImpl");
			if (list != null && !list.isEmpty()) {
				// When several implementations are registered, only the first in list order is
				// used.
				delegate = list.get(0);
			}
		} catch (Exception ignored) {

		}
	}

	public Map<String, String> getResourceMap() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8398509)) {
			return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8398509);
		}
		if (delegate != null) {
			return delegate.getResourceMap();
		}
		// Callers must handle null when no manager was found.
		return null;
	}

	public JSONObject getJsonConfig() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15930920)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15930920);
		}
		if (delegate != null) {
			return delegate.getConfigJson();
		}
		return null;
	}

	public void subscribeResource(String resourceKey, String resourceId,
								  String resourceVersion, ResourceHandle.Listener listener) {
		if (PatchProxy.isSupport(new Object[]{resourceKey, resourceId, resourceVersion, listener}, this, changeQuickRedirect, 14991262)) {
			PatchProxy.accessDispatch(new Object[]{resourceKey, resourceId, resourceVersion, listener}, this, changeQuickRedirect, 14991262);
			return;
		}
		if (delegate != null) {
			delegate.addListener(listener);
		}
	}

	public void removeResource(String resourceId) {
		if (PatchProxy.isSupport(new Object[]{resourceId}, this, changeQuickRedirect, 4644767)) {
			PatchProxy.accessDispatch(new Object[]{resourceId}, this, changeQuickRedirect, 4644767);
			return;
		}
		if (delegate != null) {
			delegate.removeResource(resourceId);
		}
	}

	public ResourceHandle fetchResource(String resourceKey, String resourceId,
										String resourceVersion, String resourcePath) {
		if (PatchProxy.isSupport(new Object[]{resourceKey, resourceId, resourceVersion, resourcePath}, this, changeQuickRedirect, 594559)) {
			return (ResourceHandle) PatchProxy.accessDispatch(new Object[]{resourceKey, resourceId, resourceVersion, resourcePath}, this, changeQuickRedirect, 594559);
		}
		if (delegate != null) {
			return delegate.fetchResource(resourceKey, resourceId, resourceVersion, resourcePath);
		}
		// The fallback returns a handle built from false and null, so callers get an object rather
		// than null.
		return new ResourceHandle(false, null);
	}

	public void loadResource(ResourceBase resourceBase, ResourceCallback callback) {
		if (PatchProxy.isSupport(new Object[]{resourceBase, callback}, this, changeQuickRedirect, 3494722)) {
			PatchProxy.accessDispatch(new Object[]{resourceBase, callback}, this, changeQuickRedirect, 3494722);
			return;
		}
		if (delegate != null) {
			delegate.loadResource(resourceBase, callback);
		} else if (resourceBase != null) {
			// No manager available: load directly and report completion
			resourceBase.load();
			// The callback may be null; completion is reported only after load returns, on the
			// calling thread.
			if (callback != null) {
				callback.onComplete();
			}
		}
	}

	public void updateResource(String resourceKey, String resourceId, String resourceVersion) {
		if (PatchProxy.isSupport(new Object[]{resourceKey, resourceId, resourceVersion}, this, changeQuickRedirect, 2364579)) {
			PatchProxy.accessDispatch(new Object[]{resourceKey, resourceId, resourceVersion}, this, changeQuickRedirect, 2364579);
			return;
		}
		if (delegate != null) {
			delegate.updateResource(resourceKey, resourceId, resourceVersion);
		}
	}

	public void removeListener(ResourceHandle.Listener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 8335145)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 8335145);
			return;
		}
		if (delegate != null) {
			delegate.removeListener(listener);
		}
	}

	public void clear() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8076355)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8076355);
			return;
		}
		// Without a manager this does nothing.
		if (delegate != null) {
			delegate.clear();
		}
	}
}
