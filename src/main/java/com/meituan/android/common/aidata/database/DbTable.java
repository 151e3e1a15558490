package com.meituan.android.common.aidata.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * 一张表的读写：子类给出行与 ContentValues/Cursor 的转换，这里做增删查，读写都在锁内
 *
 * @param <T> 行类型
 */
public abstract class DbTable<T> {

    public final String tableName;
    public final SQLiteOpenHelper helper;
    public final ReadWriteLock lock;

    public DbTable(String tableName, SQLiteOpenHelper helper, ReadWriteLock lock) {
        this.tableName = tableName;
        this.helper = helper;
        this.lock = lock;
    }

    public abstract ContentValues toContentValues(T t);

    public abstract T fromCursor(Cursor cursor);

    /**
     * 建表 SQL，为空时由子类自己建表
     */
    public abstract String getDefaultOrder();

    public abstract void createTable(SQLiteDatabase db);

    public String getTableName() {
        return tableName;
    }

    /**
     * 升级时默认不动表，只保证表存在
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    /**
     * 释放表持有的资源；没有资源要释放
     */
    public void release(Object reason, Object extra) {
    }

    public long insert(T t) {
        ContentValues values = toContentValues(t);
        if (values == null) {
            return -1;
        }
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db);
            return db.insert(tableName, null, values);
        } catch (Exception e) {
            return -1;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void insertAll(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        lock.writeLock().lock();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            createTable(db);
            db.beginTransaction();
            for (T t : list) {
                ContentValues values = toContentValues(t);
                if (values != null) {
                    db.insert(tableName, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            lock.writeLock().unlock();
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db);
            return db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            return 0;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int count(String selection, String[] selectionArgs) {
        lock.readLock().lock();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db);
            cursor = db.query(tableName, new String[]{"count(*)"}, selection, selectionArgs, null, null, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.readLock().unlock();
        }
    }

    public List<T> query(String sql) {
        return query(sql, null, null);
    }

    public List<T> query(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        List<T> result = new ArrayList<>();
        lock.readLock().lock();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db);
            cursor = db.rawQuery(sql, selectionArgs, cancellationSignal);
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            result.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.readLock().unlock();
        }
        return result;
    }

    /**
     * 按列名取值，列不存在或为空时返回 null（Long 列为 0）
     */
    @SuppressWarnings("unchecked")
    public <V> V getColumnValue(Cursor cursor, String column, Class<V> type) {
        int index = cursor.getColumnIndex(column);
        if (type == Long.class) {
            return (V) Long.valueOf(index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index));
        }
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        if (type == Integer.class) {
            return (V) Integer.valueOf(cursor.getInt(index));
        }
        if (type == Double.class) {
            return (V) Double.valueOf(cursor.getDouble(index));
        }
        return (V) cursor.getString(index);
    }

    public String getString(Cursor cursor, String column, String defaultValue) {
        String value = getColumnValue(cursor, column, String.class);
        return value == null ? defaultValue : value;
    }
}
