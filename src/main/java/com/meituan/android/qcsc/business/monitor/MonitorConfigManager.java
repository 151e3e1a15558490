/*
 * Supplies QcscMonitorConfig through the config handling in BaseQcscConfigManager, which is given
 * the config class and QcscMonitorConfig.DEFAULT as the default value. The single manager instance
 * is created when InstanceHolder is first used.
 */
package com.meituan.android.qcsc.business.monitor;

import com.meituan.android.qcsc.business.config.BaseQcscConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorConfigManager extends BaseQcscConfigManager<QcscMonitorConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static MonitorConfigManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12747950)) {
            return (MonitorConfigManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12747950);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Tells the base class which type the config is read as.
     */
    @Override
    public Class<QcscMonitorConfig> getConfigClass() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12721609)) {
            return (Class) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12721609);
        }
        return QcscMonitorConfig.class;
    }

    @Override
    public QcscMonitorConfig getDefaultConfig() {
        return QcscMonitorConfig.DEFAULT;
    }

    /**
     * The JVM initializes this holder class only once, on first access, so INSTANCE is created a
     * single time without locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static MonitorConfigManager INSTANCE = new MonitorConfigManager();

        public static MonitorConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
