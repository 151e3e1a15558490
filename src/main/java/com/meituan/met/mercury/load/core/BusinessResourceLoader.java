package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.utils.VersionComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The resource loader of one business. Resources come from the download service, which this
 * build cannot reach: a download fails with its reason, and the resources on the device are the
 * ones added to the loader.
 */
public class BusinessResourceLoader implements ResourceLoader {
    public final String business;
    private final List<DDResource> local = new CopyOnWriteArrayList<>();
    private volatile boolean testEnv;
    private volatile boolean preloadEnabled;

    public BusinessResourceLoader(String business) {
        this.business = business;
    }

    /**
     * Lists the resources on the device.
     */
    public void loadLocalResources(LocalResourcesCallback callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>(local));
        }
    }

    /**
     * Loads one version of a resource.
     */
    public void loadVersion(String name, String version, DDLoadParams params, ResourceLoadCallback callback) {
        for (DDResource resource : local) {
            if (resource.getName().equals(name) && resource.getVersion().equals(version)) {
                if (callback != null) {
                    callback.onSuccess(resource);
                }
                return;
            }
        }
        fail(callback, name + "@" + version);
    }

    /**
     * Loads the newest resource of a name with the strategy.
     */
    public void loadNewest(String name, DDLoadStrategy strategy, DDLoadParams params, LoadCallback callback) {
        if (strategy != DDLoadStrategy.NET_ONLY) {
            DDResource newest = newest(name);
            if (newest != null) {
                if (callback != null) {
                    callback.onSuccess(newest);
                }
                return;
            }
        }
        fail(callback, name);
    }

    /**
     * Loads the version of a bundle that the bundle data names.
     */
    public void loadBundle(BundleData bundle, DDLoadParams params, ResourceLoadCallback callback) {
        loadVersion(bundle.bundleName, bundle.bundleVersion, params, callback);
    }

    /**
     * Loads several versions; the callback is told once for each.
     */
    public void loadVersions(List<ResourceNameVersion> resources, DDLoadParams params, ResourceLoadCallback callback) {
        for (ResourceNameVersion resource : resources) {
            loadVersion(resource.getName(), resource.getVersion(), params, callback);
        }
    }

    /**
     * Loads the newest resource of a name with the strategy (the shorter form without params).
     */
    public void loadNewest(String name, DDLoadStrategy strategy, ResourceLoadCallback callback) {
        loadNewest(name, strategy, null, callback);
    }

    /**
     * Picks the debug (test) or the release side of the download service.
     */
    public void setDebug(boolean debug) {
        setTestEnv(debug);
    }

    /**
     * Loads the newest resource of a name with the strategy (the download service's own name).
     */
    public void fetchNewest(String name, DDLoadStrategy strategy, DDLoadParams params, ResourceLoadCallback callback) {
        loadNewest(name, strategy, params, callback);
    }

    /**
     * Loads the newest resource of each name from the device; names with none are left out, and
     * the call fails when none is found.
     */
    @Override
    public void loadResources(java.util.Collection<String> names, DDLoadParams params, ResourceCallback callback) {
        List<DDResource> found = new ArrayList<>();
        for (String name : names) {
            DDResource newest = newest(name);
            if (newest != null) {
                found.add(newest);
            }
        }
        if (callback == null) {
            return;
        }
        if (found.isEmpty()) {
            callback.onFail(new Exception("download service unreachable: " + business + " " + names));
        } else {
            callback.onSuccess(found);
        }
    }

    @Override
    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    @Override
    public List<DDResource> getLocalResources(android.content.Context context, String name) {
        List<DDResource> found = new ArrayList<>();
        for (DDResource resource : local) {
            if (resource.getName().equals(name)) {
                found.add(resource);
            }
        }
        return found;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void addLocal(DDResource resource) {
        local.add(resource);
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    private DDResource newest(String name) {
        DDResource newest = null;
        for (DDResource resource : local) {
            if (resource.getName().equals(name)
                    && (newest == null || VersionComparator.compareVersions(resource.getVersion(), newest.getVersion()) > 0)) {
                newest = resource;
            }
        }
        return newest;
    }

    private void fail(LoadCallback callback, String what) {
        if (callback != null) {
            callback.onFail(new Exception("download service unreachable: " + business + " " + what));
        }
    }
}
