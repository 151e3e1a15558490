/*
 * Keeps an in-memory registry of named businesses, each with an on/off flag and an extras map, and
 * turns each background-time tick into per-day database rows. setAliveStatus fills or updates the
 * registry. updateAliveBusinesses later walks it and, for every enabled entry, calls
 * updateBatteryRecord with the same alive, sleep and freeze deltas, all charged to the current
 * process. updateBatteryRecord reads today's row for that process and business, then either adds
 * the deltas to it or inserts a new row.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.bean.SafeMapBean;
import com.sankuai.battery.sqlite.BatteryDbHelper;
import com.sankuai.battery.sqlite.BatteryRecord;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BatteryBusinessManager {
    public static final String TAG = "BatteryBusinessMangerInstance";
    /**
     * Keyed by business name; entries are added or changed only by setAliveStatus and are never
     * removed here.
     */
    public Map<String, SafeMapBean> businessMap;

    public static class InstanceHolder {
        public static final BatteryBusinessManager INS = new BatteryBusinessManager();

        public static BatteryBusinessManager get() {
            return INS;
        }
    }

    public static BatteryBusinessManager getInstance() {
        return InstanceHolder.get();
    }

    public BatteryBusinessManager() {
        businessMap = new ConcurrentHashMap<>();
    }


    /**
     * 设置业务存活状态以及当前业务的配置信息
     * @param businessName 业务名称
     * @param aliveStatus 存活状态
     * @param extras 其他数据信息
     */
    public void setAliveStatus(@NonNull String businessName, @NonNull boolean aliveStatus, Map<String, Object> extras) {
        // Empty or null names are dropped, so every key in businessMap is a non-empty string.
        if (TextUtils.isEmpty(businessName)) {
            return;
        }

        XLogger.infoArgs(TAG,
                "aliveStatusWithBusiness:", businessName + "，aliveStatus:", aliveStatus);
        SafeMapBean bean;
        // An existing bean is changed in place and keeps its identity; extras is replaced whole,
        // so passing null clears it.
        if (businessMap.containsKey(businessName)) {
            bean = businessMap.get(businessName);
        } else {
            bean = new SafeMapBean();
        }
        bean.enabled = aliveStatus;
        bean.extras = extras;
        businessMap.put(businessName, bean);
    }

    public void updateBatteryRecord(Context context, String processName,
                                    String businessName, long addAliveTime,
                                    long addSleepTime, long addFreezeTime) {

        String today = TimeUtil.currentSysDate();
        long totalAliveTime;
        long rowID;

        //这里要判断是否存在记录，不存在需要新建，存在则累加后台时长
        BatteryRecord record = BatteryDbHelper.getInstance(context).getBatteryEntity(processName, businessName, today);
        // An existing row gets each delta added to its stored total, e.g. a stored alive time of
        // 300 plus 60 becomes 360; without a row, the deltas become the first totals.
        if (record != null) {
            totalAliveTime = record.getBgLongActivityProcessTime() + addAliveTime;
            rowID = BatteryDbHelper.getInstance(context).updateDataFromProcess(processName, businessName, today,
                    totalAliveTime, (record.getBgSleepProcessTime() + addSleepTime),
                    (record.getBgFreezeProcessTime() + addFreezeTime));
        } else {
            rowID = BatteryDbHelper.getInstance(context).insertDataFromProcess(processName, businessName, today,
                    addAliveTime, addSleepTime, addFreezeTime);
            totalAliveTime = addAliveTime;
        }

        // Only the default business is logged, and a row ID above zero is read as success.
        if ("default".equals(businessName)) {
            XLogger.infoArgs(TAG, "updateBatteryDBEntity 进程:", processName,
                    "，后台总时长:", totalAliveTime,
                    "，本次后台时长:", addAliveTime,
                    "，日期:", today,
                    (rowID > 0 ? "，更新成功" : "，更新失败"));
        }
    }

    /**
     * 更新存活业务的后台时长
     *
     * @param addAliveTime 增加的后台时长，当次统计区间
     */
    public void updateAliveBusinesses(Context context,
                                      long addAliveTime,
                                      long addSleepTime,
                                      long addFreezeTime) {

        if (businessMap.size() == 0) {
            return;
        }

        for (String key : businessMap.keySet()) {
            SafeMapBean bean = businessMap.get(key);
            // The entry can vanish between reading the key set and get, so null beans are skipped.
            if (bean == null) {
                continue;
            }

            String businessName = key;
            String processName = ProcessUtils.getCurrentProcessName();

            // Disabled businesses stay in the map but gain no time; every enabled one gets the
            // full deltas, not a share.
            if (bean.enabled) {
                updateBatteryRecord(context, processName, businessName,
                        addAliveTime, addSleepTime, addFreezeTime);
            }
        }
    }
}
