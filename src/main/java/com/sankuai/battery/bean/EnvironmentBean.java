/*
 * Captures a one-time snapshot of battery state for reporting. fromSystemIntent reads the last
 * battery-changed broadcast and copies its extras into a new instance. It then adds the design
 * capacity from getCapacity and the current activity name from the monitor singleton. getCapacity
 * keeps the capacity in a static field shared by all callers, so the power profile is read only
 * until it yields a non-zero value. Each method first offers its call to PatchProxy and returns
 * the dispatched result when one is supported.
 */
package com.sankuai.battery.bean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.core.BatteryExceptionMonitorInstance;
import com.sankuai.battery.os.PowerProfileProvider;

import java.util.HashMap;

public class EnvironmentBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public double capacity;
    public int status;
    public int health;
    public int scale;
    public int plugged;
    public int voltage;
    public double temperature;
    public String technology;
    public boolean charging;
    public String curActivity;
    /**
     * Process-wide cache for getCapacity, where 0.0 means not loaded yet; it stays empty until the
     * profile supplies a non-zero value.
     */
    public static double cachedCapacity;

    public static final String CAPACITY_KEY = "battery.capacity";

    /**
     * Returns the cached value when set, otherwise looks up CAPACITY_KEY in the power profile
     * items and caches it. If the map or key is absent, or the lookup throws, it returns 0.0 and
     * leaves the cache empty, so the next call reads the profile again.
     */
    public static double getCapacity(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 5762232)) {
            return (Double) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 5762232);
        }
        if (cachedCapacity != 0.0) {
            return cachedCapacity;
        }
        try {
            PowerProfileProvider provider = PowerProfileProvider.getInstance(context);
            HashMap<String, Double> itemsHashMap = provider.getItems();
            if (itemsHashMap != null && itemsHashMap.get(CAPACITY_KEY) != null) {
                cachedCapacity = itemsHashMap.get(CAPACITY_KEY);
                return cachedCapacity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    @Nullable
    public static EnvironmentBean fromSystemIntent(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 6607665)) {
            return (EnvironmentBean) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 6607665);
        }
        // Registering a null receiver returns the current sticky battery-changed intent without
        // subscribing, or null when there is none, in which case this method returns null.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        EnvironmentBean environmentBean = null;

        if (intent != null) {

            environmentBean = new EnvironmentBean();
            environmentBean.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            environmentBean.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

            environmentBean.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            environmentBean.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            environmentBean.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra
            // gives -0.1.
            environmentBean.temperature = ((double) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)) / 10;
            environmentBean.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            environmentBean.capacity = getCapacity(context);

            // Any non-zero plug type counts as charging; a missing extra defaults to 0 here, so it
            // reads as not charging.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            environmentBean.charging = !(plugged == 0);

            String activityName = BatteryExceptionMonitorInstance.getInstance().getCurrentActivityName();
            // curActivity stays null when the monitor returns a null or empty name.
            if (!TextUtils.isEmpty(activityName)) {
                environmentBean.curActivity = activityName;
            }
        }
        return environmentBean;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 15492656)) {
            return (String) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 15492656);
        }
        return "EnvironmentBean{" +
                ", capacity=" + capacity +
                ", voltage=" + voltage +
                ", temperature=" + temperature +
                ", charging=" + charging +
                ", status=" + status +
                ", plugged=" + plugged +
                ", health=" + health +
                ", technology='" + technology +
                "\n" +
                ", curActivity='" + curActivity +
                "\n" +
                '}';
    }
}
