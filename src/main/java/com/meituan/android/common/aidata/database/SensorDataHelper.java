/*
 * Provides the single helper for the sensor database, which registers one SensorTable and adds
 * read-only utilities on top of the base table lifecycle. Creation runs the base table creation
 * and then SensorTable's createTable directly. An upgrade runs each table's upgrade and then the
 * same creation path. Every query helper takes the read lock of the shared DbLocks.databaseLock,
 * closes its cursor before releasing that lock, and handles failures without throwing.
 */
package com.meituan.android.common.aidata.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.cache.result.CursorResult;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.monitor.Monitor;
import com.meituan.android.common.aidata.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class SensorDataHelper extends BaseDatabaseHelper {

    public static final String TAG = "DBSensorDataHelper";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DB_VERSION = 1;

    public static final String DB_NAME = "sensor";

    /**
     * volatile so the double-checked null test in getInstance sees a fully constructed helper
     * published by another thread.
     */
    public static volatile SensorDataHelper instance;

    public static SensorDataHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13177558)) {
            return (SensorDataHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13177558);
        }
        // The first check avoids locking once the helper exists; the second, under the class lock,
        // stops two threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (SensorDataHelper.class) {
                if (instance == null) instance = new SensorDataHelper();
            }
        }
        return instance;
    }

    public SensorDataHelper() {
        // Uses the application context from AIData; the base constructor registers tables through
        // registerTables before this body runs.
        super(AIData.getContext(), DB_NAME, DB_VERSION);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5333857)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5333857);
        }
    }

    @Override
    public void registerTables(BaseDatabaseHelper baseDatabaseHelper) {
        if (PatchProxy.isSupport(new Object[]{baseDatabaseHelper}, this, changeQuickRedirect, 5445162)) {
            PatchProxy.accessDispatch(new Object[]{baseDatabaseHelper}, this, changeQuickRedirect, 5445162);
            return;
        }
        // The table is given the helper passed in, which during construction is this same
        // instance.
        addTable(SensorTable.class, new SensorTable(baseDatabaseHelper));
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, 13175171)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, 13175171);
            return;
        }
        super.onConfigure(db);
    }

    /**
     * Does nothing if SensorTable was not registered, since getTable then returns null.
     */
    public final void createSensorTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, 11936304)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, 11936304);
            return;
        }
        SensorTable sensorTable = getTable(SensorTable.class);
        if (sensorTable != null) {
            sensorTable.createTable(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, 10397567)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, 10397567);
            return;
        }
        // super.onCreate creates every registered table first; createSensorTable then runs
        // SensorTable's own createTable again on the same db, which IF NOT EXISTS makes harmless.
        super.onCreate(db);
        createSensorTable(db);
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 14873640)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 14873640);
            return;
        }
        // The base onUpgrade is final and calls this method, so this override is the whole upgrade
        // path: every table's upgrade runs first, then onCreate creates the tables for the current
        // schema.
        super.upgradeTables(db, oldVersion, newVersion);
        //按照当前版本建表
        this.onCreate(db);
    }

    /**
     * 当前DB的 auto_vacuum 状态
     * @return
     *         0：none
     *         1：full
     *         2：incremental
     *         -1：获取失败
     */
    public String getAutoVacuumMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11371844)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11371844);
        }
        // Collects rows from the cursor; if the query throws, it stays empty and the method
        // returns -1.
        CursorResult cursorResult = new CursorResult();

        final ReadWriteLock readWriteLock = DbLocks.databaseLock;
        Lock lock = readWriteLock.readLock();
        // The read lock lets other readers proceed concurrently while excluding any holder of the
        // same lock's write side.
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("PRAGMA auto_vacuum", null);
            cursorResult.fromCursor(cursor);
        } catch (Exception e) {
        } finally {
            // The cursor is closed before the lock is released, whether or not the query failed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            lock.unlock();
        }

        List<CacheResult2> resultList = cursorResult.getResults();
        String res = "-1";
        if (!CollectionUtils.isEmpty(resultList)) {
            try {
                res = resultList.get(0).getColumn(0).toString();
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * @return 当前DB文件的大小(MB)
     */
    public float getDatabaseSizeMb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2273204)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2273204)).floatValue();
        }
        // Stays -1 only when reading the file length throws; a missing file has length 0 and so
        // gives 0.0.
        float dbSize = -1f;

        final ReadWriteLock readWriteLock = DbLocks.databaseLock;
        Lock lock = readWriteLock.readLock();
        lock.lock();
        try {
            // Bytes to megabytes: 5,242,880 / 1024 / 1024 = 5.0. Float division keeps fractions,
            // so 524,288 bytes gives 0.5.
            dbSize = AIData.getContext().getDatabasePath(DB_NAME).length() / 1024.0F / 1024.0F;
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        return dbSize;
    }

    /**
     * 同步查询sql
     *
     * @param sql 查询语句
     * @param cons 查询参数
     * @param tag 上报时附带的标记
     * @return 查询结果，sql为空时返回null
     */
    @Nullable
    public List<CacheResult2> query(String sql, String[] cons, String tag) {
        if (PatchProxy.isSupport(new Object[]{sql, cons, tag}, this, changeQuickRedirect, 11817044)) {
            return (List) PatchProxy.accessDispatch(new Object[]{sql, cons, tag}, this, changeQuickRedirect, 11817044);
        }
        // An empty or null sql returns null before any lock is taken.
        if (TextUtils.isEmpty(sql)) {
            return null;
        }
        CursorResult cursorResult = new CursorResult();

        final ReadWriteLock readWriteLock = DbLocks.databaseLock;
        readWriteLock.readLock().lock();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, cons);
            // A null cursor or zero rows is reported as a failure along with the sql and tag, and
            // nothing is copied into cursorResult, so the caller gets whatever an empty
            // CursorResult returns.
            if (cursor == null || cursor.getCount() == 0) {
                Monitor.getInstance().report("", "", "", "", "", "", "", sql, true, "db auth fail : result is null", "0.0.9.81.42", tag);
            } else {
                cursorResult.fromCursor(cursor);
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is reported with its message instead of
            // propagating.
            Monitor.getInstance().report("", "", "", "", "", "", "", sql, true, e.getMessage(), "0.0.9.81.42", tag);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // Unlocked in finally, so a failed query never leaves the read lock held.
            readWriteLock.readLock().unlock();
        }
        return cursorResult.getResults();
    }
}
