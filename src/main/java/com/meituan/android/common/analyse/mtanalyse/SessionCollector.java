package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.base.Collector;

import java.util.Map;
import java.util.UUID;

/**
 * Adds the id of this run of the app, the same for every report of the run.
 */
public class SessionCollector implements Collector {

    public final String session = UUID.randomUUID().toString();

    @Override
    public void collect(Map<String, Object> params) {
        params.put("session", session);
    }
}
