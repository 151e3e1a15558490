/*
 * Records why the process is kept alive (started services, media playback, activities started
 * while the screen is off, alarms, wake locks and scheduled jobs) as reasons stored per process
 * through ProcessStorageUtils, and deletes each reason when its matching stop, release, cancel or
 * destroy event arrives. Entry points gather caller data on the calling thread, then hand storage
 * reads and writes to one lazily created single-thread executor, so those tasks run one at a time
 * in submission order. setConfig persists the enable flag, stack flag and sample rate, and the
 * refresh methods reload them from storage into the static fields. reportKeepAliveInfo gathers the
 * reasons whose background time has passed the expiry, aggregates them by reason name and stack,
 * reports them and then deletes those records. A separate in-memory map tracks current media
 * playback while mediaMonitor is set.
 */
package com.sankuai.battery.processkeepalive;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.android.common.metricx.helpers.ActivityLifecycleHelper;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.ProcessStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveRecorder {
    public static final String TAG = "KeepAliveRecorder";
    /**
     * Storage key for the enable flag, written by setConfig and read back by refreshEnabled.
     */
    public static final String enableKey = "process_keep_alive_enable";
    /**
     * Storage key for the stack-collection flag, read back by refreshStackEnabled before any stack
     * is captured.
     */
    public static final String collectStackKey = "process_keep_alive_collect_stack_enable";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Storage key for the trace sample rate that shouldSample compares against.
     */
    public static final String rateKey = "process_keep_alive_rate";
    /**
     * -1 marks a rate that was never loaded; shouldSample can never pass with it, because
     * Math.random() is never below zero.
     */
    public static double sampleRate = -1.0D;
    /**
     * Read directly by the synchronous record and remove entry points without reloading it, so it
     * only changes through setConfig or one of the refresh calls.
     */
    public static boolean enabled;
    public static boolean collectStackEnabled;
    /**
     * Created on the first submitTask call and reused afterwards.
     */
    public static ExecutorService executor;
    /**
     * Names of activity classes passed to recordActivity; onActivityDestroyed removes activity
     * reasons only for classes listed here.
     */
    public static final Set<String> activityClassNames = new HashSet<>();
    /**
     * Same 60000 ms window that scheduleCleanup applies to media entries.
     */
    public static final long expireMillis = 60000L;
    /**
     * Stack of the largest aggregated total seen while building the current report; sent with the
     * trace report and reset to empty after each non-empty report.
     */
    public static String topStack = "";
    /**
     * Largest total aggregateReason has produced since the last reset; a new total must exceed it,
     * not equal it, to replace topStack.
     */
    public static int topCount = 0;

    /**
     * Keyed by the player's string form; each value holds the media fields plus count, firstTime
     * and lastTime, as maintained by addStartPlayMediaInfo and scheduleCleanup.
     */
    public static final ConcurrentHashMap<String, Map<String, Object>> mediaInfoMap = new ConcurrentHashMap<>();
    /**
     * Gates every write to mediaInfoMap and makes getMediaInfoJson return null while false.
     */
    public static boolean mediaMonitor = false;

    /**
     * Folds one stored reason into reasonMap, which maps reason name to stack to a pair of total
     * count and the list of timestamps. A reason that carries a non-zero count adds that count,
     * otherwise it adds 1. For example, an entry at 2 followed by a reason without a count gives
     * 3, and one with count 5 gives 7. Reasons that share a name and stack add up; a different
     * stack opens its own entry under the same name.
     */
    public static void aggregateReason(KeepAliveInfo.AliveReason reason, Map<String, Map<String, Pair<Integer, List<String>>>> reasonMap) {
        if (PatchProxy.isSupport(new Object[]{reason, reasonMap}, null, changeQuickRedirect, 7088608)) {
            PatchProxy.accessDispatch(new Object[]{reason, reasonMap}, null, changeQuickRedirect, 7088608);
            return;
        }

        String reasonName = (String) reason.extra.get("reason");
        String stack = (String) reason.extra.get("stack");
        Number countValue = (Number) reason.extra.get("count");
        int count = countValue != null ? countValue.intValue() : 0;
        Integer total = null;
        List timeList = new ArrayList();
        if (reasonMap.containsKey(reasonName)) {
            Map stackMap = (Map) reasonMap.get(reasonName);
            if (stackMap == null) {
                stackMap = new HashMap();
            }

            // A missing pair leaves total null and keeps the new empty list, so the sum below
            // starts from this reason alone.
            Pair pair = (Pair) stackMap.get(stack);
            if (pair != null) {
                total = (Integer) pair.first;
                timeList = (List) pair.second;
            }
            // 未带 count 的记录按 1 次计
            total = (total != null) ? total + ((count != 0) ? count : 1) : (count != 0) ? count : 1;
            // The list taken from the pair is the one already stored, so this append extends it in
            // place before the pair is rebuilt.
            timeList.addAll(reason.tsList);
            stackMap.put(stack, Pair.create(total, timeList));

        } else {
            Map<String, Pair<Integer, List<String>>> stackMap = new HashMap<>();
            total = (count != 0) ? count : 1;
            // For a reason name seen for the first time, the reason's own timestamp list becomes
            // the stored list.
            stackMap.put(stack, Pair.create(total, reason.tsList));
            reasonMap.put(reasonName, stackMap);
        }


        // The comparison spans every reason name aggregated since the last reset, so topStack ends
        // up as the single heaviest stack of the whole report.
        if (total > topCount) {
            topCount = total;
            topStack = stack;
        }

    }

    /**
     * When enabled, installs a wrapper that runs the given listener first and then
     * onMediaPlayerCompletion, which clears the player's media reason and media entry.
     */
    public static void setOnCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        if (PatchProxy.isSupport(new Object[]{player, listener}, null, changeQuickRedirect, 8051075)) {
            PatchProxy.accessDispatch(new Object[]{player, listener}, null, changeQuickRedirect, 8051075);
        } else if (enabled) {
            player.setOnCompletionListener(new CompletionListenerWrapper(listener));
        }
    }

    /**
     * A null config keeps the current static values but still writes them to storage. A config
     * without the keys falls back to enable false, stack collection false and rate 0.1.
     */
    public static void setConfig(Context context, JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 5332263)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 5332263);
        } else {
            if (config != null) {
                enabled = config.optBoolean("enable", false);
                collectStackEnabled = config.optBoolean("collectStackEnable", false);
                sampleRate = config.optDouble("rate", 0.1D);
            }

            // Persisting is what lets the refresh methods, which run before the worker uses a
            // flag, see the new values.
            ProcessStorageUtils.putBoolean(context, enableKey, enabled);
            ProcessStorageUtils.putBoolean(context, collectStackKey, collectStackEnabled);
            ProcessStorageUtils.putDouble(context, rateKey, sampleRate);
            XLogger.infoArgs(TAG, "setConfig:", config);
        }
    }

    /**
     * Set while the thermal monitor runs; it needs the foreground and background times too.
     */
    public static volatile boolean thermalMonitorEnabled;

    public static void setThermalMonitorEnabled(boolean value) {
        thermalMonitorEnabled = value;
    }

    /**
     * The lifecycle times are recorded when the thermal monitor or the keep-alive record is on.
     */
    public static boolean isRecordEnabled(Context context) {
        // Short-circuits: while the thermal monitor is on, refreshEnabled is not called, so the
        // enabled field is not reloaded by this check.
        return thermalMonitorEnabled || refreshEnabled(context);
    }

    /**
     * Reloads enabled from storage, defaulting to false when nothing was stored, and updates the
     * static field as a side effect.
     */
    public static boolean refreshEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14663486)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14663486);
        } else {
            enabled = ProcessStorageUtils.getBoolean(context, enableKey, false);
            return enabled;
        }
    }

    /**
     * Returns -1 when no rate was stored, which makes shouldSample always false.
     */
    public static double refreshSampleRate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12517395)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12517395);
        } else {
            sampleRate = ProcessStorageUtils.getDouble(context, rateKey, -1.0D);
            return sampleRate;
        }
    }

    /**
     * Reloads the stack flag, defaulting to false, and updates the static field.
     */
    public static boolean refreshStackEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 70441)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 70441);
        } else {
            collectStackEnabled = ProcessStorageUtils.getBoolean(context, collectStackKey, false);
            return collectStackEnabled;
        }
    }

    /**
     * Derives the component and stack from the calling thread before any queuing, so the caller
     * found is the one that triggered the event, not the executor thread.
     */
    public static void recordKeepAlive(final int type, final Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{type, params}, null, changeQuickRedirect, 1312306)) {
            PatchProxy.accessDispatch(new Object[]{type, params}, null, changeQuickRedirect, 1312306);
        } else {
            Context context = Metrics.getInstance().getContext();
            Pair callerInfo = getCallerInfo(context);
            recordKeepAliveReason(context, type, (String) callerInfo.first, (String) callerInfo.second, params);
        }
    }

    /**
     * Returns the caller class name as first and the stack text as second. With stack collection
     * on it joins every frame of the current thread, this method's own included, one per line. The
     * caller is the first frame after a BatteryAop frame whose class is not BatteryAop itself.
     * With frames BatteryAop, BatteryAop, com.app.Player, the first BatteryAop is followed by
     * another BatteryAop, so the search continues and picks com.app.Player. With collection off,
     * or with no BatteryAop frame, the name stays empty and, when off, the stack is the text
     * "disable".
     */
    public static Pair<String, String> getCallerInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8755985)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8755985);
        } else {
            String callerClassName = "";
            String stack = null;
            if (refreshStackEnabled(context)) {
                StringBuilder builder = new StringBuilder();
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                boolean found = false;

                for (int index = 0; index < stackTrace.length; ++index) {
                    builder.append(stackTrace[index].toString()).append("\n");
                    // 取 BatteryAop 之后的第一个调用方类名
                    if (!found && stackTrace[index].getClassName().contains(".aop.BatteryAop")) {
                        String className = stackTrace[index + 1].getClassName();
                        if (!className.contains(".aop.BatteryAop")) {
                            found = true;
                            callerClassName = className;
                        }
                    }
                }

                stack = builder.toString();

            } else {
                stack = "disable";
            }

            return new Pair<>(callerClassName, stack);
        }
    }

    /**
     * Removes stored wake-lock reasons (type 4) whose wakeLock field equals the Gson JSON of this
     * lock. The match compares whole JSON strings, so the lock must serialize exactly as it did
     * when recordWakeLockTimeout stored it.
     */
    public static void recordWakeLock(PowerManager.WakeLock wakeLock) {
        if (PatchProxy.isSupport(new Object[]{wakeLock}, null, changeQuickRedirect, 7858438)) {
            PatchProxy.accessDispatch(new Object[]{wakeLock}, null, changeQuickRedirect, 7858438);
        } else if (enabled) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("component", getCurrentComponent());
            params.put("wakeLock", (new Gson()).toJson(wakeLock));
            removeReasonsForType(4, params);
        }
    }

    /**
     * Stores a type 4 reason holding the timeout and the same Gson JSON that recordWakeLock later
     * compares against.
     */
    public static void recordWakeLockTimeout(PowerManager.WakeLock wakeLock, long timeout) {
        if (PatchProxy.isSupport(new Object[]{wakeLock, timeout}, null, changeQuickRedirect, 14113785)) {
            PatchProxy.accessDispatch(new Object[]{wakeLock, timeout}, null, changeQuickRedirect, 14113785);
        } else if (enabled) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("timeout", timeout);
            params.put("wakeLock", (new Gson()).toJson(wakeLock));
            recordKeepAlive(4, params);
        }
    }

    /**
     * Adds the caller component and creator uid to the caller's own params map, then removes
     * stored alarm reasons (type 3) through isAlarmMatch; with a null pendingIntent nothing
     * happens.
     */
    public static void recordAlarm(PendingIntent pendingIntent, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{pendingIntent, params}, null, changeQuickRedirect, 4631699)) {
            PatchProxy.accessDispatch(new Object[]{pendingIntent, params}, null, changeQuickRedirect, 4631699);
        } else if (enabled) {
            if (pendingIntent != null) {
                params.put("component", getCurrentComponent());
                params.put("creatorUid", pendingIntent.getCreatorUid());
                removeReasonsForType(3, params);
            }

        }
    }

    /**
     * A null wakeLock in params never matches, so such a call removes nothing.
     */
    public static boolean isWakeLockNeedDeleted(KeepAliveInfo.AliveReason reason, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, params}, null, changeQuickRedirect, 4494692)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, params}, null, changeQuickRedirect, 4494692);
        } else {
            String wakeLock = (String) params.get("wakeLock");
            boolean matched = wakeLock != null && wakeLock.equals(reason.extra.get("wakeLock"));
            if (!matched) {
                XLogger.debugArgs(TAG, "isWakeLockNeedDeleted 保活记录不删除：不是同一个WakeLock", "，className:", params.get("component"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
            }

            return matched;
        }
    }

    /**
     * Removes an alarm reason only when both alarmManager strings are equal and the stored trigger
     * time has not yet passed. The cast expects the stored trigger time to come back as a Double;
     * a missing value never matches.
     */
    public static boolean isAlarmMatch(KeepAliveInfo.AliveReason reason, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, params}, null, changeQuickRedirect, 11417337)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, params}, null, changeQuickRedirect, 11417337);
        } else {
            String alarmManager = (String) params.get("alarmManager");
            if (alarmManager != null && alarmManager.equals(reason.extra.get("alarmManager"))) {
                Double triggerAtMillis = (Double) reason.extra.get("triggerAtMillis");
                // 小于该时间戳的触发时间按开机时长计算，否则按系统时间计算
                long now = triggerAtMillis != null && triggerAtMillis < 1.7040384E12D ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
                // Equal times count as not yet passed and still match.
                boolean matched = triggerAtMillis != null && now <= triggerAtMillis;
                if (!matched) {
                    XLogger.debugArgs(TAG, "isAlarmManagerNeedDeleted 保活记录不删除：取消无效", "，className:", params.get("component"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
                }

                return matched;
            } else {
                XLogger.debugArgs(TAG, "isAlarmManagerNeedDeleted 保活记录不删除，不是同一个AlarmManager:", reason.extra.get("alarmManager"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
                return false;
            }
        }
    }

    /**
     * Compares player string forms only; a missing mediaPlayer in params never matches.
     */
    public static boolean isMediaPlayerNeedDeleted(KeepAliveInfo.AliveReason reason, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, params}, null, changeQuickRedirect, 3491851)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, params}, null, changeQuickRedirect, 3491851);
        } else {
            String mediaPlayer = (String) params.get("mediaPlayer");
            boolean matched = mediaPlayer != null && mediaPlayer.equals(reason.extra.get("mediaPlayer"));
            if (!matched) {
                XLogger.debugArgs(TAG, "isMediaPlayerNeedDeleted 保活记录不删除：不是同一个播放器对象", "，mediaPlayer:", reason.extra.get("mediaPlayer"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
            }

            return matched;
        }
    }

    /**
     * Shared by service and activity removals; a null component never matches, and neither does a
     * stored reason without a component.
     */
    public static boolean isComponentEqual(KeepAliveInfo.AliveReason reason, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, params}, null, changeQuickRedirect, 12186170)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, params}, null, changeQuickRedirect, 12186170);
        } else {
            String component = (String) params.get("component");
            boolean matched = component != null && component.equals(reason.extra.get("component"));
            if (!matched) {
                XLogger.debugArgs(TAG, "isComponentEqual 保活记录不删除：组件名不相等", "，reason:", reason.extra.get("reason"), "，className:", params.get("component"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
            }

            return matched;
        }
    }

    /**
     * recordJobSchedule stores jobId through String.valueOf, so both sides are strings and equal
     * ids compare equal here.
     */
    public static boolean isJobSchedulerNeedDeleted(KeepAliveInfo.AliveReason reason, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, params}, null, changeQuickRedirect, 13147117)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, params}, null, changeQuickRedirect, 13147117);
        } else {
            String jobId = (String) params.get("jobId");
            boolean matched = jobId != null && jobId.equals(reason.extra.get("jobId"));
            if (!matched) {
                XLogger.debugArgs(TAG, "isJobSchedulerNeedDeleted 保活记录不删除：jobId不相等", "，className:", params.get("component"), ", time:", TimeUtil.formatTimeStamp(reason.ts));
            }

            return matched;
        }
    }

    /**
     * Builds and stores one reason on the executor. The timestamp is taken before queuing, so time
     * spent waiting in the queue is not counted. The worker reloads the enable flag, so a reason
     * whose task runs after the feature is switched off is dropped.
     */
    public static void recordKeepAliveReason(final Context context, final int type, final String component, final String stack, final Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{context, type, component, stack, extras}, null, changeQuickRedirect, 3177006)) {
            PatchProxy.accessDispatch(new Object[]{context, type, component, stack, extras}, null, changeQuickRedirect, 3177006);
        } else {
            final long timestamp = System.currentTimeMillis();
            submitTask(new Runnable() {
                @Override
                public void run() {
                    if (KeepAliveRecorder.refreshEnabled(context)) {
                        KeepAliveInfo.AliveReason reason = new KeepAliveInfo.AliveReason(timestamp);
                        // The type is assigned inside the argument, before the name lookup;
                        // matchesReason later compares this field.
                        reason.addExtra("reason", ApplicationKeepAliveInfo.getReasonName(reason.type = type));
                        reason.addExtra("component", component);
                        // A null or empty stack is stored as the text "null".
                        reason.addExtra("stack", TextUtils.isEmpty(stack) ? "null" : stack);
                        // The foreground activity is read when the task runs on the worker, not
                        // when the event happened.
                        reason.addExtra("foregroundActivity", ActivityLifecycleHelper.getInstance().getForegroundActivityName());
                        // Extras are added after the fixed fields; a null or empty map adds
                        // nothing.
                        if (extras != null && !extras.isEmpty()) {
                            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                                reason.addExtra(entry.getKey(), entry.getValue());
                            }
                        }

                        XLogger.infoArgs(KeepAliveRecorder.TAG, "recordProcessKeepAliveSourceInfo 记录保活原因:", reason);
                        ProcessStorageUtils.addProcessKeepAliveInfo(context, reason);
                    }
                }
            });
        }
    }

    /**
     * Runs on the executor, so it is ordered after any earlier addStartPlayMediaInfo for the same
     * player and cannot be undone by an add submitted before it.
     */
    public static void removeMediaInfo(final String mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, null, changeQuickRedirect, 12560836)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, null, changeQuickRedirect, 12560836);
        } else {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    KeepAliveRecorder.getMediaInfoMap().remove(mediaPlayer);
                    XLogger.debugArgs(TAG, "removeStopPlayMediaInfo 移除播放记录:", mediaPlayer, "，移除后mediaInfoMap 大小:", KeepAliveRecorder.getMediaInfoMap().size());
                }
            });
        }
    }

    public static void removeMediaPlayer(MediaPlayer player) {
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, 11847448)) {
            PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, 11847448);
        } else {
            // Uses the player's string form, the same key recordMediaPlayerInfo stores under.
            removeMediaInfo(player.toString());
        }
    }

    /**
     * Collects the expired reasons for the current process, sends the full report, sends the trace
     * report only when sampled, and then deletes the collected records. Collection and deletion
     * use the same now and expireSeconds, so every reported record is deleted, along with expired
     * records that had no reasons at all.
     */
    public static void reportKeepAliveInfo(Context context, long bgDuration, double expireSeconds) {
        if (PatchProxy.isSupport(new Object[]{context, bgDuration, expireSeconds}, null, changeQuickRedirect, 3268512)) {
            PatchProxy.accessDispatch(new Object[]{context, bgDuration, expireSeconds}, null, changeQuickRedirect, 3268512);
        } else if (!refreshEnabled(context)) {
            XLogger.info(TAG, "reportProcessKeepAliveInfo 保活监控总开关未开，直接返回");
        } else {
            long now = System.currentTimeMillis();
            String processName = ProcessUtils.getCurrentProcessName();

            Map<String, Map<String, Pair<Integer, List<String>>>> reasonMap = new HashMap<>();
            JSONArray reasons = collectKeepAliveReasons(context, processName, now, expireSeconds, reasonMap);
            // Also covers collectKeepAliveReasons returning null, since reasonMap is then left
            // empty.
            if (!reasonMap.isEmpty()) {

                JSONObject report = new JSONObject();
                // Truncates to whole seconds, so 90,500 ms becomes 90.
                long bgSeconds = TimeUnit.MILLISECONDS.toSeconds(bgDuration);

                // -1 when no cold start time was stored for this process; it is formatted as it
                // is.
                long coldStartTime = ProcessStorageUtils.getLong(context, "last_cold_start_time_" + processName, -1L);

                try {

                    JSONObject processInfo = new JSONObject();
                    processInfo.put("bgLongActivityTime", bgSeconds);
                    processInfo.put("processInitTime", TimeUtil.formatTimeStamp(coldStartTime));
                    processInfo.put("reportTime", TimeUtil.formatTimeStamp(System.currentTimeMillis()));
                    processInfo.put("aliveReason", reasons);
                    report.put(processName, processInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LinkedHashMap<String, Object> tags = new LinkedHashMap<>();
                tags.put("date", TimeUtil.formatTimeStamp(now));

                // The full report is sent on every non-empty run; only the trace report below
                // depends on sampling.
                BatteryReportUtils.reportKeepAlive(bgSeconds, tags, report.toString());
                if (shouldSample(context)) {
                    BatteryReportUtils.reportTraceInfo(reasonMap, tags, "mobile.battery.keepalive.exception", topStack);
                }
                else {
                    XLogger.infoArgs(TAG, "reportProcessKeepAliveInfo 未命中采样，不上报保活数据至Perf，采样率:", sampleRate, "，进程:", processName);
                }
                // Clearing and the reset of the top fields happen whether or not the sample hit,
                // so the next report starts from fresh totals.
                clearOldKeepAliveInfo(context, processName, now, expireSeconds);
                topStack = "";
                topCount = 0;
            }
            else {
                XLogger.infoArgs(TAG, "reportProcessKeepAliveInfo 保活信息为空，不上报保活数据，进程:", processName);
            }


        }
    }


    /**
     * True when Math.random() is at or below the reloaded rate: a rate of 0.1 passes about one
     * call in ten, 1.0 always passes, and -1 never does.
     */
    public static boolean shouldSample(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16082906)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16082906);
        } else {
            return !(Math.random() <= refreshSampleRate(context)) ? false : true;
        }
    }

    /**
     * Each call registers a new callbacks object, so a second call would deliver every lifecycle
     * event twice.
     */
    public static void registerLifecycle(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 4816106)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 4816106);
        } else {
            application.registerActivityLifecycleCallbacks(new KeepAliveLifecycleCallbacks());
        }
    }

    /**
     * Walks the stored records of one process and returns the JSON of every reason in records that
     * have reasons and have been in the background for at least expireSeconds, while filling
     * reasonMap. The background time falls back to the record's ts when lastOnBackgroundTime is 0.
     * Seconds are truncated, so with expireSeconds 7200 a gap of 7,199,999 ms counts as 7199 and
     * the record is skipped. With no stored records it returns null; otherwise it returns an array
     * that may be empty.
     */
    public static JSONArray collectKeepAliveReasons(Context context, String processName, long now, double expireSeconds, Map<String, Map<String, Pair<Integer, List<String>>>> reasonMap) {
        if (PatchProxy.isSupport(new Object[]{context, processName, now, expireSeconds, reasonMap}, null, changeQuickRedirect, 14493230)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{context, processName, now, expireSeconds, reasonMap}, null, changeQuickRedirect, 14493230);
        } else {
            List<KeepAliveInfo> infoList = ProcessStorageUtils.getKeepAliveInfosByProcess(context, processName);
            if (infoList.isEmpty()) {
                return null;
            } else {
                JSONArray array = new JSONArray();
                Iterator<KeepAliveInfo> infoIterator = infoList.iterator();

                while (true) {
                    KeepAliveInfo info;
                    long backgroundTime;
                    do {
                        do {
                            if (!infoIterator.hasNext()) {
                                return array;
                            }

                            info = infoIterator.next();
                            backgroundTime = info.lastOnBackgroundTime == 0L ? info.ts : info.lastOnBackgroundTime;
                        } while (info.aliveReasonList.isEmpty());
                        // 进入后台未满 expireSeconds 秒的记录不上报
                    } while (TimeUnit.MILLISECONDS.toSeconds(now - backgroundTime) < expireSeconds);

                    // Each reason goes both into the aggregate map and, as its own JSON object,
                    // into the array.
                    for (KeepAliveInfo.AliveReason reason : info.aliveReasonList) {
                        aggregateReason(reason, reasonMap);
                        JSONObject reasonJson = reasonToJson(info, reason);
                        array.put(reasonJson);
                    }
                }
            }
        }
    }

    /**
     * Writes the timestamp list and the two formatted lifecycle times, then every extra; because
     * extras are put last, an extra with the same key replaces the fixed field.
     */
    public static JSONObject reasonToJson(KeepAliveInfo info, KeepAliveInfo.AliveReason reason) {
        if (PatchProxy.isSupport(new Object[]{info, reason}, null, changeQuickRedirect, 14077810)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{info, reason}, null, changeQuickRedirect, 14077810);
        } else {
            JSONObject object = new JSONObject();

            try {
                object.put("time", reason.tsList);
                // A record that never went to the background has 0 here, which is formatted as it
                // is.
                object.put("lastOnBackgroundTime", TimeUtil.formatTimeStamp(info.lastOnBackgroundTime));
                object.put("lastOnForegroundTime", TimeUtil.formatTimeStamp(info.lastOnForegroundTime));

                for (Map.Entry<String, Object> entry : reason.extra.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object;
        }
    }

    /**
     * Records a job scheduling as a type 5 reason. The component is the job's service class, not
     * the stack-derived caller. The jobId is stored as a string so removeJobReasons can compare
     * it. flexMillis is kept only for non-periodic jobs on API 24 and up, and
     * isRequireBatteryNotLow only on API 26 and up.
     */
    public static void recordJobSchedule(JobInfo jobInfo) {
        if (PatchProxy.isSupport(new Object[]{jobInfo}, null, changeQuickRedirect, 3826964)) {
            PatchProxy.accessDispatch(new Object[]{jobInfo}, null, changeQuickRedirect, 3826964);
        } else if (enabled) {
            if (jobInfo != null) {
                int sdkInt = Build.VERSION.SDK_INT;
                Context context = Metrics.getInstance().getContext();

                String stack = refreshStackEnabled(context) ? Log.getStackTraceString(new Throwable()) : "disable";

                Map<String, Object> params = new HashMap<>();
                params.put("jobId", String.valueOf(jobInfo.getId()));
                params.put("isPeriodic", jobInfo.isPeriodic());
                if (jobInfo.isPeriodic()) {
                    params.put("intervalMillis", jobInfo.getIntervalMillis());
                } else if (sdkInt >= 24) {
                    params.put("flexMillis", jobInfo.getFlexMillis());
                }

                params.put("isRequireDeviceIdle", jobInfo.isRequireDeviceIdle());
                params.put("isRequireCharging", jobInfo.isRequireCharging());
                params.put("isPersisted", jobInfo.isPersisted());
                if (sdkInt >= 26) {
                    params.put("isRequireBatteryNotLow", jobInfo.isRequireBatteryNotLow());
                }

                params.put("minLatencyMillis", jobInfo.getMinLatencyMillis());
                params.put("maxExecutionDelayMillis", jobInfo.getMaxExecutionDelayMillis());
                recordKeepAliveReason(context, 5, jobInfo.getService().getClassName(), stack, params);
            }
        }
    }

    /**
     * Only the jobId decides the match; the component is put into params but
     * isJobSchedulerNeedDeleted reads it only for logging.
     */
    public static void removeJobReasons(JobInfo jobInfo) {
        if (PatchProxy.isSupport(new Object[]{jobInfo}, null, changeQuickRedirect, 3916549)) {
            PatchProxy.accessDispatch(new Object[]{jobInfo}, null, changeQuickRedirect, 3916549);
        } else if (enabled) {
            if (jobInfo != null) {
                String className = jobInfo.getService().getClassName();
                Map<String, Object> params = new HashMap<>();
                params.put("component", className);
                params.put("jobId", String.valueOf(jobInfo.getId()));
                removeReasonsForType(5, params);
            }
        }
    }

    /**
     * Maps the four AlarmManager type constants to their names, with anything else named UNKNOWN,
     * adds them to the caller's params map and stores a type 3 reason. pendingIntent is
     * dereferenced without a check, so callers must pass one.
     */
    public static void recordAlarmSet(int type, long triggerAtMillis, PendingIntent pendingIntent, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{type, triggerAtMillis, pendingIntent, params}, null, changeQuickRedirect, 1798684)) {
            PatchProxy.accessDispatch(new Object[]{type, triggerAtMillis, pendingIntent, params}, null, changeQuickRedirect, 1798684);
        } else if (enabled) {
            String typeName;
            switch (type) {
                case 0:
                    typeName = "RTC_WAKEUP";
                    break;
                case 1:
                    typeName = "RTC";
                    break;
                case 2:
                    typeName = "ELAPSED_REALTIME_WAKEUP";
                    break;
                case 3:
                    typeName = "ELAPSED_REALTIME";
                    break;
                default:
                    typeName = "UNKNOWN";
            }

            params.put("type", typeName);
            params.put("triggerAtMillis", triggerAtMillis);
            params.put("creatorPackage", pendingIntent.getCreatorPackage());
            params.put("creatorUid", pendingIntent.getCreatorUid());
            recordKeepAlive(3, params);
        }
    }

    /**
     * The same map is passed to both paths. Both tasks run on the one executor in submission
     * order, so for a player not yet tracked the reason stored later also carries the count and
     * time fields the media task added to this map.
     */
    public static void recordMediaInfoStart(Map<String, Object> mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{mediaInfo}, null, changeQuickRedirect, 9750611)) {
            PatchProxy.accessDispatch(new Object[]{mediaInfo}, null, changeQuickRedirect, 9750611);
        } else {
            if (mediaMonitor) {
                addStartPlayMediaInfo(mediaInfo);
            }

            if (enabled) {
                recordKeepAlive(1, mediaInfo);
            }
        }
    }

    /**
     * Builds a fresh map for the media monitor, keyed by the player's string form, with its
     * looping state.
     */
    public static void recordMediaPlayerInfo(MediaPlayer player) {
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, 2836734)) {
            PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, 2836734);
        } else if (player != null) {
            HashMap<String, Object> mediaInfo = new HashMap<>();
            mediaInfo.put("mediaPlayer", player.toString());
            mediaInfo.put("isLooping", player.isLooping());
            addStartPlayMediaInfo(mediaInfo);
        }
    }

    /**
     * The monitor entry and the keep-alive reason use separate maps, so the fields added to the
     * monitor entry do not reach the stored reason.
     */
    public static void recordMediaPlayerStart(MediaPlayer player) {
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, 1173992)) {
            PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, 1173992);
        } else {
            if (mediaMonitor) {
                recordMediaPlayerInfo(player);
            }

            if (enabled) {
                if (player != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("mediaType", "MediaPlayer");
                    params.put("mediaPlayer", player.toString());
                    params.put("isLooping", player.isLooping());
                    recordKeepAlive(1, params);
                }

            }
        }
    }

    /**
     * Clears the monitor entry and, when enabled, every stored type 1 reason for this player; the
     * component is put into params but media matching compares only mediaPlayer.
     */
    public static void onMediaPlayerCompletion(MediaPlayer player) {
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, 4216143)) {
            PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, 4216143);
        } else {
            if (mediaMonitor) {
                removeMediaPlayer(player);
            }

            if (enabled) {
                if (player != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("mediaPlayer", player.toString());
                    params.put("component", getCurrentComponent());
                    removeReasonsForType(1, params);
                }

            }
        }
    }

    /**
     * Adds the current component to the caller's map before the removal is queued; the removal
     * itself matches on mediaPlayer.
     */
    public static void recordMediaInfoStop(Map<String, Object> mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{mediaInfo}, null, changeQuickRedirect, 9194253)) {
            PatchProxy.accessDispatch(new Object[]{mediaInfo}, null, changeQuickRedirect, 9194253);
        } else {
            if (mediaMonitor) {
                removeMediaInfo((String) mediaInfo.get("mediaPlayer"));
            }

            if (enabled) {
                mediaInfo.put("component", getCurrentComponent());
                removeReasonsForType(1, mediaInfo);
            }
        }
    }

    /**
     * Uses the service class as the component and the application as the context for storage.
     */
    public static void recordServiceStart(Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, 2932000)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, 2932000);
        } else if (enabled) {
            if (service != null) {

                String stack = refreshStackEnabled(service.getApplication()) ? Log.getStackTraceString(new Throwable()) : "disable";

                recordKeepAliveReason(service.getApplication(), 0, service.getClass().getName(), stack, null);
            }
        }
    }

    /**
     * The removal scans every stored process and record, so every type 0 reason of this service
     * class is cleared, not only the latest one.
     */
    public static void removeServiceReasons(Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, 9419625)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, 9419625);
        } else if (enabled) {
            if (service != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("component", service.getClass().getName());
                removeReasonsAsync(service.getApplication(), 0, params);
            }
        }
    }

    /**
     * Clears every stored activity reason (type 2) for this activity class.
     */
    public static void removeActivityReasons(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 15545572)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 15545572);
        } else if (enabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("component", activity.getClass().getName());
            removeReasonsAsync(activity.getApplicationContext(), 2, params);
        }
    }

    /**
     * Adds the class to activityClassNames so that its later destroy removes the reason; the
     * stored action may be null when the intent has none.
     */
    public static void recordActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 3444291)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 3444291);
        } else if (enabled) {
            activityClassNames.add(activity.getClass().getName());
            Context context = activity.getApplicationContext();
            String stack;
            if (refreshStackEnabled(context)) {
                stack = Log.getStackTraceString(new Throwable());
            }
            else {
                stack = "disable";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", activity.getIntent().getAction());
            recordKeepAliveReason(context, 2, activity.getClass().getName(), stack, params);
        }
    }

    /**
     * Resolves the intent to a service through PackageManager and clears type 0 reasons for that
     * service's class; an intent that resolves to nothing leaves every reason in place.
     */
    public static void removeServiceByIntent(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 5967580)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 5967580);
        } else if (enabled) {
            if (intent != null) {
                ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
                if (resolveInfo != null) {
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    if (serviceInfo != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("component", serviceInfo.name);
                        removeReasonsAsync(context, 0, params);
                    }
                }
            }
        }
    }

    /**
     * Uses a non-short-circuit OR so every record is processed even after one has changed; returns
     * true if any reason was removed, which tells the caller a save is needed.
     */
    public static boolean removeMatchedInLists(List<KeepAliveInfo> infoList, int type, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{infoList, type, params}, null, changeQuickRedirect, 14331733)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{infoList, type, params}, null, changeQuickRedirect, 14331733);
        } else {
            boolean removed = false;

            for (KeepAliveInfo info : infoList) {
                if (!info.aliveReasonList.isEmpty()) {
                    removed |= removeMatchedReasons(info, type, params);
                }
            }

            return removed;
        }
    }

    /**
     * On the executor, a new key stores the caller's map itself with count 1 and equal firstTime
     * and lastTime. A known key bumps the count and lastTime on the map already stored and
     * discards the new one. For example, a second start 30 s later gives count 2 with firstTime
     * unchanged. A null mediaPlayer becomes the key "null".
     */
    public static void addStartPlayMediaInfo(final Map<String, Object> mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{mediaInfo}, null, changeQuickRedirect, 4798109)) {
            PatchProxy.accessDispatch(new Object[]{mediaInfo}, null, changeQuickRedirect, 4798109);
        } else {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    Map info = mediaInfo;
                    if (info == null) {
                        return;
                    } else {
                        String key = String.valueOf(info.get("mediaPlayer"));
                        if (KeepAliveRecorder.getMediaInfoMap().containsKey(key)) {
                            info = (Map) KeepAliveRecorder.getMediaInfoMap().get(key);
                            if (info == null) {
                                return;
                            }

                            Integer count = (Integer) info.get("count");
                            // An entry without a count keeps no count but still gets its lastTime
                            // refreshed.
                            if (count != null) {
                                info.put("count", count + 1);
                            }

                            info.put("lastTime", System.currentTimeMillis());
                        } else {
                            info.put("count", 1);
                            info.put("firstTime", System.currentTimeMillis());
                            info.put("lastTime", System.currentTimeMillis());
                        }

                        KeepAliveRecorder.getMediaInfoMap().put(key, info);
                        XLogger.debugArgs(KeepAliveRecorder.TAG, "addStartPlayMediaInfo 添加播放记录:", info, "，添加后mediaInfoMap 大小:", KeepAliveRecorder.getMediaInfoMap().size());
                        // This is the only place in this class that runs the expiry sweep, so
                        // entries age out only when some later start is recorded.
                        KeepAliveRecorder.scheduleCleanupNow();
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread. Entries whose lastTime is a Long more than 60000
     * ms old are removed; exactly 60000 ms is kept, and entries without a Long lastTime never
     * expire. Keys are gathered first and removed in a second pass.
     */
    public static void scheduleCleanup() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10490946)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10490946);
        } else {
            if (!mediaInfoMap.isEmpty()) {
                long now = System.currentTimeMillis();
                List<String> expiredKeys = new ArrayList<>();

                for (Map.Entry<String, Map<String, Object>> entry : mediaInfoMap.entrySet()) {
                    Map<String, Object> info = entry.getValue();
                    if (info != null) {
                        Object lastTime = info.get("lastTime");
                        if (lastTime instanceof Long && now - (Long) lastTime > 60000L) {
                            expiredKeys.add(entry.getKey());
                        }
                    }
                }

                for (String key : expiredKeys) {
                    mediaInfoMap.remove(key);
                    XLogger.debugArgs(TAG, "cleanExpiredMediaInfo 清理过期数据，key为:", key);
                }
            }

        }
    }

    /**
     * Forwards to recordActivity, which checks the enable flag itself.
     */
    public static void recordActivityWhileIdle(Activity activity) {
        recordActivity(activity);
    }

    /**
     * Deletes records of this process whose ts is earlier than the given cold start time: with a
     * cold start of 1000, a record at 900 is removed and one at 1000 stays. -1 means no cold start
     * time is known, and nothing is removed.
     */
    public static void clearStaleKeepAliveInfo(final Context context, final String processName, final long coldStartTime) {
        if (PatchProxy.isSupport(new Object[]{context, processName, coldStartTime}, null, changeQuickRedirect, 9604844)) {
            PatchProxy.accessDispatch(new Object[]{context, processName, coldStartTime}, null, changeQuickRedirect, 9604844);
        } else if (coldStartTime == -1L) {
            XLogger.infoArgs(TAG, "clearKeepAliveInfo 当前进程冷启动时间记录为空，直接返回，进程名:", processName);
        } else {
            removeKeepAliveInfo(context, processName, new KeepAliveInfo.KeepAliveFilter() {
                @Override
                public boolean matches(KeepAliveInfo info) {
                    boolean stale = coldStartTime > info.ts;
                    if (stale) {
                        XLogger.infoArgs(KeepAliveRecorder.TAG, "clearKeepAliveInfo 进程:", processName, "，删除非本次启动时间记录的保活信息:", info);
                    }

                    return stale;
                }
            });
        }
    }

    /**
     * Deletes records whose background time, or ts when that is 0, is at least expireSeconds old,
     * using the same truncated seconds as collectKeepAliveReasons. The log divides by 3600 only to
     * show the window in hours.
     */
    public static void clearOldKeepAliveInfo(final Context context, final String processName, final long now, final double expireSeconds) {
        if (PatchProxy.isSupport(new Object[]{context, processName, now, expireSeconds}, null, changeQuickRedirect, 4346947)) {
            PatchProxy.accessDispatch(new Object[]{context, processName, now, expireSeconds}, null, changeQuickRedirect, 4346947);
        } else {
            removeKeepAliveInfo(context, processName, new KeepAliveInfo.KeepAliveFilter() {
                @Override
                public boolean matches(KeepAliveInfo info) {
                    long backgroundTime = info.lastOnBackgroundTime == 0L ? info.ts : info.lastOnBackgroundTime;
                    double elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(now - backgroundTime);
                    boolean expired = elapsedSeconds >= expireSeconds;
                    if (expired) {
                        XLogger.infoArgs(KeepAliveRecorder.TAG, "clearKeepAliveInfo 进程:", processName, "，删除", expireSeconds / 3600.0D, "小时之前的保活记录:", info);
                    }

                    return expired;
                }
            });
        }
    }

    /**
     * Loads the list, drops records the filter accepts, and saves only when something was dropped,
     * which avoids a write. It runs on the caller's thread rather than the executor.
     */
    public static void removeKeepAliveInfo(Context context, String processName, KeepAliveInfo.KeepAliveFilter filter) {
        if (PatchProxy.isSupport(new Object[]{context, processName, filter}, null, changeQuickRedirect, 3300658)) {
            PatchProxy.accessDispatch(new Object[]{context, processName, filter}, null, changeQuickRedirect, 3300658);
        } else {
            List<KeepAliveInfo> infoList = ProcessStorageUtils.getKeepAliveInfosByProcess(context, processName);
            if (infoList.isEmpty()) {
                XLogger.infoArgs(TAG, "clearKeepAliveInfo 当前进程保活记录为空，直接返回，进程名:", processName);
            } else {
                boolean removed = false;
                Iterator<KeepAliveInfo> iterator = infoList.iterator();

                while (iterator.hasNext()) {
                    KeepAliveInfo info = iterator.next();
                    if (filter.matches(info)) {
                        iterator.remove();
                        removed = true;
                    }
                }

                if (removed) {
                    ProcessStorageUtils.saveKeepAliveInfos(context, infoList, processName);
                }
            }
        }
    }

    /**
     * Because the executor has a single thread, queued record and remove tasks take effect in the
     * order they were submitted.
     */
    public static void submitTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 12363090)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 12363090);
        } else {
            if (executor == null) {
                executor = Jarvis.newSingleThreadExecutor("KeepAliveRecorder");
            }

            executor.execute(runnable);
        }
    }

    public static void runOnExecutor(Runnable runnable) {
        submitTask(runnable);
    }

    public static void removeDestroyedActivity(Activity activity) {
        removeActivityReasons(activity);
    }

    /**
     * Uses the context held by the Metrics instance, for callers that have none of their own.
     */
    public static void removeReasonsForType(int type, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{type, params}, null, changeQuickRedirect, 15717049)) {
            PatchProxy.accessDispatch(new Object[]{type, params}, null, changeQuickRedirect, 15717049);
        } else {
            removeReasonsAsync(Metrics.getInstance().getContext(), type, params);
        }
    }

    /**
     * On the worker, rechecks the enable flag, then walks every process name in the stored
     * keep-alive set and saves only those process lists that changed. With no stored set, nothing
     * is removed.
     */
    public static void removeReasonsAsync(final Context context, final int type, final Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, type, params}, null, changeQuickRedirect, 8102240)) {
            PatchProxy.accessDispatch(new Object[]{context, type, params}, null, changeQuickRedirect, 8102240);
        } else {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    if (KeepAliveRecorder.refreshEnabled(context)) {
                        Set<String> processNames = ProcessStorageUtils.getStringSet(context, "process_name_set_keep_alive");
                        if (processNames != null && !processNames.isEmpty()) {
                            for (String processName : processNames) {
                                List<KeepAliveInfo> infoList = ProcessStorageUtils.getKeepAliveInfosByProcess(context, processName);
                                if (!infoList.isEmpty() && KeepAliveRecorder.removeMatched(infoList, type, params)) {
                                    ProcessStorageUtils.saveKeepAliveInfos(context, infoList, processName);
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    public static boolean removeMatched(List list, int type, Map map) {
        return removeMatchedInLists(list, type, map);
    }

    /**
     * Removes every matching reason through the iterator, not just the first, so two identical
     * reasons for the same service both go.
     */
    public static boolean removeMatchedReasons(KeepAliveInfo info, int type, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{info, type, params}, null, changeQuickRedirect, 9183378)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info, type, params}, null, changeQuickRedirect, 9183378);
        } else {
            boolean removed = false;
            Iterator<KeepAliveInfo.AliveReason> iterator = info.aliveReasonList.iterator();

            while (iterator.hasNext()) {
                KeepAliveInfo.AliveReason reason = iterator.next();
                if (matchesReason(reason, type, params)) {
                    XLogger.infoArgs(TAG, "removeNeedDeletedKeepAliveReasons 成功删除保活记录:", reason);
                    iterator.remove();
                    removed = true;
                }
            }

            return removed;
        }
    }


    /**
     * A reason matches only when its type equals the given type and params are non-empty; with
     * empty or null params nothing ever matches. Types 0 and 2 compare the component, 1 the
     * player, 3 the alarm and its trigger time, 4 the wake lock JSON, and 5 the job id. Any other
     * type matches on type alone.
     */
    public static boolean matchesReason(KeepAliveInfo.AliveReason reason, int type, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{reason, type, params}, null, changeQuickRedirect, 2282205)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reason, type, params}, null, changeQuickRedirect, 2282205);
        } else if (reason.type == type && params != null && !params.isEmpty()) {
            if (type == 0 || type == 2) {
                return isComponentEqual(reason, params);
            } else if (type == 1) {
                return isMediaPlayerNeedDeleted(reason, params);
            } else if (type == 3) {
                return isAlarmMatch(reason, params);
            } else if (type == 4) {
                return isWakeLockNeedDeleted(reason, params);
            } else {
                return type == 5 ? isJobSchedulerNeedDeleted(reason, params) : true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the caller class found by getCallerInfo, which is empty when stack collection is off
     * or no BatteryAop frame is present.
     */
    public static String getCurrentComponent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9764285)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9764285);
        } else {
            Pair callerInfo = getCallerInfo(Metrics.getInstance().getContext());
            return (String) callerInfo.first;
        }
    }

    public static void scheduleCleanupNow() {
        scheduleCleanup();
    }

    /**
     * Returns null while monitoring is off or no entries exist. Otherwise it builds one object per
     * entry, with firstTime and lastTime formatted as timestamps. A key whose put fails is logged
     * and skipped, and the rest of the entry is still written.
     */
    public static JSONArray getMediaInfoJson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4037162)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4037162);
        } else {
            if (mediaMonitor) {
                if (!mediaInfoMap.isEmpty()) {
                    // 复制一份，避免遍历时被其他线程修改
                    ConcurrentHashMap<String, Map<String, Object>> snapshot = new ConcurrentHashMap<>(mediaInfoMap);
                    JSONArray array = new JSONArray();

                    for (Map<String, Object> info : snapshot.values()) {
                        JSONObject object = new JSONObject();

                        for (Map.Entry<String, Object> entry : info.entrySet()) {
                            try {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if ("firstTime".equals(key) || "lastTime".equals(key)) {
                                    // The cast expects a Long, as addStartPlayMediaInfo stores it.
                                    value = TimeUtil.formatTimeStamp((Long) value);
                                }

                                object.put(key, value);
                            } catch (JSONException e) {
                                XLogger.errorArgs(TAG, "getMediaInfoJSONArray error:", e.getLocalizedMessage());
                            }
                        }
                        array.put(object);
                    }
                    return array;
                }
            }

            return null;
        }
    }

    public static void setMediaMonitor(boolean monitor) {
        mediaMonitor = monitor;
    }

    public static ConcurrentHashMap getMediaInfoMap() {
        return mediaInfoMap;
    }

    public static Set getActivityClassNames() {
        return activityClassNames;
    }

    /**
     * Runs the app's own listener first, then a second listener that forwards the completion to
     * onMediaPlayerCompletion; a null original listener is skipped.
     */
    public static class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MediaPlayer.OnCompletionListener originalListener;
        public MediaPlayer.OnCompletionListener wrapperListener;

        public CompletionListenerWrapper(MediaPlayer.OnCompletionListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5936517)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5936517);
            } else {
                this.originalListener = listener;
                this.wrapperListener = new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        XLogger.debug(KeepAliveRecorder.TAG, "setOnCompletionListener onCompletion");
                        KeepAliveRecorder.onMediaPlayerCompletion(player);
                    }
                };
            }
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, 15736459)) {
                PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, 15736459);
            } else {
                if (this.originalListener != null) {
                    this.originalListener.onCompletion(player);
                }

                if (this.wrapperListener != null) {
                    this.wrapperListener.onCompletion(player);
                }

            }
        }
    }

    /**
     * Forwards two lifecycle events to the executor: starts while the screen is off are recorded
     * as activity reasons, and destroys clear them again; the other callbacks do nothing.
     */
    public static class KeepAliveLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;

        public KeepAliveLifecycleCallbacks() {
        }

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 860344)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 860344);
            } else {
                KeepAliveRecorder.runOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        // "power" is the system service name of PowerManager; a start while the
                        // device is not interactive counts as a keep-alive reason.
                        PowerManager powerManager = (PowerManager) activity.getSystemService("power");
                        if (powerManager != null && !powerManager.isInteractive()) {
                            KeepAliveRecorder.recordActivityWhileIdle(activity);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull final Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 16365706)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 16365706);
            } else {
                KeepAliveRecorder.runOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        if (KeepAliveRecorder.getActivityClassNames().contains(activity.getClass().getName())) {
                            KeepAliveRecorder.removeDestroyedActivity(activity);
                        }

                    }
                });
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }
    }
}
