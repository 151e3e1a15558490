/*
 * Manages one database: initialize takes the name, path, version, lifecycle callback and open
 * listener, isInitialized reports setup, and the others open, restore or close it.
 */
package com.sankuai.xm.base.db;

import android.content.Context;

public interface DBManager {
    DBDatabase getWritableDatabase();

    void initialize(String name, Context context, String path, int version, DBLifecycleCallback callback, DBOpenListener openListener);

    boolean isInitialized();

    DBDatabase openDatabase(Context context, String name, String path);

    int restoreDatabase(Context context, String name, boolean fromBackup, String path, boolean overwrite);

    void close();
}
