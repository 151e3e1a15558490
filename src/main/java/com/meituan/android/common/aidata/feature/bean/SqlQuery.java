/*
 * Holds the clauses of one SQL query and turns them into a query string. The JSON constructor
 * fills the clause fields. toSql passes each clause through mapKeywords to swap in filter values,
 * then hands all seven to SqlBuilder.buildQuery in select, from, where, groupBy, having, orderBy,
 * limit order.
 */
package com.meituan.android.common.aidata.feature.bean;

import android.text.TextUtils;

import com.meituan.android.common.aidata.core.SqlBuilder;
import com.meituan.android.common.aidata.database.FirstFrameFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SqlQuery {
    /**
     * Shared patch hook checked at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String select;

    public String from;

    public String where;

    public String groupBy;

    public String having;

    public String orderBy;

    public String limit;

    /**
     * Leaves every clause null, and mapKeywords passes nulls through to buildQuery unchanged.
     */
    public SqlQuery(){

    }

    // Replaces every keyword placeholder of the filter enum with its mapped value.
    public String mapKeywords(String sql) {
        Object[] args = new Object[1];
        args[0] = sql;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the hook supports this call, the dispatched result is returned and the body below
        // is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 12040706)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12040706);
        }
        // A null or empty clause is returned as it is.
        if(!TextUtils.isEmpty(sql)) {
            FirstFrameFilter[] filters  = FirstFrameFilter.values();
            for(FirstFrameFilter filter : filters){
                String key = filter.getKey();
                if(sql.contains(key)){
                    // replace swaps every occurrence. Filters run in enum declaration order, so a
                    // mapped value that contains a later key is replaced again.
                    sql = sql.replace(key, FirstFrameFilter.getMappedValue(filter));
                }
            }
        }
        return sql;
    }

    public String toSql() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3148666)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 3148666);
        }
        return SqlBuilder.buildQuery(mapKeywords(select), mapKeywords(from), mapKeywords(where),
                mapKeywords(groupBy), mapKeywords(having), mapKeywords(orderBy),
                mapKeywords(limit));
    }

    public SqlQuery(JSONObject sqlJsonObject) {
        Object[] args = {sqlJsonObject};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14270529)) {
            PatchProxy.accessDispatch(args, this, redirect, 14270529);
            return;
        }
        // optString gives an empty string for a missing key, so absent clauses become empty rather
        // than null.
        this.select = sqlJsonObject.optString("select");
        this.from = sqlJsonObject.optString("from");
        this.where = sqlJsonObject.optString("where");
        this.groupBy = sqlJsonObject.optString("groupBy");
        this.having = sqlJsonObject.optString("having");
        this.orderBy = sqlJsonObject.optString("orderBy");
        this.limit = sqlJsonObject.optString("limit");
    }

}
