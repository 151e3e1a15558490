/*
 * Callback-based queue operations: existence checks for databases and tables, clearing, closing,
 * and a membership test for a DBTask.
 */
package com.sankuai.xm.base.db;

import com.sankuai.xm.base.callback.Callback;

public interface DBTaskQueue {
    void checkDatabaseExists(String name, Callback<Boolean> callback);

    void checkTableExists(String name, Callback<Boolean> callback);

    void clearAll(Callback<Void> callback);

    void closeAll(Callback<Void> callback);

    boolean contains(DBTask task);
}
