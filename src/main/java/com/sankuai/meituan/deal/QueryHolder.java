/*
 * Holds a single Query in a public mutable field and hands it out through the QueryAccessor getter
 * and setter, with no copying or checks.
 */
package com.sankuai.meituan.deal;

import com.meituan.android.base.QueryAccessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.model.datarequest.Query;

public class QueryHolder implements QueryAccessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Query query;

    @Override
    public Query getQuery() {
        return query;
    }

    @Override
    public void setQuery(Query query) {
        this.query = query;
    }
}
