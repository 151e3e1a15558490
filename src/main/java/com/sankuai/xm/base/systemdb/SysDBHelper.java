/*
 * Opens a SQLite database through Android's SQLiteOpenHelper and forwards its create, upgrade and
 * downgrade hooks to a DBLifecycleCallback. On each call it wraps the raw SQLiteDatabase in a new
 * SysDBDatabase. With no callback set, the hooks do nothing. The dbName label is kept apart from
 * the file path that the framework opens.
 */
package com.sankuai.xm.base.systemdb;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sankuai.xm.base.db.DBLifecycleCallback;

public class SysDBHelper extends SQLiteOpenHelper {
    public DBLifecycleCallback callback;
    /**
     * Starts empty, and the constructor replaces it only with a non-empty name, so a blank
     * argument leaves "" here.
     */
    public String dbName = "";


    /**
     * 初始化sysDBHelper
     *
     * @param dbName       数据库本地名称
     * @param context      Android framework 的依赖环境
     * @param filePath     Android orm保存路径
     * @param version      数据库的版本
     * @param callback     数据库创建、升级、降级时的回调
     * @param errorHandler 数据库损坏时的处理器
     */
    public SysDBHelper(String dbName, Context context, String filePath, int version, DBLifecycleCallback callback, DatabaseErrorHandler errorHandler) {
        // filePath goes in as the helper's name argument, so it picks the file that is opened; the
        // null selects the default cursor factory.
        super(context, filePath, null, version, errorHandler);
        this.callback = callback;
        if (!TextUtils.isEmpty(dbName))
            this.dbName = dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (callback != null) {
            SysDBDatabase sysDatabase = new SysDBDatabase();
            sysDatabase.setDatabase(db);
            callback.onCreate(sysDatabase);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (callback != null) {
            SysDBDatabase sysDatabase = new SysDBDatabase();
            sysDatabase.setDatabase(db);
            callback.onDowngrade(sysDatabase, oldVersion, newVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (callback != null) {
            SysDBDatabase sysDatabase = new SysDBDatabase();
            sysDatabase.setDatabase(db);
            callback.onUpgrade(sysDatabase, oldVersion, newVersion);
        }

    }

    public String getDbName() {
        return dbName;
    }
}
