/*
 * Adapts an Android SQLiteDatabase to the DBDatabase interface, forwarding each method to the
 * like-named call on the handle held in the database field. execSQLWithArgs, queryDistinct and
 * queryWithoutDistinct map onto the matching overloads of execSQL and query. setDatabase must come
 * before any other call, since every forwarding method dereferences the field. open does nothing,
 * so opening and owning the handle stay with whoever supplies it.
 */
package com.sankuai.xm.base.systemdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.xm.base.db.DBDatabase;

/**
 * DBDatabase over the system's SQLiteDatabase handle that SysDBHelper hands in.
 */
public class SysDBDatabase implements DBDatabase {
    /**
     * Holds the handle given last to setDatabase; replacing it does not close the previous one.
     */
    public SQLiteDatabase database;

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void beginTransaction() {
        // Exclusive transaction: pair it with endTransaction, and call setTransactionSuccessful
        // before ending, or the work is rolled back.
        database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        // Begins in immediate mode, which lets readers continue while write-ahead logging is on.
        database.beginTransactionNonExclusive();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public void close() {
        // Closes the underlying handle itself, after which isOpen reports false.
        database.close();
    }

    /**
     * The handle is opened by SysDBHelper; there is nothing more to open.
     */
    @Override
    public void open() {
    }

    @Override
    public boolean isOpen() {
        // Answered by the handle, since open() here changes nothing.
        return database.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSQLWithArgs(String sql, Object[] bindArgs) {
        // The values of bindArgs fill the ? placeholders of sql in order.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        // Same insert, but an SQLException propagates instead of returning -1.
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        // conflictAlgorithm takes one of SQLiteDatabase's CONFLICT_ constants, such as
        // CONFLICT_REPLACE.
        return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Passing true for distinct makes the query return only unique rows.
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryWithoutDistinct(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Calls the overload without a limit, so every matching row comes back.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The values of selectionArgs fill the ? placeholders of sql in order.
        return database.rawQuery(sql, selectionArgs);
    }
}
