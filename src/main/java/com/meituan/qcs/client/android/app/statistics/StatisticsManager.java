/*
 * Keeps one DefaultMonitorService for the process, and that service reads its union id from
 * DeviceUtils using the stored Application. setApplication must run before the first getInstance
 * call. InstanceHolder builds the single instance the first time it is touched, and the
 * constructor throws if application is still null at that point.
 */
package com.meituan.qcs.client.android.app.statistics;

import android.app.Application;

import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsManager {

    public com.dianping.monitor.impl.DefaultMonitorService monitor;
    /**
     * Set through setApplication and read twice: once by the constructor, and again by getUnionid
     * each time the monitor asks for the id.
     */
    public static Application application;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A constructor exception here happens during class initialisation. It surfaces as
         * ExceptionInInitializerError, and every later access to InstanceHolder fails with
         * NoClassDefFoundError.
         */
        public static final StatisticsManager instance = new StatisticsManager();

        public static StatisticsManager get() {
            return instance;
        }
    }

    public static void setApplication(Application application0) {
        application = application0;
    }

    public static Application getApplication() {
        return application;
    }

    public StatisticsManager() {
        // When PatchProxy reports support for this call it takes the dispatch, the normal setup is
        // skipped, and monitor stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13209272)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13209272);
        } else {
            if (application == null) {
                throw new RuntimeException("must init before use Cat");
            }

            monitor = new com.dianping.monitor.impl.DefaultMonitorService(application, 76) {
                @Override
                public String getUnionid() {
                    return DeviceUtils.getUnionId(StatisticsManager.getApplication());
                }
            };
        }
    }

    public static StatisticsManager getInstance() {
        // If a patch is supported, its dispatch result is returned instead of the holder's
        // instance.
        return !(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4565703)) ? InstanceHolder.get() : (StatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4565703);
    }

    public com.dianping.monitor.impl.DefaultMonitorService getMonitor() {
        return monitor;
    }
}
