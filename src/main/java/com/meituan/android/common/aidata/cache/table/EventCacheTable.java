/*
 * Declares what an event cache table must offer: creating its table on a given database, inserting
 * DataRecord rows one at a time or in bulk, deleting by id or by record, checking membership,
 * counting, and querying rows as CacheResult2 lists. Queries take either separate SQL query parts
 * or a where clause with an ordering column and direction.
 */
package com.meituan.android.common.aidata.cache.table;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.android.common.aidata.cache.result.CacheResult;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.data.DataRecord;

import java.util.List;

public interface EventCacheTable {
    /**
     * Only table creation is handed a database, so the other methods must reach the database on
     * their own.
     */
    void createTable(SQLiteDatabase db);

    CacheResult insert(DataRecord params);

    void insertEvents(List<DataRecord> params);

    boolean removeEventById(List<Long> eventIds);

    int deleteEvent(long eventId);

    CacheResult deletePostData(long eventId);

    void clearTable();

    boolean containsEvent(DataRecord params);

    boolean removeEvent(List<DataRecord> events);

    boolean hasEventId(Long eventId);

    /**
     * The parameters match the parts of an SQLiteDatabase query: projected columns, selection and
     * its arguments, group by, having, order by and the row limit.
     */
    List<CacheResult2> queryEventsByColumns(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderby, String limit);

    List<CacheResult2> queryEventsByWhere(String whereClause, String[] args, String orderBy, boolean asc);

    int getCount();
}
