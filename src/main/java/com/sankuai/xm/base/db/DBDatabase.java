/*
 * Describes a SQL database handle with Android SQLiteDatabase-style operations: transactions,
 * structured and raw queries returning Cursor, inserts, updates, deletes and state checks. Callers
 * can use any implementation through it.
 */
package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface DBDatabase {
    /**
     * Callers bracket a transaction with beginTransaction or beginTransactionNonExclusive, then
     * setTransactionSuccessful and endTransaction; the interface itself enforces no order.
     */
    void beginTransaction();

    void close();

    int delete(String table, String whereClause, String[] whereArgs);

    void endTransaction();

    void execSQL(String sql);

    /**
     * bindArgs fills the placeholders in sql, unlike the single-argument execSQL.
     */
    void execSQLWithArgs(String sql, Object[] bindArgs);

    String getPath();

    long insert(String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    boolean isReadOnly();

    boolean isWriteAheadLoggingEnabled();

    void open();

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    void beginTransactionNonExclusive();

    /**
     * The distinct flag comes first, and the other parameters follow query's order.
     */
    Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * Unlike query and queryDistinct, this variant takes no limit and no distinct flag.
     */
    Cursor queryWithoutDistinct(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void setTransactionSuccessful();
}
