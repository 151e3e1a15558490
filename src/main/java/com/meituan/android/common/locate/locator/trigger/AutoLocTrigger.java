/*
 * Periodically asks the trigger bridge to locate by running a TimerJob. The interval is read from
 * shared preferences key "auto_loc_interval" in minutes. onStart builds a fresh job and onStop
 * stops it. onLocateConfigChange rereads the key and pushes a changed interval into the running
 * job. The track and collect config callbacks do nothing.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

/**
 * 定位策略：
 * AutoLocation的定义：以定时的触发机制来触发定位
 * Auto Location的触发时机：
 * - onStart()时候，开始Auto Location的Timer。
 * - onStop()时候，停止Auto Location的Timer。
 */
public class AutoLocTrigger implements Trigger, ConfigCenter.ConfigChangeListener {

    public TriggerManager.TriggerBridge triggerBridge;
    public TimerJob autoLocTrigger;
    //默认30s
    public long autoLocInterval = 30 * 1000;

    public String TAG = "AutoLocTrigger ";

    public SharedPreferences preferences;

    public AutoLocTrigger(@NonNull TriggerManager.TriggerBridge triggerBridge) {
        this.triggerBridge = triggerBridge;
        preferences = ConfigCenter.getSharePreference();
        if (preferences != null) {
            // Minutes become milliseconds: the default 15 gives 15 * 60 * 1000L = 900000 ms.
            // Without preferences the 30000 ms field value stays.
            autoLocInterval = preferences.getInt("auto_loc_interval", 15) * 60 * 1000L;
        }
    }

    @Override
    public void onStart() {
        // A new job replaces the reference on every onStart, so onStop only stops the most recent
        // one.
        autoLocTrigger = new TimerJob().setInterval(autoLocInterval).setRunnable(new Runnable() {
            @Override
            public void run() {
                LocateLogUtil.log2Logan(" AutoLocTrigger start ", 3);
                //打点
                //做侦探
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance", "type_trigger_auto"));
                // Each tick reports a trigger-entrance sniffer event, then hands control to the
                // bridge's onTimeout.
                triggerBridge.onTimeout();
            }
        });
        LogUtils.d(TAG + "autoloc job start");
        autoLocTrigger.startAtNextInterval();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG + "autoloc job stop");
        if (autoLocTrigger != null) {
            autoLocTrigger.stop();
        }
    }

    @Override
    public void onTrackConfigChange() {
    }

    @Override
    public void onLocateConfigChange() {
        //动态调整定时的时间间隔
        long newInterval = preferences.getInt("auto_loc_interval", 15) * 60 * 1000L;
        // Only a real change is applied. A preference changing from 15 to 10 gives 600000, which
        // differs from 900000, so it is logged, counted and pushed to the job.
        if (autoLocInterval != newInterval) {
            autoLocInterval = newInterval;
            LogUtils.d(TAG + "new autoloc interval is : " + autoLocInterval);
            InnerApiTimes.putMap("AutoLocTrigger_onLocateConfigChange_sdk",1);
            // The interval is changed on the existing job in place. This assumes preferences was
            // found in the constructor and that onStart has already created the job.
            autoLocTrigger.setInterval(newInterval);
        }
    }

    @Override
    public void onCollectConfigChange() {

    }
}
