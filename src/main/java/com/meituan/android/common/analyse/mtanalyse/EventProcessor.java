package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

/**
 * Stores each event for the next upload, stamped with the time in seconds.
 */
public class EventProcessor {

    public final EventDao dao;

    public EventProcessor(EventDao dao) {
        this.dao = dao;
    }

    public long process(String name, String location, String valueJson) {
        return dao.insert(new Event(null, name, location, valueJson, (int) (System.currentTimeMillis() / 1000)));
    }
}
