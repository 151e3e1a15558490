/*
 * Keeps per-day background process times in a single SQLite table, one row per date, business name
 * and process name. Callers share one helper through getInstance. They write a row with
 * insertDataFromProcess and change it later with updateDataFromProcess. Reads go through
 * getBatteryEntity, getDataByDate and getMaxDate, and deletes go through deleteDataByDate or
 * deleteAllData. Every public data method catches its own exceptions, logs them and returns a
 * neutral value (-1, null, an empty list or "") instead of throwing.
 */
package com.sankuai.battery.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLogger;

import java.util.ArrayList;

public class BatteryDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "BatteryDBHelper";

    public static final String DB_NAME = "battery.db";

    /**
     * Raising this value triggers onUpgrade on the next open, which discards every stored row.
     */
    public static final int DB_VERSION = 4;

    public static final String TABLE_NAME = "battery";

    public static final String COLUMN_PROCESS_NAME = "processName";

    public static final String COLUMN_BUSINESS_NAME = "businessName";

    public static final String COLUMN_DATE = "date";

    public static final String COLUMN_BG_LONG_ACTIVITY_PROCESS_TIME = "bgLongActivityProcessTime";
    public static final String COLUMN_BG_SLEEP_PROCESS_TIME = "bgSleepProcessTime";
    public static final String COLUMN_BG_FREEZE_PROCESS_TIME = "bgFreezeProcessTime";

    /**
     * volatile is needed by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-constructed helper.
     */
    public static volatile BatteryDbHelper instance;

    /**
     * Only the context passed on the very first call is used; contexts given on later calls are
     * ignored once the instance exists.
     */
    public static BatteryDbHelper getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (BatteryDbHelper.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two racing threads from each
                    // building a helper after both passed the first check.
                    instance = new BatteryDbHelper(applicationContext);
                }
            }
        }
        return instance;
    }

    public BatteryDbHelper(Context context) {
        // The null cursor factory selects the default cursors; the database file is not opened
        // until the first getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        XLogger.info(TAG, "onCreate 数据库初始化");
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Old and new versions are ignored, so any upgrade (for example 3 to 4) rebuilds an empty
        // table rather than migrating rows.
        dropTable(sqLiteDatabase);
        createTable(sqLiteDatabase);
    }

    /**
     * 创建battery表
     */
    public final void createTable(SQLiteDatabase sqLiteDatabase) {
        // The composite primary key allows at most one row per date, business and process. Because
        // date is TEXT, ordering by it compares strings, not calendar values.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_PROCESS_NAME + " TEXT," +
                COLUMN_BUSINESS_NAME + " TEXT," +
                COLUMN_DATE + " TEXT," +
                COLUMN_BG_LONG_ACTIVITY_PROCESS_TIME + " INTEGER," +
                COLUMN_BG_SLEEP_PROCESS_TIME + " INTEGER," +
                COLUMN_BG_FREEZE_PROCESS_TIME + " INTEGER," +
                "PRIMARY KEY(" + COLUMN_DATE + "," + COLUMN_BUSINESS_NAME + "," + COLUMN_PROCESS_NAME + ")" + ")";
        sqLiteDatabase.execSQL(sql);
    }

    public final void dropTable(SQLiteDatabase sqLiteDatabase) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
    }

    public long insertDataFromProcess(String processName, String businessName, String date, long bgLongActivityProcessTime, long bgSleepProcessTime, long bgFreezeProcessTime) {
        try {
            ContentValues values = buildContentValues(processName, businessName, date, bgLongActivityProcessTime, bgSleepProcessTime, bgFreezeProcessTime);
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, which
            // includes a row already existing for the same key.
            return sqLiteDatabase.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "insertDataFromProcess error:", e.getMessage());
        }
        // An exception also yields -1, so callers cannot tell a duplicate key from another
        // failure.
        return -1;
    }

    public long updateDataFromProcess(String processName, String businessName, String date, long bgLongActivityProcessTime, long bgSleepProcessTime, long bgFreezeProcessTime) {
        try {
            // The condition covers the whole primary key, so the update changes at most one row.
            String whereClause = COLUMN_PROCESS_NAME + " =? AND " + COLUMN_BUSINESS_NAME + " =? AND " + COLUMN_DATE + "= ?";
            String[] whereArgs = new String[]{processName, businessName, date};
            ContentValues updateValues = buildContentValues(processName, businessName, date, bgLongActivityProcessTime, bgSleepProcessTime, bgFreezeProcessTime);
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            // Returns the number of rows changed, which is 0 when no row exists for the key; a
            // caller must insert in that case.
            return sqLiteDatabase.update(TABLE_NAME, updateValues, whereClause, whereArgs);
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "updateDataFromProcess error:", e.getMessage());
        }
        return -1;
    }

    /**
     * Returns null when no row matches or when the query fails. The returned record's date is
     * never filled in.
     */
    public BatteryRecord getBatteryEntity(String processName, String businessName, String date) {
        String whereClause = COLUMN_PROCESS_NAME + " =? AND " + COLUMN_BUSINESS_NAME + " =? AND " + COLUMN_DATE + "= ?";
        String[] whereArgs = new String[]{processName, businessName, date};
        Cursor cursor = null;
        try {
            // The writable database is used even for reads, so this call may create or upgrade the
            // database file first.
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null, null);
            // A fresh cursor sits before the first row, so a single moveToNext reaches the only
            // possible match.
            if (cursor != null && cursor.moveToNext()) {
                BatteryRecord record = new BatteryRecord();
                record.setProcessName(cursor.getString(cursor.getColumnIndex(COLUMN_PROCESS_NAME)));
                record.setBusinessName(cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS_NAME)));
                record.setBgFreezeProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_FREEZE_PROCESS_TIME)));
                record.setBgSleepProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_SLEEP_PROCESS_TIME)));
                record.setBgLongActivityProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_LONG_ACTIVITY_PROCESS_TIME)));
                return record;
            }
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "getBatteryEntity error:", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public ArrayList<BatteryRecord> getDataByDate(String date) {
        ArrayList<BatteryRecord> batteryRecordList = new ArrayList<>();
        // A null or empty date returns an empty list without opening the database.
        if (TextUtils.isEmpty(date)) {
            return batteryRecordList;
        }
        String whereClause = COLUMN_DATE + "= ?";
        String[] whereArgs = new String[]{date};
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null, null);
            // moveToFirst is false for an empty result, which skips the loop and returns the
            // still-empty list. Each record built here also leaves its date unset.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BatteryRecord record = new BatteryRecord();
                    record.setProcessName(cursor.getString(cursor.getColumnIndex(COLUMN_PROCESS_NAME)));
                    record.setBusinessName(cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS_NAME)));
                    record.setBgFreezeProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_FREEZE_PROCESS_TIME)));
                    record.setBgSleepProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_SLEEP_PROCESS_TIME)));
                    record.setBgLongActivityProcessTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BG_LONG_ACTIVITY_PROCESS_TIME)));
                    batteryRecordList.add(record);
                } while (cursor.moveToNext());
                return batteryRecordList;
            }
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "getDataByDate error:", e.getMessage());
        }finally {
            closeCursor(cursor);
        }
        return batteryRecordList;
    }

    public void deleteDataByDate(String date) {
        try {
            String whereClause = COLUMN_DATE + " = ?";
            String[] whereArgs = {date};
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete(TABLE_NAME, whereClause, whereArgs);
            // The success message is logged even when no rows matched the date.
            XLogger.info(TAG, "deleteDataByDate 删除成功");
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "deleteDataByDate error:", e.getMessage(), "，date:", date);
        }
    }
    /**
     * 删除数据库中所有数据
     */
    public void deleteAllData() {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            // A null where clause deletes every row while keeping the table and its schema.
            sqLiteDatabase.delete(TABLE_NAME, null, null);
            XLogger.info(TAG, "deleteData 删除成功");
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "deleteData error:", e.getMessage());
        }
    }

    /**
     * Returns the greatest date string, or "" when the table is empty or the query fails.
     */
    public String getMaxDate() {

        Cursor cursor = null;
        try {
            // Sorting ascending and reading the last row gives the maximum. It reads every row and
            // compares text, so it agrees with calendar order only for fixed-width date strings.
            String sortOrder = COLUMN_DATE + " ASC";
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, (String[]) null, (String) null, (String[]) null, (String) null, (String) null, sortOrder, (String) null);
            if (cursor != null && cursor.moveToLast()) {
                return cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
            }
        } catch (Exception e) {
            XLogger.errorArgs(TAG, "getMaxDate error:", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return "";
    }

    /**
     * All six columns are always set, so an update also rewrites the key columns with the same
     * values it matched on.
     */
    public final ContentValues buildContentValues(String processName, String businessName, String date, long bgLongActivityProcessTime, long bgSleepProcessTime, long bgFreezeProcessTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PROCESS_NAME, processName);
        values.put(COLUMN_BUSINESS_NAME, businessName);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_BG_LONG_ACTIVITY_PROCESS_TIME, bgLongActivityProcessTime);
        values.put(COLUMN_BG_SLEEP_PROCESS_TIME, bgSleepProcessTime);
        values.put(COLUMN_BG_FREEZE_PROCESS_TIME, bgFreezeProcessTime);
        return values;
    }

    /**
     * Accepts null and already-closed cursors, which lets the finally blocks call it even when the
     * query never ran.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
