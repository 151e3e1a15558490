/*
 * Stores each client's Horn config as a serialized file under the app's files dir, with an
 * in-memory LRU cache of up to 100 configs in front of it. Processes share an integer counter in
 * the "horn" key-value storage: writers bump it after changing a file, and readers compare it with
 * their own processVersion, clearing the whole memory cache when the two differ. Reads go
 * getConfig, then the memory cache, then loadFromDisk and readCache; loadFromDisk drops entries
 * that fail its upgrade, backup or hash checks. The cache and version checks do nothing until
 * mainStorage exists, through clear() or getStorage(), and the process lock only exists after
 * init(). The class also manages downloaded blob files, launch-frequency tracking and the set of
 * debug client names.
 */
package com.meituan.android.common.horn2.storage;

import android.content.Context;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn2.FileDownloader;
import com.meituan.android.common.horn2.HornReporter;
import com.meituan.android.common.horn2.HornUtils;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.metrics.MetricsChangeRelease;
import com.sankuai.common.utils.AppInfo;
import com.sankuai.common.utils.IoUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FileConfigStorage implements HornStorage {

    // Holds the flag that setCleanCacheNeeded writes and that isReady reads back.
    public static final String IS_MOCK_KEY = "isMock";
    public static final String USE_CACHE_KEY_PREFIX = "useCache_";
    public static final String LAUNCH_RECORDS_KEY = "launchRecords";
    public static final String DEBUG_TYPE_KEY = "debugType";
    // Names the shared integer counter in mainStorage, which defaults to 1 when absent and goes up
    // by one on each save or removal.
    public static final String PROCESS_VERSION_KEY = "processVersion";

    // Guards the read-modify-write of the process version and of the debug-type set across
    // processes; it is created in init, so those paths need init first.
    @VisibleForTesting
    public EventBus processLock;
    @VisibleForTesting
    public CIPStorageCenter mainStorage, requestStorage;
    @GuardedBy("this")
    @VisibleForTesting
    public LruCache<String, HornConfig> memoryCache = new LruCache<>(100);
    @VisibleForTesting
    public Context context;
    @VisibleForTesting
    public long processVersion;
    @VisibleForTesting
    public HornReporter logger = new HornReporter("FileLocalStorage", 3);

    // Stays null until updateFrequentLaunch computes it, at most once per instance.
    public Boolean frequentLaunch;
    @Nullable
    public HornMonitor monitor;

    @Override
    public void init(@NonNull Context ctx) {
        // Only the first non-null context is kept, so later calls cannot change the lock path.
        if (context == null && ctx != null) {
            context = ctx;
            processLock = EventBus.obtain(new File(context.getFilesDir() + "/horn", "process.lock").getAbsolutePath());
        }
    }

    public FileConfigStorage setMonitor(@Nullable HornMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    @Override
    public void saveConfig(@NonNull HornConfig newConfig) {
        // Metrics are notified only when a refactor config exists and enables it.
        HornRefactorConfig refactorConfig = HornRefactorConfig.getConfig();
        if (refactorConfig != null && refactorConfig.enableNotifyMetricx()) {
            notifyMetrics(newConfig.name, newConfig.version);
        }
        Map<String, String> configMap = new HashMap<>();
        newConfig.saveToMap(configMap);

        // The stored hash is compared with getCacheKey() on load, and its presence also makes
        // checkRevertContent pass.
        configMap.put("etag", newConfig.etag);
        configMap.put("hash", newConfig.getCacheKey());
        writeConfigMap(configMap, newConfig.name);
        newConfig.type = "内存临时值";

        // checkProcessVersion first drops entries if another process has written;
        // bumpProcessVersion then advances the shared counter so other processes drop theirs on
        // their next check.
        synchronized (this) {
            checkProcessVersion();
            memoryCache.put(newConfig.name, newConfig);
            bumpProcessVersion();
        }
    }

    @NonNull
    @Override
    public HornConfig getConfig(@NonNull String key, int flags) {
        // flag bit 2 bypasses the memory cache
        boolean useCache = ((flags & 2) == 0 && mainStorage != null);

        // Besides flag bit 2, the cache is also skipped while mainStorage is null; for example
        // flags 3 has bit 2 set, so every call goes to disk.
        HornConfig config;
        if (useCache) {
            synchronized (this) {
                checkProcessVersion();
                config = memoryCache.get(key);
                if (config != null) {
                    return config;
                }
            }
        }

        // loadFromDisk never returns null; on a miss or failure it returns an empty config, which
        // is cached like any other.
        config = loadFromDisk(key, flags);
        if (useCache) {
            synchronized (this) {
                memoryCache.put(key, config);
                // Checking after the put means that if another process bumped the counter
                // meanwhile, the new entry is evicted along with the rest.
                checkProcessVersion();
            }
        }
        return config;
    }

    @Override
    public void remove(@NonNull String key) {
        synchronized (this) {
            memoryCache.remove(key);
        }
        // The file is deleted before the bump, so other processes that evict on the new counter
        // reload from disk without this config.
        checkProcessVersion();
        AppInfo.deleteFile(getConfigFile(key).getAbsolutePath());
        bumpProcessVersion();
    }

    @Override
    public void clear() {
        // Recreates both storage handles and resyncs processVersion from the shared counter; only
        // the main process clears the request storage.
        mainStorage = CIPStorageCenter.instance(context, "horn", 2);
        requestStorage = CIPStorageCenter.instance(context, "horn_request", 2);
        processVersion = mainStorage.getInteger(PROCESS_VERSION_KEY, 1);
        if (ProcessUtils.isMainProcess(context)) {
            requestStorage.clearByDefaultConfig();
        }
    }

    @Override
    public boolean isCleanCacheNeeded() {
        // The first call per instance also appends this launch's timestamp to the stored records.
        if (frequentLaunch == null) {
            updateFrequentLaunch();
        }
        return frequentLaunch;
    }

    @Override
    public void setCleanCacheNeeded(boolean clearCache) {
        getStorage().setBoolean(IS_MOCK_KEY, clearCache);
    }

    @Override
    @NonNull
    public Set<String> getKeys() {
        // Keys come from file names; for example "final_horn_config_foo" yields "foo", and ".lock"
        // files are skipped.
        File dir = new File(getHornDir() + "/horn");
        Set<String> ret = new HashSet<>();
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.contains("final_horn_config_") && !file.getName().endsWith(".lock")) {
                ret.add(fileName.substring(fileName.indexOf("final_horn_config_") + "final_horn_config_".length()));
            }
        }
        return ret;
    }

    @Override
    @Nullable
    @WorkerThread
    public File getResourceFile(@NonNull final String cdnUrl, @NonNull final String extension, boolean download) {
        //noinspection ConstantConditions
        String fileName = cdnUrl.replaceAll("https://", "").replaceAll("/", "_");
        File file = new File(getHornDir() + "/horn", fileName + "_final_horn_blob_" + extension);

        // Deletes every blob with this extension whose path does not contain the current name,
        // before the file is returned or downloaded.
        File[] files = new File(getHornDir(), "horn").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith("_horn_blob_" + extension);
            }
        });
        if (files != null) {
            for (File f : files) {
                if (!f.getAbsolutePath().contains(fileName)) {
                    AppInfo.deleteFile(f.getAbsolutePath());
                }
            }
        }
        if (file.exists()) {
            return file;
        }

        // With download false, only an already present file is returned.
        if (!download) {
            return null;
        }

        // Downloads go to a temp file under its own lock and are then moved to the final name, so
        // the final file only appears after a successful download.
        File tmp = new File(getHornDir() + "/horn", fileName + "_tmp_horn_blob_" + extension);
        EventBus lock = EventBus.obtain(tmp.getAbsolutePath() + ".lock");
        String url = cdnUrl.substring(19);
        try {
            lock.lock();
            boolean ret = FileDownloader.downloadFile(url, tmp);
            if (ret) {
                AppInfo.moveFile(tmp.getAbsolutePath(), file.getAbsolutePath());
                return file;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The lock file is deleted before unlocking; download failures are printed and yield
            // null.
            AppInfo.deleteFile(lock.getPath());
            lock.unlock();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return getStorage().getBoolean(IS_MOCK_KEY, false);
    }

    @Override
    public void setUseCache(@NonNull String type, boolean useCache) {
        getStorage().setBoolean(USE_CACHE_KEY_PREFIX + type, useCache);
    }

    @Override
    public void setBoolean2(@NonNull String clientName, boolean use) {
        // Removing a name from an empty set returns without taking the lock.
        if (!use && getAllKeys().isEmpty()) return;

        EventBus eventBus = processLock;
        try {
            eventBus.lock();
            Set<String> keys = getAllKeys();
            // getAllKeys returns either a HashSet copy or the immutable empty set; the empty case
            // is replaced by a new HashSet, and there is nothing to remove from it.
            if (!(keys instanceof HashSet)) {
                keys = new HashSet<>();
            } else if (!use) {
                keys.remove(clientName);
            }
            if (use)
                keys.add(clientName);
            // Reading and writing under processLock keeps concurrent processes from losing each
            // other's changes.
            getStorage().setStringSet(DEBUG_TYPE_KEY, keys);

        } catch (IOException ex) {
            logger.reportError(ex);
        } finally {
            eventBus.unlock();
        }
    }

    @Override
    @NonNull
    public Set<String> getAllKeys() {
        // A copy is returned so callers can change it without touching stored data.
        Set<String> keys = getStorage().getStringSet(DEBUG_TYPE_KEY, null);
        if (null == keys || keys.isEmpty()) {
            return Collections.emptySet();
        }
        return new HashSet<>(keys);
    }

    @Override
    public void setString2(@NonNull String clientName, String value) {
        try {
            // Only an existing file is rewritten; a null map, meaning no file, does nothing.
            Map<String, String> configMap = readCache(clientName);
            if (null != configMap) {
                configMap.put("debug", value);
                synchronized (this) {
                    // Dropping the memory entry makes the next getConfig in this process reload
                    // from disk and apply the "debug" value; the counter is not bumped here.
                    memoryCache.remove(clientName);
                }
                writeConfigMap(configMap, clientName);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getLong(@NonNull String key) {
        try {
            // Returns 0 for an absent key and also on any failure, such as requestStorage still
            // being null before clear().
            return requestStorage.getLong(key, 0);
        } catch (Throwable throwable) {
            logger.reportError(throwable);
        }
        return 0;
    }

    @Override
    public void setLong(@NonNull String key, long value) {
        try {
            requestStorage.setLong(key, value);
        } catch (Throwable throwable) {
            logger.reportError(throwable);
        }
    }

    @Nullable
    public final Map<String, String> readCache(String clientName) throws IOException, ClassNotFoundException {
        Map<String, String> configMap = new HashMap<>();
        File file = getConfigFile(clientName);
        EventBus lock = EventBus.obtain(file.getAbsolutePath() + ".lock");
        ObjectInputStream oios = null;
        try {
            lock.lock();
            // Returning here still runs the finally block, which releases the lock.
            if (!file.exists()) return null;

            oios = new ObjectInputStream(new FileInputStream(file));
            String preVersion = oios.readUTF();
            configMap.put("preVersion", preVersion);
            int entryCount = oios.readInt();
            for (int i = 0; i < entryCount; i++) {
                String key = (String) oios.readObject();
                String value = (String) oios.readObject();
                configMap.put(key, value);
            }
        } finally {
            IoUtils.closeQuietly(oios);
            AppInfo.deleteFile(lock.getPath());
            lock.unlock();
        }
        return configMap;
    }

    // Under this monitor and processLock, reads the shared counter, evicts if another process
    // changed it, then stores pv + 1 and adopts it. For example, with processVersion 5 and a
    // stored 7, it evicts, stores 8 and sets processVersion to 8.
    public final void bumpProcessVersion() {
        synchronized (this) {
            // Does nothing until mainStorage exists.
            if (mainStorage == null)
                return;
            EventBus eventBus = processLock;
            try {
                eventBus.lock();
                int pv = mainStorage.getInteger(PROCESS_VERSION_KEY, 1);
                if (pv != processVersion) {
                    synchronized (this) {
                        memoryCache.evictAll();
                    }
                }
                mainStorage.setInteger(PROCESS_VERSION_KEY, pv + 1);
                processVersion = pv + 1;
            } catch (IOException ex) {
                logger.reportError(ex);
            } finally {
                eventBus.unlock();
            }
        }
    }

    // Writes the format readCache reads, stamping the current app version as the entry's
    // preVersion. On any error the file is deleted so a truncated file is never read back; errors
    // are reported, not thrown.
    public final void writeConfigMap(@NonNull Map<String, String> configMap, @NonNull String clientName) {
        File file = getConfigFile(clientName);
        EventBus lock = EventBus.obtain(file.getAbsolutePath() + ".lock");
        ObjectOutputStream oos = null;
        try {
            lock.lock();
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            String currentVersion = HornUtils.getAppVersion(context);
            oos.writeUTF(currentVersion);
            oos.writeInt(configMap.size());
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                oos.writeObject(entry.getKey());
                oos.writeObject(entry.getValue());
            }
            oos.flush();
        } catch (Throwable throwable) {
            logger.reportError(throwable);
            AppInfo.deleteFile(file.getAbsolutePath());
        } finally {
            IoUtils.closeQuietly(oos);
            AppInfo.deleteFile(lock.getPath());
            lock.unlock();
        }
    }

    // Counts stored launch timestamps within 10 minutes and within 1 hour, keeps only those within
    // the hour plus now, and saves them. For example, stored [now-5min, now-20min, now-2h] gives
    // min10 = 1, hour1 = 2 and saves [now-5min, now-20min, now]. The counts exclude the current
    // launch.
    public final synchronized void updateFrequentLaunch() {
        if (frequentLaunch != null) {
            return;
        }
        String launchRecords = getStorage().getString(LAUNCH_RECORDS_KEY, null);
        long now = System.currentTimeMillis();
        JSONArray result = new JSONArray();
        int min10 = 0, hour1 = 0;
        try {
            JSONArray array;
            if (launchRecords != null) {
                array = new JSONArray(launchRecords);
            } else {
                array = new JSONArray();
            }
            for (int i = 0; i < array.length(); ++i) {
                long stamp = array.getLong(i);
                if (now - stamp < 10 * 60 * 1000) {
                    ++min10;
                }
                if (now - stamp < 60 * 60 * 1000) {
                    ++hour1;
                    result.put(stamp);
                }
            }
            result.put(now);
            getStorage().setString(LAUNCH_RECORDS_KEY, result.toString());
        } catch (Throwable e) {
            logger.reportError(e);
        }
        // The main process needs 10 launches in 10 minutes or 30 in an hour to count as frequent;
        // other processes need only 3 or 10.
        if (ProcessUtils.isMainProcess(context)) {
            frequentLaunch = min10 >= 10 || hour1 >= 30;
        } else {
            frequentLaunch = min10 >= 3 || hour1 >= 10;
        }
    }

    // Only compares the counters and never updates processVersion, so every check keeps evicting
    // until a bump or clear() resyncs it.
    public final void checkProcessVersion() {
        EventBus.checkState();
        if (mainStorage == null) return;
        long pv = mainStorage.getInteger(PROCESS_VERSION_KEY, 1);
        if (pv != processVersion) {
            synchronized (this) {
                memoryCache.evictAll();
            }
        }
    }

    @VisibleForTesting
    public boolean checkRevertContent(@NonNull HornConfig config, boolean hasVerifyCode, LogEntry logEntry) {
        if (hasVerifyCode) {
            return true;
        }
        ObjectInputStream oios = null;
        try {
            File file = getBackupConfigFile(config.name);
            if (!file.exists()) return true;
            oios = new ObjectInputStream(new FileInputStream(file));
            //noinspection unused
            String preVersion = oios.readUTF();
            int entryCount = oios.readInt();
            boolean customerChanged = false;
            boolean versionChanged = false;
            for (int i = 0; i < entryCount; i++) {
                String key = (String) oios.readObject();
                String value = (String) oios.readObject();
                // If a key repeats, its last occurrence sets the flag.
                if ("customer".equals(key)) {
                    customerChanged = !TextUtils.equals(value, config.customer);
                } else if ("horn".equals(key)) {
                    versionChanged = isVersionHigher(config, value);
                }
            }
            if (customerChanged && versionChanged) {
                return false;
            } else if (null != logEntry) {
                logEntry.addExtra("customChanged", customerChanged)
                        .addExtra("revertVersionHigh", versionChanged);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            IoUtils.closeQuietly(oios);
        }
        return true;
    }

    // optLong gives 0 for a missing "version", so only a negative config.version counts as lower;
    // invalid JSON returns false.
    public final boolean isVersionHigher(HornConfig config, String horn) {
        try {
            JSONObject json = new JSONObject(horn);
            long version = json.optLong("version");
            return config.version < version;
        } catch (JSONException ignored) {
        }
        return false;
    }

    public File getConfigFile(String clientName) {
        return new File(getHornDir() + "/horn", "final_horn_config_" + clientName);
    }

    // Backups sit in "horn1", beside the primary files in "horn".
    public File getBackupConfigFile(String clientName) {
        return new File(getHornDir() + "/horn1", "final_horn_config_" + clientName);
    }

    public File getHornDir() {
        return context.getFilesDir();
    }

    @NonNull
    public final CIPStorageCenter getStorage() {
        if (mainStorage == null) {
            mainStorage = CIPStorageCenter.instance(context, "horn", 2);
        }
        return mainStorage;
    }

    // Every failure returns an empty HornConfig, with result codes 1 to 5 logged in the finally
    // block. The checks run in order: missing file, app upgrade, backup comparison, then hash, and
    // each invalidation deletes the file through remove, which also bumps the version.
    public final HornConfig loadFromDisk(String clientName, int flags) {
        LogEntry entry = new LogEntry(LogEvent.LOAD_FROM_DISK)
                .setType(clientName)
                .addExtra("flags", flags);
        try {
            Map<String, String> configMap = readCache(clientName);
            if (null == configMap) {
                entry.addExtra("code", 1).addExtra("info", "no cache");
                return new HornConfig(clientName, flags);
            }
            HornConfig config = new HornConfig(clientName, flags);
            config.loadFromMap(configMap);
            if (config.cleanCacheForUpgrade) {
                String currentVersion = HornUtils.getAppVersion(context);
                // Applies only when cleanCacheForUpgrade is set; a preVersion that differs from
                // the current app version discards the entry.
                if (!TextUtils.equals(currentVersion, configMap.get("preVersion"))) {
                    entry.addExtra("code", 2).addExtra("info", "cache is invalid, because app has upgraded");
                    remove(clientName);
                    return new HornConfig(clientName, flags);
                }
            }
            // Entries saved with a hash skip the backup comparison.
            boolean hasCheckSum = configMap.containsKey("hash");
            if (!checkRevertContent(config, hasCheckSum, entry)) {
                entry.addExtra("code", 3).addExtra("info", "checkRevertContent fail");
                remove(clientName);
                return new HornConfig(clientName, flags);
            }
            // flag bit 2 skips the content hash check
            if ((flags & 2) == 0) {
                if (configMap.containsKey("hash")) {
                    String hash = configMap.get("hash");
                    if (hash != null && !hash.equals(config.getCacheKey())) {
                        entry.addExtra("code", 4).addExtra("info", "content hashcode check fail");
                        remove(clientName);
                        return new HornConfig(clientName, flags);
                    }
                }
            }
            if (configMap.containsKey("debug")) {
                String json = configMap.get("debug");
                // The debug override applies only when local config is enabled for this client and
                // the stored value is non-empty.
                if (HornDebugStorage.isUseLocalConfig(clientName) && (json != null && json.length() != 0)) {
                    config.customer = json;
                    config.debug = json;
                }
            }
            entry.addExtra("code", 0);
            config.type = "TODO 临时值";
            return config;
        } catch (Throwable e) {
            entry.addExtra("code", 5).addExtra("info", "exception: " + e);
            logger.reportError(e);
            return new HornConfig(clientName, flags);
        } finally {
            HornLog.log(entry.toString());
        }
    }

    public final void notifyMetrics(String bizId, long ver) {
        try {
            // Only the first registered observer is notified, and any error is swallowed so saving
            // still goes ahead.
            List<MetricsChangeRelease> observers = ServiceRegistry.loadServices(MetricsChangeRelease.class, "metrics_change_release");
            if (observers != null && !observers.isEmpty()) {
                MetricsChangeRelease impl = observers.get(0);
                if (impl != null) {
                    impl.notifyRelease(MetricsChangeRelease.Type.Horn, bizId, String.valueOf(ver), null);
                }
            }
        } catch (Throwable ignored) {

        }
    }
}
