/*
 * Reports monitoring events through the inherited DefaultMonitorService and hands out one shared
 * instance. That instance is built from the application context captured when this class is
 * initialized and an app id from MonitorConfig; the same context is given to GetUUID for the union
 * id.
 */
package com.sankuai.waimai.mach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.time.SntpClock;
import com.meituan.uuid.GetUUID;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class MachMonitor extends com.dianping.monitor.impl.DefaultMonitorService {

    /**
     * app 的 context
     */
    public static Context appContext = com.meituan.android.singleton.ApplicationContextSingleton.getContext();

    public void reportEvent(int event, @NonNull String key, int value) {
        // Stamps the event with SntpClock time and forwards key, event code and value to pv3; the
        // remaining arguments are zero or null.
        pv3(SntpClock.currentTimeMillis(), key, 0, 0, event, 0, 0, value, null);
    }

    /**
     * 懒加载
     */
    public static final class Holder {
        /**
         * INSTANCE is created only when Holder is first loaded, which happens on the first
         * getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        public static final MachMonitor INSTANCE = new MachMonitor();

        public static MachMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return 获取（DP）{@link MachMonitor} 对象
     */
    public static MachMonitor getInstance() {
        return Holder.getInstance();
    }

    public MachMonitor() {
        super(appContext, MonitorConfig.getAppId(appContext));
    }

    @Override
    public String getUnionid() {
        return GetUUID.getInstance().getSyncUUID(appContext, null);
    }
}
