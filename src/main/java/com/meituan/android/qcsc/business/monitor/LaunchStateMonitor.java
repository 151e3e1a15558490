/*
 * Tracks one launch attempt at a time and reports how it ended as the qcs_core_launch_state
 * indicator. A start or report for either of the two launch-ready keys marks the start or
 * successful end of a launch, and a removal cancels it. Foreground, background and destroy
 * callbacks update the shared fields that feed the report. launchState goes to STATE_NORMAL at
 * start and back to STATE_BACKGROUND after a success or exit, and any lifecycle callback that
 * finds neither launch-ready timer running in QcsIndicatorReporter drops it to STATE_EXIT.
 * launchDuration is only set when the app leaves the foreground or exits mid-launch, so a launch
 * that stays in the foreground reports a duration of 0.
 */
package com.meituan.android.qcsc.business.monitor;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动状态监测
 */
public class LaunchStateMonitor implements IndicatorMonitor {

    /**
     * Each method first asks PatchProxy.isSupport about its own id. If it accepts, the method
     * hands its arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //启动进行中
    public static final int STATE_NORMAL = 0;
    //空闲(未启动或启动已结束)
    public static final int STATE_BACKGROUND = 1;
    //启动已失效
    public static final int STATE_EXIT = 2;

    /**
     * Tag keys of the launch-state report: ts carries the requestId on success (0 on exit), b
     * carries backgroundFlag and s carries launchResult.
     */
    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_BACKGROUND = "b";
    public static final String KEY_STATE = "s";

    public static final String[] LOG_TAGS = {"QcsLaunchStateMonitor"};

    //当前启动状态
    public int launchState;
    //当前是否在前台
    public boolean foreground;

    //启动开始时间
    public long launchStartTime;
    //耗时
    public long launchDuration;
    //是否进入过后台
    public int backgroundFlag;
    //结果:-1-初始状态、0-退出、1-后台、2-前台
    public int launchResult;

    /**
     * Starts idle and assumed to be in the foreground, so a launch that begins before any
     * lifecycle callback counts as a foreground launch.
     */
    public LaunchStateMonitor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 866979)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 866979);
            return;
        }
        launchState = STATE_BACKGROUND;
        foreground = true;
        launchStartTime = 0;
        launchDuration = 0;
        backgroundFlag = 0;
        launchResult = -1;
    }

    /**
     * Every state change is logged under LOG_TAGS, which helps when following a launch that ended
     * unexpectedly.
     */
    public static void log(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11097866)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11097866);
            return;
        }
        Logan.w(msg, 3, LOG_TAGS);
    }

    @Override
    public void onForeground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16204353)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16204353);
            return;
        }
        enterForeground();
    }

    @Override
    public void onBackground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9657834)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9657834);
            return;
        }
        enterBackground();
    }

    /**
     * During a running launch, the first trip to the background sets backgroundFlag and freezes
     * launchDuration. For example, a start at 1000 ms and a background at 1800 ms gives 800, and
     * later trips keep 800 because the duration is no longer 0.
     */
    public final void enterBackground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11584211)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11584211);
            return;
        }
        log("enterBackground");

        // If neither launch-ready timer is still running, the launch is marked exited, so the
        // block below and any later exit do not touch it.
        if (!unFinishLaunch()) {
            launchState = STATE_EXIT;
        }

        if (launchState == STATE_NORMAL) {
            backgroundFlag = 1;
            if (launchDuration == 0) {
                launchDuration = System.currentTimeMillis() - launchStartTime;
            }
        }

        foreground = false;
    }

    /**
     * Leaves the duration and flag alone, so a duration frozen by an earlier background trip is
     * the one that gets reported.
     */
    public final void enterForeground() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5772655)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5772655);
            return;
        }
        log("enterForeground");

        if (!unFinishLaunch()) {
            launchState = STATE_EXIT;
        }

        foreground = true;
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7987372)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7987372);
            return;
        }
        exit();
    }

    /**
     * A destroy mid-launch reports result 0, forces backgroundFlag to 1 and freezes the duration
     * unless a background trip already set it.
     */
    public final void exit() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4061298)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4061298);
            return;
        }
        log("exit");

        if (!unFinishLaunch()) {
            launchState = STATE_EXIT;
        }

        if (launchState == STATE_NORMAL) {
            launchResult = 0;
            backgroundFlag = 1;
            if (launchDuration == 0) {
                launchDuration = System.currentTimeMillis() - launchStartTime;
            }
            Map<String, Object> tags = new HashMap<>();
            tags.put(KEY_TIMESTAMP, 0);
            tags.put(KEY_BACKGROUND, backgroundFlag);
            tags.put(KEY_STATE, launchResult);
            QcsIndicatorReporter.report("qcs_core_launch_state", String.valueOf(launchDuration), tags);
        }

        // Runs whether or not a report was sent, so an exited or canceled launch also goes back to
        // idle.
        launchState = STATE_BACKGROUND;
    }

    /**
     * Only the two launch-ready keys start a launch; other indicator ids are ignored.
     */
    @Override
    public void onStart(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3609135)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3609135);
            return;
        }
        if ("qcs_core_app_launchReady".equals(key) ||
                "qcs_core_channel_launchReady".equals(key)) {
            onLaunchStart();
        }
    }

    /**
     * Resets before switching to STATE_NORMAL, so no duration or flag from an earlier launch leaks
     * in. A second start while one is running restarts the clock.
     */
    public final void onLaunchStart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6608190)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6608190);
            return;
        }
        log("launchStart");

        resetLaunchData();
        launchState = STATE_NORMAL;
    }

    public final void resetLaunchData() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15688174)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15688174);
            return;
        }
        launchStartTime = System.currentTimeMillis();
        launchDuration = 0;
        backgroundFlag = 0;
        launchResult = -1;
    }

    @Override
    public void onReport(String key, String requestId, Map<String, Object> properties) {
        Object[] args = {key, requestId, properties};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5344183)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5344183);
            return;
        }
        if ("qcs_core_app_launchReady".equals(key) ||
                "qcs_core_channel_launchReady".equals(key)) {
            onLaunchSuccess(requestId);
        }
    }

    /**
     * The result is 2 if the app is in the foreground when the launch completes and 1 if it is in
     * the background. The report is sent whatever launchState is.
     */
    public final void onLaunchSuccess(String requestId) {
        Object[] args = {requestId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13839992)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13839992);
            return;
        }
        log("launchEnd");

        if (foreground) {
            launchResult = 2;
        } else {
            launchResult = 1;
        }

        Map<String, Object> tags = new HashMap<>();
        tags.put(KEY_TIMESTAMP, requestId);
        tags.put(KEY_BACKGROUND, backgroundFlag);
        tags.put(KEY_STATE, launchResult);
        QcsIndicatorReporter.report("qcs_core_launch_state", String.valueOf(launchDuration), tags);

        launchState = STATE_BACKGROUND;
    }

    @Override
    public void onRemove(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13078438)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13078438);
            return;
        }
        if ("qcs_core_app_launchReady".equals(key) ||
                "qcs_core_channel_launchReady".equals(key)) {
            onLaunchCancel();
        }
    }

    /**
     * Marking the launch exited keeps a later destroy from reporting it as a result-0 launch.
     */
    public final void onLaunchCancel() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8361684)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8361684);
            return;
        }
        log("launchCancel");
        launchState = STATE_EXIT;
    }

    /**
     * True while either launch-ready timer is still running in QcsIndicatorReporter. Callers treat
     * false as a sign that the launch is no longer in progress.
     */
    public final boolean unFinishLaunch() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15459011)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15459011);
        }
        boolean unFinish = QcsIndicatorReporter.isRunning("qcs_core_app_launchReady") ||
                QcsIndicatorReporter.isRunning("qcs_core_channel_launchReady");
        log("unFinishLaunch:" + unFinish);
        return unFinish;
    }

}
