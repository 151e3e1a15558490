/*
 * Measures how far the first MRN screen launch lags behind the first location fix and reports it
 * as qcs_mrnLaunch_delay. When the qcs_core_first_mrnLaunch timer starts, it tags the timer with
 * whether a valid location already exists. When qcs_core_first_located reports, it records the
 * time of the fix. When the MRN timer reports, it chooses the delay from that tag and the recorded
 * time.
 */
package com.meituan.android.qcsc.business.monitor;

import android.os.SystemClock;
import android.util.Pair;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Objects;

/**
 * 首次定位到MRN首屏启动之间的时长统计
 */
public class MrnLaunchDelayMonitor implements IndicatorMonitor {

    /**
     * Property name used both on the MRN launch timer and on the delay report.
     */
    public static final String LOCATED_KEY = "located";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * elapsedRealtime in ms of the first located report, or 0 until one arrives. It is monotonic,
     * so a wall-clock change cannot skew the delay.
     */
    public long firstLocatedTime;

    public MrnLaunchDelayMonitor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15130277)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15130277);
            return;
        }
        firstLocatedTime = 0;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart(String indicatorId) {
        Object[] args = {indicatorId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15366784)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15366784);
            return;
        }
        if ("qcs_core_first_mrnLaunch".equals(indicatorId)) {

            // Checked at timer start so the report can tell whether the location was ready before
            // the launch began.
            boolean isValidLatLng = MapBoundsUtils.isValidLocation(LocationEngine.getSdk().getLastLocation());

            QcsIndicatorReporter.addTimerProperty("qcs_core_first_mrnLaunch",
                    LOCATED_KEY, isValidLatLng);

        }
    }


    @Override
    public void onReport(String indicatorId, String value, Map<String, Object> properties) {
        Object[] args = {indicatorId, value, properties};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2332549)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2332549);
            return;
        }

        if ("qcs_core_first_located".equals(indicatorId)) {
            //首次定位时间
            firstLocatedTime = SystemClock.elapsedRealtime();
        } else if ("qcs_core_first_mrnLaunch".equals(indicatorId)) {

            // Located before the launch: the MRN timer's own value is the delay. A missing or null
            // property fails Objects.equals and falls to the else branch.
            if (Objects.equals(Boolean.TRUE, properties.get(LOCATED_KEY))) {
                //已定位
                QcsIndicatorReporter.reportWithPair("qcs_mrnLaunch_delay", value,
                        new Pair<String, Object>(LOCATED_KEY, true));
            } else {
                //未定位
                boolean isValidLatLng = MapBoundsUtils.isValidLocation(LocationEngine.getSdk().getLastLocation());

                // Still no valid location: a delay of 0 is reported with located false, so
                // launches without a fix are still counted.
                if (!isValidLatLng) {
                    //没有定位成功, 也统计MRN首屏上报
                    QcsIndicatorReporter.reportWithPair("qcs_mrnLaunch_delay", "0",
                            new Pair<String, Object>(LOCATED_KEY, false));

                } else if (firstLocatedTime > 0) {
                    // Location fixed after the launch started: the delay runs from the fix to now,
                    // e.g. a fix at 5000 ms and a report at 5600 ms gives "600". With a valid
                    // location but no recorded fix time, nothing is reported.
                    QcsIndicatorReporter.reportWithPair("qcs_mrnLaunch_delay",
                            String.valueOf(SystemClock.elapsedRealtime() - firstLocatedTime),
                            new Pair<String, Object>(LOCATED_KEY, true));
                }

            }
        }

    }

    @Override
    public void onRemove(String indicatorId) {

    }

}
