/*
 * Hooks for creating a database schema and for moving it from oldVersion to newVersion, upward or
 * downward.
 */
package com.sankuai.xm.base.db;

public interface DBLifecycleCallback {
    void onCreate(DBDatabase database);

    void onDowngrade(DBDatabase database, int oldVersion, int newVersion);

    void onUpgrade(DBDatabase database, int oldVersion, int newVersion);
}
