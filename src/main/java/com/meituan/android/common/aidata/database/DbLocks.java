/*
 * Three shared, process-wide read-write locks. Within these files, SensorDataHelper takes the read
 * side of databaseLock around its queries and releases it in a finally block.
 */
package com.meituan.android.common.aidata.database;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库相关锁管理。提供多种读写分离锁。
 */
public class DbLocks {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ReadWriteLock fileLock = new ReentrantReadWriteLock();

    public static final ReadWriteLock bufferLock = new ReentrantReadWriteLock();

    /**
     * 数据库相关操作
     */
    public static final ReadWriteLock databaseLock = new ReentrantReadWriteLock();
}
