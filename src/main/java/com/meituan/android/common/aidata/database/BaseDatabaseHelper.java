/*
 * Keeps a registry of table objects keyed by their class and drives them through the
 * SQLiteOpenHelper lifecycle. The constructor records the name, creates the map and calls
 * registerTables, where subclasses add their tables through addTable. When the platform first
 * creates the database, onCreate walks the map and creates each table. On a version increase,
 * onUpgrade hands the old and new versions to every table's upgrade. closeTables releases each
 * table, and getTable looks a table up by the same class key used to register it.
 */
package com.meituan.android.common.aidata.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meituan.android.common.aidata.async.AsyncHashMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

/**
 * 通用的DB辅助类：负责创表与更新表。
 *
 * 每个DB辅助类 下面关联多个Table辅助类。
 * 每个表可以自定义自己的创表sql、update逻辑
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * When a redirect is installed here, PatchProxy.isSupport returns true, and each method below
     * hands its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by the table's class, so registering a second table under the same class replaces the
     * first.
     */
    public Map<Class<? extends DbTable<?>>, DbTable<?>> tables;

    public String dbName;

    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        if (PatchProxy.isSupport(new Object[]{context, name, new Integer(version)}, this, changeQuickRedirect, 11369281)) {
            PatchProxy.accessDispatch(new Object[]{context, name, new Integer(version)}, this, changeQuickRedirect, 11369281);
            return;
        }
        this.dbName = name;
        // The map must exist before registerTables runs, because addTable puts into it directly.
        tables = new AsyncHashMap<>();
        // registerTables runs inside this constructor, so a subclass override executes before that
        // subclass's own constructor body and field initializers.
        registerTables(this);
    }

    public abstract void registerTables(BaseDatabaseHelper baseDatabaseHelper);

    /**
     * Calls release on every registered table; the helper itself is not closed here.
     */
    public void closeTables() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1042453)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1042453);
            return;
        }
        //回收各个table
        if (tables != null) {
            // Walks the key set and fetches each table, skipping any null entry; createTables and
            // upgradeTables follow the same pattern.
            Set<Class<? extends DbTable<?>>> elementSet = tables.keySet();
            for (Class<? extends DbTable<?>> class_key : elementSet) {
                DbTable<?> dbTable = tables.get(class_key);
                if (dbTable != null) {
                    dbTable.release(null, null);
                }
            }
        }
    }

    /**
     * Runs each table's getDefaultOrder SQL; a table with no SQL creates itself through its
     * createTable.
     */
    public final void createTables(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, 4751722)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, 4751722);
            return;
        }
        //执行各个table的创表sql
        if (tables != null) {
            Set<Class<? extends DbTable<?>>> elementSet = tables.keySet();
            for (Class<? extends DbTable<?>> class_key : elementSet) {
                DbTable<?> dbTable = tables.get(class_key);
                if (dbTable != null) {
                    String sql = dbTable.getDefaultOrder();
                    if (!TextUtils.isEmpty(sql)) {
                        db.execSQL(sql);
                    } else {
                        dbTable.createTable(db);
                    }
                }
            }
        }
    }

    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 16097367)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 16097367);
            return;
        }
        if (tables != null) {
            Set<Class<? extends DbTable<?>>> elementSet = tables.keySet();
            for (Class<? extends DbTable<?>> class_key : elementSet) {
                DbTable<?> dbTable = tables.get(class_key);
                if (dbTable != null) {
                    // Each table decides what the step from oldVersion to newVersion means; with 1
                    // and 2, for example, every table's upgrade is called once with those two
                    // values.
                    dbTable.upgrade(db, oldVersion, newVersion);
                }
            }
        }
    }

    public void addTable(Class<? extends DbTable<?>> cls, DbTable<?> tbl) {
        if (PatchProxy.isSupport(new Object[]{cls, tbl}, this, changeQuickRedirect, 3229794)) {
            PatchProxy.accessDispatch(new Object[]{cls, tbl}, this, changeQuickRedirect, 3229794);
            return;
        }
        tables.put(cls, tbl);
    }

    /**
     * Returns null when cls is null or nothing was registered under it. Otherwise the stored value
     * is cast to T without a check, so cls must be the table's own class as passed to addTable.
     */
    public <T extends DbTable<?>> T getTable(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 11731576)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 11731576);
        }
        if (cls != null) {
            DbTable<?> t = (DbTable<?>) getTables().get(cls);
            if (t != null) {
                return (T) t;
            }
        }
        return null;
    }

    public Map<Class<? extends DbTable<?>>, DbTable<?>> getTables() {
        return this.tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, 14870644)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, 14870644);
        } else {
            createTables(db);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 3412850)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 3412850);
        } else {
            upgradeTables(db, oldVersion, newVersion);
        }
    }
}
