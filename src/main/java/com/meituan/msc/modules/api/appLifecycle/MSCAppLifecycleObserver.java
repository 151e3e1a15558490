package com.meituan.msc.modules.api.appLifecycle;

import java.util.List;

/**
 * Observes the lifecycle events of one mini program (its appId) that it subscribes to; loaded
 * through the service loader or added to MSCAppLifecycleManager.
 */
public interface MSCAppLifecycleObserver {
    String getAppId();

    List<MSCAppLifecycle> getLifecycles();

    void onLifecycle(MSCAppLifecycle lifecycle, MSCAppLifecycleParams params);
}
