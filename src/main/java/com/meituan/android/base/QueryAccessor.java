package com.meituan.android.base;

import com.sankuai.meituan.model.datarequest.Query;

/**
 * Gives read and write access to the list query of a screen.
 */
public interface QueryAccessor {
    Query getQuery();

    void setQuery(Query query);
}
