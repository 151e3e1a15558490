package com.sankuai.xm.base.db;

/**
 * The source of a database's events, which DBEventListeners hear by the database's name.
 */
public class DBEventSource {

    /** One event raised by a database. */
    public static class Event {
    }
}
