package com.sankuai.xm.base.db;

/**
 * Notified with the DBDatabase once it has been opened.
 */
public interface DBOpenListener {
    void onOpen(DBDatabase database);
}
