/*
 * Forwards degrade-resource callbacks from ResourceCenter to a LaunchTasks object held only
 * through a weak reference. Because of that, this subscription does not keep the launch reachable,
 * and once the launch is collected, callbacks are dropped.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.android.degrade.interfaces.resource.ResourceCenter;
import com.meituan.android.degrade.interfaces.resource.ResourceSubscription;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeakLaunchDegradeListener implements ResourceSubscription.Listener {
    public WeakReference<LaunchTasks> launchRef;

    public WeakLaunchDegradeListener(LaunchTasks launch) {
        this.launchRef = new WeakReference<>(launch);
    }

    @Override
    public void onDegradeResourceReady(ResourceSubscription.Resource resource, JSONObject extra) {
        LaunchTasks launch = launchRef.get();
        if (launch != null) launch.onResourceReady();
    }

    @Override
    public void onDegradeResourceFailed(ResourceSubscription.Resource resource, JSONObject extra) {
        LaunchTasks launch = launchRef.get();
        if (launch != null) launch.onResourceFailed();
    }

    /**
     * Registers under "MSC" with the app id and vendor path, but only when resource preload is
     * enabled. Otherwise no callback will arrive.
     */
    public void subscribe(String appId, String vendorPath) {
        if (MSCHornPreloadConfig.isResourcePreloadEnabled()) {
            ResourceCenter.getInstance().subscribeResource(
                    "MSC",
                    appId,
                    vendorPath,
                    this);
        }
    }

    /**
     * Removes this listener whether or not subscribe actually registered it.
     */
    public void unsubscribe() {
        ResourceCenter.getInstance().removeListener(this);
    }
}
