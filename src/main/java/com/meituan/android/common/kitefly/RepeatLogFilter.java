/*
 * Records the state of a SQLite database file when a corruption or disk-full error occurs, and
 * reports it on a later call. handleDbError, for those errors only, saves a snapshot to CIPStorage
 * and puts each failed log's logId in an LRU cache that isRepeated checks. A snapshot is saved at
 * most once per instance, and only if no earlier one is still stored. reportPreviousDbState, when
 * the stored flag was set at construction, sends the stored and current states in one Babel log
 * and then clears both keys. Storage keys end with dbName, so each database keeps its own flag and
 * snapshot.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteFullException;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelReporter;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class RepeatLogFilter {
    
    public static final String TAG_REPEAT = "RepeatLogFilter";
    public static final String TAG_REPORT = "BabelRepeatReportFilter";
    public static final String DB_STATUS_STORAGE_NAME = "mtplatform_babel-database-status";
    public static final int CACHE_SIZE = 10;
    public static final String PIN_PROCESS_NAME = "com.sankuai.meituan:PinProcess";
    
    public String dbName;
    public String everExperiencedKey;
    public String statusKey;
    public CIPStorageCenter storage;
    public Context context;
    public IdleTaskScheduler logger;
    public LruCache<String, String> repeatCache;
    public Gson gson;
    /**
     * Loaded from the stored flag when constructed; reportPreviousDbState clears it before
     * reporting, so this instance reports at most once.
     */
    public volatile boolean hadDbError;
    /**
     * Set by the first fatal error in this instance; until then isRepeated returns false and
     * saveDbState may store a snapshot.
     */
    public volatile boolean reported;
    
    public RepeatLogFilter(@NonNull Context context, String dbName, int cacheSize) {
        this.context = context;
        this.dbName = dbName;
        this.everExperiencedKey = "dbEverExperiencedExceptionKey" + this.dbName;
        this.statusKey = "dbEverStatusKey" + this.dbName;
        gson = new Gson();
        this.storage = CIPStorageCenter.instance(context, RepeatLogFilter.DB_STATUS_STORAGE_NAME, 2);
        this.hadDbError = this.storage.getBoolean(this.everExperiencedKey, false);
        this.logger = new IdleTaskScheduler(TAG_REPEAT, 3, 5000L);
        // cacheSize is an entry count; the oldest logIds are evicted first.
        this.repeatCache = new LruCache(cacheSize);
        this.reported = false;
    }
    
    public void reportPreviousDbState() {
        if (hadDbError) {
            hadDbError = false;
            try {
                Type mapType = (new TypeToken<Map<String, String>>() {}).getType();
                String state = this.storage.getString(this.statusKey, "");
                Map<String, String> previousDbState = (Map<String, String>)this.gson.fromJson(state, mapType);
                Map<String, String> currentDbState = this.currentDbState();
                Map<String, Object> extInfo = new HashMap();
                extInfo.put("oldDBState", previousDbState);
                extInfo.put("newDBState", currentDbState);
                BabelReporter.reportLog((new Log.Builder("reportDBState")).tag(TAG_REPORT).optional(extInfo).generalChannelStatus(true).build());
                // The keys are removed only after reportLog returns without throwing; after a
                // failure they stay stored, and a new instance will report again.
                this.storage.remove(this.everExperiencedKey);
                this.storage.remove(this.statusKey);
            } catch (Exception e) {
                this.logger.handleException(e);
            }
        }
    }
    
    public final Map<String, String> collectDbState(boolean transactionResult, Throwable throwable) {
        Map<String, String> dbState = new HashMap();
        if (throwable != null) {
            dbState.put("errorType", throwable.getClass().getName());
        }
        dbState.put("time", String.valueOf(System.currentTimeMillis()));
        dbState.put("dbName", this.dbName);
        dbState.put("transactionResult", String.valueOf(transactionResult));
        dbState.put("currentProcessName", ProcessUtils.getCurrentProcessName(this.context));
        // getDatabasePath resolves dbName inside the app's database directory, so the snapshot
        // describes the file SQLite uses.
        File dbFile = new File(this.context.getDatabasePath(this.dbName).getPath());
        boolean exists = dbFile.exists();
        dbState.put("exists", exists ? "1" : "0");
        if (exists) {
            dbState.put("fileSize", String.valueOf(dbFile.length()));
            dbState.put("lastModified", String.valueOf(dbFile.lastModified()));
            // Three characters in rwx order with "-" for a missing right, e.g. "rw-".
            String permission = "" + (dbFile.canRead() ? "r" : "-") + (dbFile.canWrite() ? "w" : "-") + (dbFile.canExecute() ? "x" : "-");
            dbState.put("permissions", permission);
        }
        
        return dbState;
    }
    
    /**
     * Returns null if Gson throws; saveDbState then stores no status string.
     */
    public final String serializeState(Map<String, String> dbState) {
        String state = null;
        try {
            state = this.gson.toJson(dbState);
        } catch (Exception e) {
            this.logger.handleException(e);
        }
        return state;
    }
    
    /**
     * The argument is looked up among the logIds stored by handleDbError; ids evicted from the LRU
     * no longer count.
     */
    public boolean isRepeated(String timestamp) {
        return this.reported && this.repeatCache.get(timestamp) != null;
    }
    
    public void handleDbError(Throwable throwable, LinkedList<Log> logs, boolean transactionResult) {
        // Errors other than corruption or a full disk are ignored, with no snapshot and no ids
        // cached.
        if (this.isDbFatalError(throwable)) {
            try {
                // If saving the state throws, the loop below is skipped and none of these logs are
                // cached as repeated.
                this.saveDbState(transactionResult, throwable);
                Iterator iterator = logs.iterator();
                
                while(iterator.hasNext()) {
                    Log log = (Log)iterator.next();
                    if (log.innerProperty != null && log.innerProperty.logId != null) {
                        this.repeatCache.put(log.innerProperty.logId, TAG_REPEAT);
                    }
                }
            } catch (Exception e) {
                this.logger.handleException(e);
            }
        }
    }
    
    public final void saveDbState(boolean transactionResult, Throwable throwable) {
        // The persisted flag is set before the state is collected; if serialization returns null,
        // the flag stays set with no stored status.
        if (!this.reported) {
            this.reported = true;
            if (!this.storage.getBoolean(this.everExperiencedKey, false)) {
                this.storage.setBoolean(this.everExperiencedKey, true);
                Map<String, String> dbState = this.collectDbState(transactionResult, throwable);
                String state = this.serializeState(dbState);
                if (state != null) {
                    this.storage.setString(this.statusKey, state);
                }
            }
        }
    }
    
    /**
     * Only SQLiteDatabaseCorruptException and SQLiteFullException, or their subclasses, count as
     * fatal.
     */
    public final boolean isDbFatalError(Throwable e) {
        return e instanceof SQLiteDatabaseCorruptException || e instanceof SQLiteFullException;
    }
    
    /**
     * Builds a snapshot for the report with transactionResult true and no errorType entry.
     */
    public final Map<String, String> currentDbState() {
        return this.collectDbState(true, (Throwable)null);
    }
}
