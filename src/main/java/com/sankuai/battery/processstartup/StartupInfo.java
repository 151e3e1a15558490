/*
 * Collects the process starts seen for one process on one day. StartupInfo holds the process name,
 * the caller's date string and a timestamp from BatteryUtils, and addInfo appends StartItem
 * records in call order. Each StartItem carries a reason number from ApplicationStartInfo, a
 * component, its own timestamp and a string map of details with key names such as SOURCE_PROCESS
 * and TARGET_PROCESS. As in the keep-alive classes, every method defers to
 * PatchProxy.accessDispatch when a redirect is registered.
 */
package com.sankuai.battery.processstartup;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class StartupInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String processName;
    public long ts;
    public String date;
    /**
     * The serialized name equals the field name, so the JSON key stays "startItems" even if the
     * field is renamed.
     */
    @SerializedName("startItems")
    public List<StartItem> startItems;

    /**
     * ts comes from BatteryUtils.getTodayStartMillis, not from the caller, while date is stored
     * exactly as passed, so nothing here keeps the two consistent.
     */
    public StartupInfo(String processName, String todayDateStr) {
        if (PatchProxy.isSupport(new Object[]{processName, todayDateStr}, this, changeQuickRedirect, 8352689)) {
            PatchProxy.accessDispatch(new Object[]{processName, todayDateStr}, this, changeQuickRedirect, 8352689);
            return;
        }
        this.processName = processName;
        this.date = todayDateStr;
        this.ts = BatteryUtils.getTodayStartMillis();
    }

    /**
     * Items are appended in call order with no merging or de-duplication, and startItems stays
     * null until the first call.
     */
    public void addInfo(StartItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 15236558)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 15236558);
            return;
        }
        if (startItems == null) {
            startItems = new ArrayList<>();
        }
        startItems.add(item);
    }

    @Keep
    public static class StartItem {
        public static final String SOURCE_PROCESS = "source_process";
        public static final String SOURCE_REASON = "source_reason";
        public static final String SOURCE_COMPONENT = "source_component";
        public static final String TARGET_PROCESS = "target_process";
        public static final String COMPONENT_UNKNOWN = "component_unknown";
        public static ChangeQuickRedirect changeQuickRedirect;
        public int reason;
        public String component;
        public long ts;
        @SerializedName("extra")
        public Map<String, String> extra;

        /**
         * reason starts at -1, the value of REASON_UNKNOWN, so an item whose reason is never set
         * prints an empty reason name. component and extra stay null until assigned.
         */
        public StartItem(long ts) {
            if (PatchProxy.isSupport(new Object[]{new Long(ts)}, this, changeQuickRedirect, 15834045)) {
                PatchProxy.accessDispatch(new Object[]{new Long(ts)}, this, changeQuickRedirect, 15834045);
                return;
            }
            this.reason = -1;
            this.ts = ts;
        }

        /**
         * The map is created on first call, and a repeated key overwrites the earlier value.
         */
        public void addExtra(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 2130766)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 2130766);
                return;
            }
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
        }

        /**
         * Returns null both when no extra was ever added and when the key is absent, so callers
         * cannot tell those cases apart.
         */
        public String getExtra(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 3608702)) {
                return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 3608702);
            }
            if (extra == null) return null;
            return extra.get(key);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14163962)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14163962);
            }
            return "StartItem{" +
                    "reason=" + ApplicationStartInfo.getReasonName(reason) +
                    ", component='" + component + '\'' +
                    ", ts=" + TimeUtil.formatTimeStamp(ts) +
                    ", extra=" + extra +
                    '}';
        }
    }
}
