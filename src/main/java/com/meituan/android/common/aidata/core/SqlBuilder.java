/*
 * Assembles a SELECT statement from optional clause strings. Each clause is inserted verbatim, and
 * a null or empty clause is dropped together with its keyword.
 */
package com.meituan.android.common.aidata.core;

import android.text.TextUtils;

/**
 * 拼查询 SQL：各子句为空时省掉
 */
public class SqlBuilder {

    public static String buildQuery(String select, String from, String where, String groupBy,
                                    String having, String orderBy, String limit) {
        // Example: select null, from "t", where "a=1", orderBy "tm DESC", limit "10" gives "SELECT
        // * FROM t WHERE a=1 ORDER BY tm DESC LIMIT 10".
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(TextUtils.isEmpty(select) ? "*" : select);
        // from is not checked; a null from produces "FROM null".
        sql.append(" FROM ").append(from);
        appendClause(sql, " WHERE ", where);
        appendClause(sql, " GROUP BY ", groupBy);
        appendClause(sql, " HAVING ", having);
        appendClause(sql, " ORDER BY ", orderBy);
        appendClause(sql, " LIMIT ", limit);
        return sql.toString();
    }

    private static void appendClause(StringBuilder sql, String name, String clause) {
        if (!TextUtils.isEmpty(clause)) {
            sql.append(name).append(clause);
        }
    }
}
