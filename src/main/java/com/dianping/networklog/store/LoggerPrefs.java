/*
 * Caches over-size switches per type, last log times and log counts in concurrent maps, mirroring
 * each write to SharedPreferences when Logan has a context. saveAll flushes every cached entry at
 * once. The string keys of lastLogTimes and logCounts are used directly as preference keys, while
 * switch types are turned into keys by getPrefKey.
 */
package com.dianping.networklog.store;

import android.content.SharedPreferences;

import com.dianping.networklog.Logan;
import com.dianping.networklog.WarnLogManager;
import com.dianping.networklog.LoganConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * over_size开关，logCount 统计，日志时间戳，缓存在内存中并保存到SP 中
 */
public class LoggerPrefs {

    /**
     * 大文件日志开关，按类型缓存
     */
    public static final ConcurrentHashMap<Integer, Boolean> overSizeSwitches = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, Long> logCounts = new ConcurrentHashMap<>();

    /**
     * Only the switch for default type 99 is loaded here, and only if a context exists and
     * preference access is enabled.
     */
    public static void loadDefaultSwitch() {
        if (isContextReady()) {
            if (LoganConfig.isBabelSpEnabled()) {
                loadSwitch(99);
            }
        }
    }

    /**
     * 加载并缓存指定类型开关，SP中没有时默认开启
     */
    public static void loadSwitch(int type) {
        if (isContextReady()) {
            if (LoganConfig.isBabelSpEnabled()) {
                boolean isOn = PrefsHelper.getBoolean(Logan.getContext(), getPrefKey(type), true);
                overSizeSwitches.put(type, isOn);
            }
        }
    }

    public static void setSwitch(int type, boolean isOn) {
        // Unconfigured types share the type 99 switch. For example, type 7 with no space limit is
        // stored under sp_key_over_size_log_99.
        type = normalizeType(type);
        overSizeSwitches.put(type, isOn);
        if (isContextReady()) {
            PrefsHelper.putBoolean(Logan.getContext(), getPrefKey(type), isOn);
        }

        LogIndex.saveIndex();
    }

    /**
     * 设置最后一次日志时间
     */
    public static void setLastLogTime(String key, long time) {
        lastLogTimes.put(key, Long.valueOf(time));
        if (isContextReady()) {
            PrefsHelper.putLong(Logan.getContext(), key, time);
        }
    }

    /**
     * 仅在主进程中判断：当前时间与该key上次记录的时间不同则记录并返回true
     */
    public static boolean checkAndUpdateTime(final String key) {
        // Outside the main process this always returns false and leaves both the maps and the
        // preferences untouched.
        if (ProcessNames.isMainProcess(Logan.getContext())) {
            // 内存中没有时先从SP读取
            if (isContextReady()) {
                // The preference is read once per key, only while the map has no entry. After that
                // the in-memory value is authoritative.
                if (!lastLogTimes.containsKey(key) && LoganConfig.isBabelSpEnabled()) {
                    long l = PrefsHelper.getLong(Logan.getContext(), key);
                    lastLogTimes.put(key, l);
                }
            }

            long time = TimeUtils.now();
            // A key never loaded counts as time 0, so its first check returns true.
            long lastLogTime = lastLogTimes.containsKey(key) ? lastLogTimes.get(key) : 0;
            long seconds = time - lastLogTime;

            // 与上次记录的时间相同则不再更新
            boolean isFirstOfType = seconds != 0;

            if (isFirstOfType) {
                setLastLogTime(key, time);
            }

            return isFirstOfType;
        }
        return false;
    }

    /**
     * 未配置的类型归为默认类型99，小于1的类型原样返回
     */
    public static int normalizeType(int type) {
        // Zero and negative types, such as 0 or -3, are returned unchanged without consulting the
        // limits.
        if (type < 1) {
            return type;
        }

        Map<Integer, ?> map = LoganConfig.getTypeSpaceLimits();
        // A type is kept only if it has a configured space limit. For example, 5 stays 5 when
        // present, and anything else becomes 99.
        if (!map.containsKey(type)) {
            return 99;
        }

        return type;
    }

    public static void saveAll() {
        // Nothing cached means nothing to write, so the context check and editor creation are
        // skipped.
        if (overSizeSwitches.isEmpty() && lastLogTimes.isEmpty() && logCounts.isEmpty()) return;

        if (!isContextReady()) return;

        SharedPreferences.Editor editor = PrefsHelper.edit(Logan.getContext());
        if (editor == null) return;

        for (Map.Entry<Integer, Boolean> entry : overSizeSwitches.entrySet()) {
            editor.putBoolean(getPrefKey(entry.getKey()), entry.getValue());
        }

        for (Map.Entry<String, Long> entry : lastLogTimes.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, Long> entry : logCounts.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }

        // All entries go through one editor and one asynchronous apply, instead of one write per
        // value.
        editor.apply();
    }

    public static void setSwitchAndSave(int type, boolean isOn) {
        // Unlike setSwitch, the type is stored as given without normalization. So a value written
        // here is read back by isSwitchOnRaw, and isSwitchOn sees it only for configured types or
        // 99.
        overSizeSwitches.put(type, isOn);
        if (isContextReady()) {
            PrefsHelper.putBoolean(
                    Logan.getContext(), getPrefKey(type), isOn);
        }
        // Every switch change also asks the warn logger to reset its index if the day has changed.
        WarnLogManager.getInstance().getLogger().resetIndexIfNewDay();
    }

    public static void setLogCount(final String fileIndex, final long logCount) {
        logCounts.put(fileIndex, Long.valueOf(logCount));
        if (isContextReady()) {
            PrefsHelper.putLong(Logan.getContext(), fileIndex, logCount);
        }
    }

    public static boolean hasLogCount(final String fileIndex) {
        return logCounts.containsKey(fileIndex);
    }

    public static long getLogCount(final String fileIndex) {
        return logCounts.containsKey(fileIndex)
                ? logCounts.get(fileIndex)
                : 0L;
    }

    public static boolean isContextReady() {
        return Logan.getContext() != null;
    }

    public static boolean isSwitchOn(int type) {
        // Before any switch is loaded or set, every type reads as off.
        if (overSizeSwitches.size() == 0) return false;
        // The lookup goes through normalizeType, so an unconfigured type reports the type 99
        // switch.
        Boolean isOn = overSizeSwitches.get(normalizeType(type));
        return isOn == null ? false : isOn;
    }

    public static boolean isSwitchOnRaw(int type) {
        if (overSizeSwitches.size() == 0) return false;
        Boolean isOn = overSizeSwitches.get(type);
        return isOn == null ? false : isOn;
    }

    public static String getPrefKey(int type) {
        // The preference key embeds the type number. For example, type 99 gives
        // sp_key_over_size_log_99.
        return String.format(Locale.getDefault(), "sp_key_over_size_log_%d", type);
    }

}
