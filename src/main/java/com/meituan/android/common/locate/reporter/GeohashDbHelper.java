/*
 * Opens a per-process SQLite database with one table that maps a geohash text key to address text
 * columns (full address, country, province, city, district). The constructor puts the process name
 * from ProcessInfoProvider before the file name, so each process gets its own database file.
 * onCreate builds the table. onUpgrade drops and rebuilds it on a version change, so no rows are
 * carried across versions. onOpen only logs.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.LogUtils;

public class GeohashDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "GeohashDbHelper ";
    public static final String DATABASE_NAME = "GeohashDb.db";
    /**
     * Raising this value makes onUpgrade drop every stored row, because the upgrade rebuilds the
     * table instead of migrating it.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String TABLE_NAME = "GeohashTable";

    public static final String COLUMN_GEOHASH_KEY = "GEOHASH";
    public static final String COLUMN_ADDRESS_FULL_INFO = "ADDRESS";
    public static final String COLUMN_COUNTRY = "COUNTRY";
    public static final String COLUMN_PROVINCE = "PROVINCE";
    public static final String COLUMN_CITY = "CITY";
    public static final String COLUMN_DISTRICT = "DISTRICT";

    /**
     * DB名称增加进程名称
     */
    public GeohashDbHelper(Context context) {
        // The file name is the process name followed by "GeohashDb.db". Two processes therefore
        // never share one file.
        super(context,ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS [").append(TABLE_NAME).append("] (");
            // _id is the only key. GEOHASH has no unique constraint, so the same geohash can be
            // inserted more than once unless callers check first.
            sb.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            sb.append("[").append(COLUMN_GEOHASH_KEY).append("] TEXT,");
            sb.append("[").append(COLUMN_ADDRESS_FULL_INFO).append("] TEXT,");
            sb.append("[").append(COLUMN_COUNTRY).append("] TEXT,");
            sb.append("[").append(COLUMN_PROVINCE).append("] TEXT,");
            sb.append("[").append(COLUMN_CITY).append("] TEXT,");
            sb.append("[").append(COLUMN_DISTRICT).append("] TEXT)");
            db.execSQL(sb.toString());
            LogUtils.d(TAG + "GeohashDatabase is created");
        } catch (Exception e) {
            // Errors are logged and rethrown so the version is not committed and the next open
            // retries the create.
            LogUtils.d(TAG + "create GeohashDatabase exception: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            try {
                // The old table is dropped before onCreate runs. Its CREATE TABLE IF NOT EXISTS
                // then always builds the current schema.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
                LogUtils.d(TAG + "upgrade GeohashDatabase success");
            } catch (Exception e) {
                // A failure here is logged and not rethrown, unlike in onCreate, so the open
                // continues.
                LogUtils.d(TAG + "upgrade GeohashDatabase exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The base onOpen runs before the log line.
        super.onOpen(db);
        LogUtils.d(TAG + "GeohashDatabase is Opened");
    }
}
