/*
 * Records, for one process, its cold-start time, a timestamp, the last background and foreground
 * times, and a list of reasons the process stayed alive, and renders all of it as JSON through
 * Gson. Callers build a KeepAliveInfo and pass AliveReason objects to addInfo, which folds repeats
 * of the same cause into one entry with a running count and a list of formatted times. The two
 * transition times are set separately through their setters. Every method first asks PatchProxy
 * whether a redirect is registered for its id in changeQuickRedirect; if so, the call goes to
 * accessDispatch and the body is skipped.
 */
package com.sankuai.battery.processkeepalive;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class KeepAliveInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String processName;
    public long currentColdStartTime;
    public long ts;
    public long lastOnBackgroundTime;
    public long lastOnForegroundTime;
    public List<AliveReason> aliveReasonList;

    /**
     * Only stores the three values. The background and foreground times stay 0 until their setters
     * run, and aliveReasonList stays null until addInfo runs.
     */
    public KeepAliveInfo(String processName, long coldStartTime, long ts) {
        if (PatchProxy.isSupport(new Object[]{processName, new Long(coldStartTime), new Long(ts)}, this, changeQuickRedirect, 8757422)) {
            PatchProxy.accessDispatch(new Object[]{processName, new Long(coldStartTime), new Long(ts)}, this, changeQuickRedirect, 8757422);
            return;
        }
        this.processName = processName;
        this.currentColdStartTime = coldStartTime;
        this.ts = ts;
    }

    /**
     * Merges the reason into an earlier entry when both are type 0 with equal component and stack,
     * or both are type 1 with equal mediaPlayer and stack. Example: a type 0 reason with component
     * "A" and stack "S" is stored with count 1. A second identical one updates the stored ts,
     * appends its formatted time to tsList and raises count to 2, and is itself not added.
     */
    public void addInfo(AliveReason reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 2371517)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 2371517);
            return;
        }
        // The list is created on first use, so it stays null, and Gson leaves it out, for a
        // process that never received a reason.
        if (aliveReasonList == null) {
            aliveReasonList = new ArrayList<>();
        }

        // 合并相同的保活时间
        String mergeKey = null;
        if (reason.type == 0) { // 一样的组件+堆栈只保留一条
            mergeKey = AliveReason.COMPONENT;
        } else if (1 == reason.type) {
            mergeKey = AliveReason.EXTRA_MEDIA_PLAYER;
        }
        if (mergeKey != null) {
            for (AliveReason existReason : aliveReasonList) {
                // A match needs a non-null keyword and a non-null stack on the new reason, so a
                // reason missing either is never merged and is appended as a new entry.
                if (existReason.type != reason.type) continue;
                String newKeywordValue = (String) reason.extra.get(mergeKey);
                String keywordValue = (String) existReason.extra.get(mergeKey);

                String newStackValue = (String) reason.extra.get(AliveReason.STACK);
                String stackValue = (String) existReason.extra.get(AliveReason.STACK);
                if (newKeywordValue != null && newKeywordValue.equals(keywordValue) && newStackValue != null && newStackValue.equals(stackValue)) {
                    existReason.ts = reason.ts;
                    existReason.tsList.add(TimeUtil.formatTimeStamp(reason.ts));

                    Number count = (Number) existReason.extra.get(AliveReason.EXTRA_COUNT);
                    // An entry without a count is taken as one occurrence, so its first merge
                    // writes 2.
                    int countValue = (null == count ? 1 : count.intValue());
                    existReason.extra.put(AliveReason.EXTRA_COUNT, countValue + 1);
                    return;
                }
            }
            // The first reason of a mergeable type starts its count at 1. Reasons of any other
            // type, such as the default -1, skip this block and are appended with no count.
            reason.addExtra(AliveReason.EXTRA_COUNT, 1);
        }

        aliveReasonList.add(reason);
    }

    public void setLastOnBackgroundTime(long lastOnBackgroundTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastOnBackgroundTime)}, this, changeQuickRedirect, 6910963)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastOnBackgroundTime)}, this, changeQuickRedirect, 6910963);
            return;
        }
        this.lastOnBackgroundTime = lastOnBackgroundTime;
    }

    public void setLastOnForegroundTime(long lastOnForegroundTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastOnForegroundTime)}, this, changeQuickRedirect, 7911533)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastOnForegroundTime)}, this, changeQuickRedirect, 7911533);
            return;
        }
        this.lastOnForegroundTime = lastOnForegroundTime;
    }

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9144364)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9144364);
        }
        // Gson writes the public instance fields, including the nested reasons; the static
        // changeQuickRedirect is skipped because Gson excludes static fields by default.
        return new Gson().toJson(this);
    }

    @Keep
    public static class AliveReason {
        public static final String EXTRA_CREATOR_UID = "creatorUid";
        public static final String EXTRA_FIRST_TIME = "firstTime";
        public static final String EXTRA_LAST_TIME = "lastTime";
        public static final String EXTRA_COUNT = "count";// 相同原因保活次数
        public static final String COMPONENT = "component";
        public static final String EXTRA_MEDIA_PLAYER = "mediaPlayer";
        public static final String EXTRA_MT_LIVE_BID = "mBid";//直播bid
        public static final String EXTRA_JOB_ID = "jobId";
        public static final String EXTRA_WAKELOCK = "wakeLock";
        public static final String EXTRA_ALARM_MANAGER = "alarmManager";
        public static final String EXTRA_TRIGGER_AT_MILLS = "triggerAtMillis";
        public static final String REASON = "reason";
        public static final String STACK = "stack";
        public static final String FOREGROUND_ACTIVITY = "foregroundActivity";
        public static final String EXTRA_MEDIA_TYPE = "mediaType";
        public static final String EXTRA_METHOD = "method";
        public long ts;
        public int type;
        public List<String> tsList;
        public Map<String, Object> extra;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * type starts at -1, which addInfo never merges, until the caller sets it. tsList starts
         * with this reason's own formatted time, so a merged entry keeps the time of every
         * occurrence.
         */
        public AliveReason(long ts) {
            if (PatchProxy.isSupport(new Object[]{new Long(ts)}, this, changeQuickRedirect, 15899313)) {
                PatchProxy.accessDispatch(new Object[]{new Long(ts)}, this, changeQuickRedirect, 15899313);
                return;
            }
            this.type = -1;
            this.ts = ts;
            if (tsList == null) {
                tsList = new ArrayList<>();
            }
            tsList.add(TimeUtil.formatTimeStamp(ts));
        }

        /**
         * The map is created on first call, so extra is null until then; a later value for the
         * same key replaces the earlier one.
         */
        public void addExtra(String key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 16669812)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 16669812);
                return;
            }
            if (this.extra == null) {
                this.extra = new HashMap<>();
            }
            this.extra.put(key, value);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 359978)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 359978);
            }
            return "AliveReason {" +
                    "type=" + ApplicationKeepAliveInfo.getTypeName(this.type) +
                    ", ts=" + TimeUtil.formatTimeStamp(this.ts) +
                    ", extra=" + this.extra +
                    '}';
        }
    }

    /**
     * A test applied to one KeepAliveInfo record, answering whether it matches.
     */
    public interface KeepAliveFilter {
        boolean matches(KeepAliveInfo keepAliveInfo);
    }
}
