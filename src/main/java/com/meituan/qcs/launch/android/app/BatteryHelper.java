/*
 * Configures the battery monitor library for this app. enable and getBatteryRate read switches
 * from the common config. Any debug build forces them to true and 1.0, and they fall back to false
 * and -1.0 when the config can't be read. initBatteryMonitor builds a listener that tells the
 * monitor which usage kinds to track in the foreground, the background or both, and it starts the
 * monitor only if enable() holds at that moment. modifyReportDataInterval overwrites two monitor
 * fields by reflection, but only in debuggable builds.
 */
package com.meituan.qcs.launch.android.app;

import android.content.Context;

import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.core.BatteryExceptionMonitorInstance;
import com.sankuai.battery.core.BatteryListener;
import com.sankuai.battery.core.BatteryMonitor;
import com.sankuai.battery.core.SupportTypes.SupportMode;

import java.lang.reflect.Field;
import java.util.Map;

public class BatteryHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean enable() {
        ChangeQuickRedirect changeQuickRedirect = BatteryHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9346410)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9346410)).booleanValue();
        }
        // Any debug build returns true before the config is touched, so debug runs are monitored
        // whatever the config flag says.
        if (QcscUtils.isAnyDebug()) {
            return true;
        }
        try {
            // The cast assumes CommonConfigManager holds a LocationConfig. A ClassCastException, a
            // null config or any other failure is logged and reported as disabled.
            return ((LocationConfig) CommonConfigManager.getInstance().getConfig()).androidEnableBatteryExceptionMonitor;
        } catch (Throwable th) {
            ErrorLogger.Instance.logException(th, "com.meituan.qcs.c.android.app.BatteryHelper", "com.meituan.qcs.c.android.app.BatteryHelper.enable()");
            return false;
        }
    }

    public static double getBatteryRate() {
        ChangeQuickRedirect changeQuickRedirect = BatteryHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9355907)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9355907)).doubleValue();
        }
        // These are the same fallbacks as in enable(). Debug gives 1.0, a readable config gives
        // its androidBatteryRate, and any failure is logged and gives -1.0.
        if (QcscUtils.isAnyDebug()) {
            return 1.0d;
        }
        try {
            return ((LocationConfig) CommonConfigManager.getInstance().getConfig()).androidBatteryRate;
        } catch (Throwable th) {
            ErrorLogger.Instance.logException(th, "com.meituan.qcs.c.android.app.BatteryHelper", "com.meituan.qcs.c.android.app.BatteryHelper.getBatteryRate()");
            return -1.0d;
        }
    }

    public static void initBatteryMonitor(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = BatteryHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1876955)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1876955);
            return;
        }
        // The listener is built even when monitoring is off, but it is only handed to the monitor
        // by the init call below.
        BatteryListener batteryListener = new BatteryListener() {
            @Override // com.sankuai.battery.core.BatteryListener
            public boolean isMonitorEnabled() {
                // enable() is re-read on every call, so each answer reflects the config at that
                // moment rather than at init time.
                return enable();
            }

            public boolean isDebug() {
                return QcscUtils.isAnyDebug();
            }

            public Context getContext() {
                // Always hands out the application context, whatever context was passed to
                // initBatteryMonitor.
                return context.getApplicationContext();
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public Map<String, Object> getExtraTags(String str, String str2) {
                // Supplies no extra tags for any pair of arguments.
                return null;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public SupportMode getCpuType() {
                return SupportMode.SupportBgAndFgType;
            }

            public SupportMode getTrafficSupportType() {
                return SupportMode.SupportBgAndFgType;
            }

            public SupportMode getWakeLockSupportType() {
                return SupportMode.SupportBgAndFgType;
            }

            public SupportMode getLocationSupportType() {
                // Unlike CPU, traffic, wake lock and alarm, location use is tracked in the
                // foreground only.
                return SupportMode.SupportFgType;
            }

            public SupportMode getAlarmSupportType() {
                return SupportMode.SupportBgAndFgType;
            }

            // Wake locks, alarms and the other hardware hooks run in both foreground and
            // background, as above.
            @Override // com.sankuai.battery.core.BatteryListener
            public boolean isHardWareBgAndFg() {
                // This value is derived from the wake-lock mode rather than fixed, so changing
                // getWakeLockSupportType also changes this flag and getHardWareType. With
                // SupportBgAndFgType it is true.
                return getWakeLockSupportType() == SupportMode.SupportBgAndFgType;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public SupportMode getHardWareType() {
                return getWakeLockSupportType();
            }

            // Power-down and electric stats are taken in the foreground, long background
            // activity in the background.
            @Override // com.sankuai.battery.core.BatteryListener
            public SupportMode getPowerDownType() {
                return SupportMode.SupportFgType;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public SupportMode getFgElectricType() {
                return SupportMode.SupportFgType;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public SupportMode getBgLongActivityType() {
                return SupportMode.SupportBgType;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public int getPowerLevelType() {
                return 0;
            }

            @Override // com.sankuai.battery.core.BatteryListener
            public int getThermalType() {
                return 0;
            }

            // No live stream takes the thermal status in this app.
            @Override // com.sankuai.battery.core.BatteryListener
            public boolean isLivePushEnabled() {
                return false;
            }
        };
        // enable() is checked once here. When it is false, BatteryMonitor.init is skipped and
        // nothing else in this method registers the listener.
        if (enable()) {
            BatteryMonitor.getInstance().init(context, batteryListener);
        }
    }

    // In debuggable builds, shortens the monitor's report intervals to 60 s via reflection.
    public static void modifyReportDataInterval(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = BatteryHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7538971)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7538971);
            return;
        }
        try {
            boolean z = true;
            // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. A null ApplicationInfo counts as not
            // debuggable, so non-debuggable builds leave the monitor fields untouched.
            if (context.getApplicationInfo() == null || (context.getApplicationInfo().flags & 2) == 0) {
                z = false;
            }
            if (z) {
                // The fields are looked up by exact name; a missing field throws
                // NoSuchFieldException, which the catch below logs.
                Field declaredField = BatteryExceptionMonitorInstance.class.getDeclaredField("z");
                Field declaredField2 = BatteryExceptionMonitorInstance.class.getDeclaredField("B");
                // setAccessible lets set() write the fields even when they are not public.
                declaredField.setAccessible(true);
                declaredField2.setAccessible(true);
                // Both writes target the getInstance() object. set() unwraps the boxed 60000, so
                // it works for int or wider primitive fields, and an incompatible type throws
                // IllegalArgumentException into the catch.
                declaredField.set(BatteryExceptionMonitorInstance.getInstance(), 60000);
                declaredField2.set(BatteryExceptionMonitorInstance.getInstance(), 60000);
            }
        } catch (Throwable th) {
            // Any reflection failure is logged with this method's signature and printed, and it is
            // never rethrown to the caller.
            ErrorLogger.Instance.logException(th, "com.meituan.qcs.c.android.app.BatteryHelper", "com.meituan.qcs.c.android.app.BatteryHelper.modifyReportDataInterval(android.content.Context)");
            th.printStackTrace();
        }
    }
}
