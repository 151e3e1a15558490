/*
 * Records which Android processes started or were kept alive, and why, in a shared
 * "battery_monitor" key-value store. Each process keeps its records as Gson-serialized lists under
 * a key made of a prefix plus its process name, and caches its own lists in static fields that the
 * getters fill lazily from storage. Startup items first pass through tryAddStartupSourceInfo,
 * which links them to a recent start-source record from another process before they are grouped by
 * date and saved. Process-name sets list every process that has written records, and the plain
 * typed get/put wrappers share the same lazily created store.
 */
package com.sankuai.battery.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsController;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.processkeepalive.KeepAliveInfo;
import com.sankuai.battery.processstartup.StartupInfo;
import com.sankuai.battery.processstartup.StartupInfo.StartItem;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessStorageUtils {
    public static final String TAG = "StorageUtils";
    public static final String STORAGE_NAME = "battery_monitor";
    public static final Gson gson = new Gson();
    public static final String START_INFO_KEY_PREFIX = "process_start_info_";
    /**
     * Created on the first getStorageCenter call and reused afterwards, so the first context
     * passed wins.
     */
    public static CIPStorageCenter storageCenter;
    /**
     * Cache of the current process's startup records; the add and save methods replace it, and
     * getStartupInfos reloads it from storage whenever it is null or empty.
     */
    public static List<StartupInfo> startupInfos;
    /**
     * Cache of start-source records kept under one shared key for all processes, not a per-process
     * key.
     */
    public static List<StartupInfo> startSourceInfos;
    public static final String KEEP_ALIVE_INFO_KEY_PREFIX = "process_keep_alive_info_";
    public static final String START_SOURCE_INFO_KEY = "process_start_source_info";
    public static final String PROCESS_NAME_SET_KEY = "process_name_set";
    public static final String PROCESS_NAME_SET_KEEP_ALIVE_KEY = "process_name_set_keep_alive";
    public static final String LAST_COLD_START_DATE_KEY = "last_cold_start_date";
    public static final String LAST_COLD_START_TIME_KEY_PREFIX = "last_cold_start_time_";
    public static final String CURRENT_COLD_START_TIME_KEY_PREFIX = "current_cold_start_time_";
    /**
     * Cache of the current process's keep-alive records, loaded and replaced the same way as
     * startupInfos.
     */
    public static List<KeepAliveInfo> keepAliveInfos;

    /**
     * Falls back to the Metrics context when none is given. A record is made only once a current
     * cold-start time exists under the package-scoped key, and all reasons from one cold start go
     * into the single record whose currentColdStartTime matches. For example, two calls that both
     * read cold-start time 5000 add both reasons to the same entry. The whole list is then
     * rewritten under this process's key, and the process name is added to the keep-alive name
     * set.
     */
    public  static synchronized void addProcessKeepAliveInfo(Context context, KeepAliveInfo.AliveReason reason) {
        if (context == null) {
            context = Metrics.getInstance().getContext();
        }

        if (context == null) {
            return;
        }

        // 本次冷启动时间 若无本次冷启动时间，则忽略
        long coldStartTime = getLong(context, CURRENT_COLD_START_TIME_KEY_PREFIX + context.getPackageName(), -1L);
        if(coldStartTime == -1L){
            XLogger.info(TAG, "addProcessKeepAliveInfo \u672a\u83b7\u53d6\u5230\u672c\u6b21\u51b7\u542f\u65f6\u95f4\uff0c\u76f4\u63a5\u8fd4\u56de");
            return;
        }

        // The list returned here is the static cache itself, so adding to it changes the cache
        // before it is written back.
        keepAliveInfos = getKeepAliveInfos(context);
        if (keepAliveInfos == null) {
            keepAliveInfos = new ArrayList<>();
        }

        // 本次冷启动同一个进程只产生一份激活信息
        KeepAliveInfo info = null;
        for (KeepAliveInfo keepAliveInfo : keepAliveInfos) {
            if(keepAliveInfo.currentColdStartTime == coldStartTime){
                info = keepAliveInfo;
                break;
            }
        }
        if(info == null){
            info = new KeepAliveInfo(ProcessUtils.getCurrentProcessName(context), coldStartTime, System.currentTimeMillis());
            keepAliveInfos.add(info);
        }
        info.addInfo(reason);

        getStorageCenter(context).setObject(buildCurrentProcessKey(KEEP_ALIVE_INFO_KEY_PREFIX), keepAliveInfos, keepAliveInfoSerializer);
        addProcessName(context, PROCESS_NAME_SET_KEEP_ALIVE_KEY);
    }

    /* 当天不同进程不重复记录 */
    public synchronized static void addProcessStartupInfo(Context context, StartItem startItem) {
        tryAddStartupSourceInfo(context, startItem);
        XLogger.infoArgs(TAG, "addProcessStartupInfo startItem:", startItem);
        startupInfos = getStartupInfos(context);
        if (startupInfos == null) {
            startupInfos = new ArrayList<>();
        }
        StartupInfo startupInfo = null;
        String date = TimeUtil.currentDate();
        for (StartupInfo si : startupInfos) {
            if (TextUtils.equals(si.date, date)) {
                startupInfo = si;
                break;
            }
        }
        if (startupInfo == null) {
            startupInfo = new StartupInfo(ProcessUtils.getCurrentProcessName(context), date);
            startupInfos.add(startupInfo);
        }
        startupInfo.addInfo(startItem);
        // Labels the metrics controller with the item's string form when a controller exists; the
        // store write below happens either way.
        MetricsController pageTrack = MetricsRuntime.getInstance().getMetricsController();
        if (pageTrack != null) {
            pageTrack.setName(startItem.toString());
        }
        getStorageCenter(context).setObject(buildCurrentProcessKey(START_INFO_KEY_PREFIX), startupInfos, startupInfoSerializer);
        addProcessName(context, PROCESS_NAME_SET_KEY);
    }

    /**
     * Before adding, it drops null entries and any entry whose ts is earlier than the start of
     * today, so only today's records stay in storage. It reuses an entry only when its ts equals
     * exactly the start of today and its process name matches; otherwise it appends a new entry
     * for the current process and date.
     */
    public static synchronized void addStartSourceInfo(Context context, StartItem startItem) {
        startSourceInfos = getStartSourceInfos(context);
        if (startSourceInfos == null) {
            startSourceInfos = new ArrayList<>();
        }

        StartupInfo startupInfo = null;
        long todayStartTime = BatteryUtils.getTodayStartMillis();
        Iterator<StartupInfo> iterator = startSourceInfos.iterator();
        while (iterator.hasNext()) {
            StartupInfo si = iterator.next();
            if (si == null || si.ts < todayStartTime) {
                iterator.remove();
            } else if (si.ts == todayStartTime) {
                if (TextUtils.equals(si.processName, ProcessUtils.getCurrentProcessName())) {
                    startupInfo = si;
                }
            }
        }
        if (startupInfo == null) {
            startupInfo = new StartupInfo(ProcessUtils.getCurrentProcessName(), TimeUtil.currentDate());
            startSourceInfos.add(startupInfo);
        }

        startupInfo.addInfo(startItem);

        getStorageCenter(context).setObject(START_SOURCE_INFO_KEY, startSourceInfos, startupInfoSerializer);
    }

    /**
     * Reads from storage only when the cache is null or empty, so an empty stored list is read
     * again on every call. Callers get the shared cache, not a copy.
     */
    public static List<KeepAliveInfo> getKeepAliveInfos(Context context) {
        if(CollectionUtils.isEmpty(keepAliveInfos)) {
            keepAliveInfos = getStorageCenter(context).getObject(buildCurrentProcessKey(KEEP_ALIVE_INFO_KEY_PREFIX), keepAliveInfoSerializer, new ArrayList<KeepAliveInfo>());
        }
        return keepAliveInfos;
    }

    /**
     * Reads another process's list straight from storage, skipping the cache, and defaults to an
     * empty list.
     */
    public static List<KeepAliveInfo> getKeepAliveInfosByProcess(Context context, String processName) {
            return getStorageCenter(context).getObject(buildKey(KEEP_ALIVE_INFO_KEY_PREFIX, processName), keepAliveInfoSerializer, new ArrayList<KeepAliveInfo>());
    }

    /**
     * Example: prefix "process_keep_alive_info_" with current process "com.example:push" gives
     * "process_keep_alive_info_com.example:push".
     */
    public static String buildCurrentProcessKey(String keyPrefix) {
        return buildKey(keyPrefix, ProcessUtils.getCurrentProcessName());
    }

    public static String buildKey(String keyPrefix, String processName) {
        return keyPrefix + processName;
    }

    /**
     * On a parse failure it logs the raw data and returns an empty list, so readers never get
     * null. On a serialize failure it logs and returns null.
     */
    public static final StringConverter<List<StartupInfo>> startupInfoSerializer = new StringConverter<List<StartupInfo>>() {
        @Override
        public List<StartupInfo> deserializeFromString(String data) {
            List<StartupInfo> result = null;
            try {
                result = getGson().fromJson(data, new TypeToken<List<StartupInfo>>() {
                }.getType());
            } catch (Throwable e) {
                Logan.w("process_start_info_deserialize error, " + data, 3);
            }
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }

        @Override
        public String serializeAsString(List<StartupInfo> object) {
            try {
                return getGson().toJson(object, new TypeToken<List<StartupInfo>>() {
                }.getType());
            } catch (Throwable e) {
                Logan.w("process_start_info_serialize error, " + object, 3);
            }
            return null;
        }
    };
    /**
     * Deserializing falls back to an empty list the same way. Serializing has no catch, so a Gson
     * error reaches the caller.
     */
    public static final StringConverter<List<KeepAliveInfo>> keepAliveInfoSerializer = new StringConverter<List<KeepAliveInfo>>() {
        @Override
        public List<KeepAliveInfo> deserializeFromString(String data) {
            List<KeepAliveInfo> result = null;
            try {
                result = getGson().fromJson(data, new TypeToken<List<KeepAliveInfo>>() {
                }.getType());
            } catch (Throwable e) {
                // 解析失败时返回空列表
            }
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }

        @Override
        public String serializeAsString(List<KeepAliveInfo> object) {
            return getGson().toJson(object);
        }
    };

    public static Gson getGson() {
        return gson;
    }

    /**
     * The lazy creation is not synchronized, and later calls ignore their context argument.
     */
    public static CIPStorageCenter getStorageCenter(Context context) {
        if (storageCenter == null) {
            storageCenter = CIPStorageCenter.instance(context, STORAGE_NAME, 2);
        }
        return storageCenter;
    }

    /**
     * Looks for a stored start-source item that the current item most likely came from. The gap is
     * the current item's ts minus the source's ts, and it must be positive and below 20000 ms when
     * the current reason is 4, or below 10000 ms otherwise. For example, a source at ts 1000 and
     * an item at 8000 with reason 1 give 7000, which is inside the 10000 window.
     */
    public static synchronized void tryAddStartupSourceInfo(Context context, StartItem startItem) {
        // This local list shadows the static field, but getStartSourceInfos may still reload that
        // field.
        List<StartupInfo> startSourceInfos = getStartSourceInfos(context);
        if (CollectionUtils.isEmpty(startSourceInfos)) {
            return;
        }

        for (StartupInfo startupInfo : startSourceInfos) {
            if (CollectionUtils.isEmpty(startupInfo.startItems)) {
                continue;
            }

            for (StartItem si : startupInfo.startItems) {
                // A source logged after the item, or at the same ms, gives a duration of zero or
                // less and is skipped.
                long duration = startItem.ts - si.ts;
                long diff = startItem.reason == 4 ? 20000L : 10000L;
                if (duration > 0 && duration < diff) {
                    String currentProcessName = ProcessUtils.getCurrentProcessName();
                    String target_process = si.getExtra("target_process");
                    //如果目标进程不是当前进程，直接下一个
                    if (!TextUtils.equals(currentProcessName, target_process)) {
                        continue;
                    }
                    String sourceComponent = si.getExtra("source_component");

                    // 源组件匹配，或两者的启动原因均为 4
                    boolean isSource = false;
                    // Substring match: a component that contains the source component string
                    // counts as a match.
                    if (!TextUtils.isEmpty(sourceComponent) && startItem.component != null) {
                        if (startItem.component.contains(sourceComponent)) {
                            isSource = true;
                        }
                    }
                    if (startItem.reason == 4 && si.reason == 4) {
                        isSource = true;
                    }
                    if (isSource) {
                        XLogger.debugArgs(TAG, "tryAddStartupSourceInfo", ProcessUtils.getCurrentProcessName(), si);
                        // A component is only filled in from the source when it is empty or
                        // "component_unknown"; a known component is kept.
                        if(TextUtils.isEmpty(startItem.component) || TextUtils.equals("component_unknown",startItem.component)) {
                            startItem.component = sourceComponent;
                        }
                        startItem.addExtra("source_process", startupInfo.processName);
                        if (si.extra != null) {
                            // Copies every source extra except target_process. Keys already on the
                            // item are passed to addExtra again with the source's values.
                            for (Map.Entry<String, String> entry : si.extra.entrySet()) {
                                if (!TextUtils.equals("target_process", entry.getKey())) {
                                    startItem.addExtra(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        // Leaves only the inner loop. Later StartupInfo entries are still scanned
                        // and can add extras to the same item again.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes to the named process's key only for a non-null list. The cache is updated when the
     * name is the current process, even to null, which makes the next getStartupInfos reload from
     * storage.
     */
    public static synchronized void saveStartupInfos(Context context, List<StartupInfo> infos, String processName) {
        if (infos != null) {
            getStorageCenter(context).setObject(buildKey(START_INFO_KEY_PREFIX, processName), infos, startupInfoSerializer);
        }
        if (TextUtils.equals(ProcessUtils.getCurrentProcessName(), processName)) {
            startupInfos = infos;
        }
    }

    /**
     * Same rules as saveStartupInfos, applied to keep-alive records.
     */
    public static synchronized void saveKeepAliveInfos(Context context, List<KeepAliveInfo> infos, String processName) {
        if (infos != null) {
            getStorageCenter(context).setObject(buildKey(KEEP_ALIVE_INFO_KEY_PREFIX, processName), infos, keepAliveInfoSerializer);
        }
        if (TextUtils.equals(ProcessUtils.getCurrentProcessName(), processName)) {
            keepAliveInfos = infos;
        }
    }

    public static List<StartupInfo> getStartupInfos(Context context) {
        if(CollectionUtils.isEmpty(startupInfos)) {
            startupInfos = getStorageCenter(context).getObject(buildCurrentProcessKey(START_INFO_KEY_PREFIX), startupInfoSerializer, new ArrayList<StartupInfo>());
        }
        return startupInfos;
    }

    public static List<StartupInfo> getStartupInfosByProcess(Context context, String processName) {
        return getStorageCenter(context).getObject(buildKey(START_INFO_KEY_PREFIX, processName), startupInfoSerializer, new ArrayList<StartupInfo>());
    }

    /**
     * Reads the shared start-source key, with the same empty-means-reload rule as the other cached
     * getters.
     */
    public static List<StartupInfo> getStartSourceInfos(Context context) {
        if(CollectionUtils.isEmpty(startSourceInfos)) {
            startSourceInfos = getStorageCenter(context).getObject(START_SOURCE_INFO_KEY, startupInfoSerializer, new ArrayList<StartupInfo>());
        }
        return startSourceInfos;
    }

    /**
     * Writes only when the current process name is missing from the set, so repeated calls from
     * one process cost a single read. The set returned by storage is changed in place before it is
     * written back.
     */
    public static  void addProcessName(Context context, String processNameKey) {
        Set<String> processNameSet = getStorageCenter(context).getStringSet(processNameKey, null);
        if (processNameSet == null) {
            processNameSet = new HashSet<>();
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        if (processNameSet.contains(currentProcessName)) {
            return;
        }
        processNameSet.add(currentProcessName);
        getStorageCenter(context).setStringSet(processNameKey, processNameSet);
    }

    public static Set<String> getStringSet(Context context, String key) {
        return getStorageCenter(context).getStringSet(key,null);
    }

    /**
     * The typed wrappers below each pass straight through to the shared store.
     */
    public static void putLong(Context context, String key, long value) {
        getStorageCenter(context).setLong(key,value);
    }

    public static String getString(Context context, String prefLastColdStartDateKey, String defValue) {
        return getStorageCenter(context).getString(prefLastColdStartDateKey,defValue);
    }

    public static void putString(Context context, String key, String value) {
        getStorageCenter(context).setString(key,value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getStorageCenter(context).getLong(key,defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getStorageCenter(context).setBoolean(key,value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getStorageCenter(context).getBoolean(key,defValue);
    }

    public static void putDouble(Context context, String key, double value) {
        getStorageCenter(context).setDouble(key,value);
    }

    public static double getDouble(Context context, String key, double defValue) {
        return getStorageCenter(context).getDouble(key,defValue);
    }

}
