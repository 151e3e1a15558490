package com.meituan.android.common.holmes.db;

import com.meituan.android.common.holmes.bean.TraceRecord;

import java.util.List;

/**
 * Where traces are kept; the manager reads pages of them by name or from a row id on.
 */
public interface TraceStore {

    List<TraceRecord> queryByName(String name, int limit, int page);

    List<TraceRecord> queryById(long id, int limit);
}
