/*
 * Callbacks for package loaded, updated and failed events, each given the AppEngine involved.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.modules.engine.AppEngine;

public interface AppLoadListener {
    void onPackageLoaded(AppEngine engine);

    void onPackageUpdated(AppEngine engine, boolean hasNewApp);

    void onPackageFailed(AppEngine engine, boolean isCritical);
}
