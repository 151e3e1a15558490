/*
 * Converts SensorBean records to and from rows of a SQLite sensor-reading table, and creates that
 * table with an index on collection time. toContentValues builds the column map for writes,
 * fromCursor reads a row back, and createTable issues the DDL. The table name, helper and a shared
 * lock go to the DbTable base class. All three methods repeat the column names as string literals,
 * so renaming a column means editing all three.
 */
package com.meituan.android.common.aidata.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.database.DbLocks;
import com.meituan.android.common.aidata.database.DbTable;

public class SensorTable extends DbTable<SensorBean> {

  public static final String TAG = SensorTable.class.getSimpleName();

  public SensorTable(SQLiteOpenHelper helper) {
    // Hands the base class the table name, the helper and the shared lock object
    // DbLocks.databaseLock.
    super(com.meituan.android.common.aidata.database.DatabaseContract.TableNames.sensorTable,
        helper, DbLocks.databaseLock);
  }

  @Override
  public ContentValues toContentValues(SensorBean sensorBean) {
    // A null bean yields null rather than an empty ContentValues.
    if (sensorBean == null) {
      return null;
    }
    // The id column is never put here, so SQLite assigns it through AUTOINCREMENT on insert.
    ContentValues contentValues = new ContentValues();
    contentValues.put("collect_id", sensorBean.collectId);
    contentValues.put("collect_tm", Long.valueOf(sensorBean.collectTime));
    contentValues.put("seq", Long.valueOf(sensorBean.seq));
    contentValues.put("pv_cid", sensorBean.pvCid);
    contentValues.put("accelerate", sensorBean.accelerate);
    contentValues.put("linear_accelerate", sensorBean.linearAccelerate);
    contentValues.put("gravity", sensorBean.gravity);
    contentValues.put("gyroscope", sensorBean.gyroscope);
    contentValues.put("vector", sensorBean.vector);
    // The bean field temperature is stored under the column spelled "temperate". That spelling
    // must match createTable and fromCursor.
    contentValues.put("temperate", sensorBean.temperature);
    contentValues.put("light", sensorBean.light);
    contentValues.put("magnetic", sensorBean.magnetic);
    contentValues.put("pressure", sensorBean.pressure);
    contentValues.put("pro", sensorBean.pro);
    contentValues.put("humidity", sensorBean.humidity);
    // heightGap maps to the column spelled "hight_gap", which is kept identical in all three
    // methods.
    contentValues.put("hight_gap", sensorBean.heightGap);
    return contentValues;
  }

  @Override
  public SensorBean fromCursor(Cursor cursor) {
    SensorBean result = new SensorBean();
    // id is read back even though it is never written, because the database generates it.
    result.id = (Long) getColumnValue(cursor, "id", Long.class);
    result.collectId = getColumnValue(cursor, "collect_id", String.class);
    result.collectTime = (Long) getColumnValue(cursor, "collect_tm", Long.class);
    result.seq = (Long) getColumnValue(cursor, "seq", Long.class);
    result.pvCid = getColumnValue(cursor, "pv_cid", String.class);
    result.accelerate = getColumnValue(cursor, "accelerate", String.class);
    result.linearAccelerate = getColumnValue(cursor, "linear_accelerate", String.class);
    result.gravity = getColumnValue(cursor, "gravity", String.class);
    result.gyroscope = getColumnValue(cursor, "gyroscope", String.class);
    result.vector = getColumnValue(cursor, "vector", String.class);
    result.temperature = getColumnValue(cursor, "temperate", String.class);
    result.light = getColumnValue(cursor, "light", String.class);
    result.magnetic = getColumnValue(cursor, "magnetic", String.class);
    result.pressure = getColumnValue(cursor, "pressure", String.class);
    result.pro = getColumnValue(cursor, "pro", String.class);
    result.humidity = getColumnValue(cursor, "humidity", String.class);
    result.heightGap = getColumnValue(cursor, "hight_gap", String.class);
    return result;
  }

  @Override
  public String getDefaultOrder() {
    // Returns null, so this table supplies no default ordering.
    return null;
  }

  public void createTable(SQLiteDatabase db) {
    String tableName = getTableName();
    try {
      // IF NOT EXISTS lets this run on every open without failing once the table exists.
      db.execSQL(
          "CREATE TABLE IF NOT EXISTS " + tableName + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "collect_id TEXT," + "collect_tm INTEGER," + "seq INTEGER," + "pv_cid TEXT,"
              + "accelerate TEXT," + "linear_accelerate TEXT," + "gravity TEXT," + "gyroscope TEXT,"
              + "vector TEXT," + "temperate TEXT," + "light TEXT," + "magnetic TEXT,"
              + "pressure TEXT," + "pro TEXT," + "humidity TEXT," + "hight_gap TEXT)");
      // Index creation has its own try, so a failure here leaves the already created table in
      // place without the index.
      try {
        // Descending order on collect_tm serves queries that read the newest readings first.
        String createIndex = "CREATE INDEX IF NOT EXISTS time_index ON " + tableName + "(collect_tm DESC)";
        StringBuilder sb = new StringBuilder();
        sb.append("--- start create index: ");
        sb.append(createIndex);
        db.execSQL(createIndex);
      } catch (Exception e) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("--- build index failed: ");
        sb2.append(e);
      }
    } catch (Exception e2) {
      StringBuilder sb3 = new StringBuilder();
      sb3.append("--- createTable failed: ");
      sb3.append(e2);
      // The failure is logged and not rethrown, so callers get no signal that the table is
      // missing.
      Log.e(TAG, sb3.toString(), e2);
    }
  }
}
