package com.sankuai.waimai.alita.core.aidata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 端上特征数据的查询：每条查询由 select/from/where/groupBy/having/orderBy/limit 子句组成，
 * 在特征库上执行，结果按查询名返回
 */
public class AiDataQueryManager {
    public static volatile AiDataQueryManager instance;

    public static AiDataQueryManager getInstance() {
        if (instance == null) {
            synchronized (AiDataQueryManager.class) {
                if (instance == null) {
                    instance = new AiDataQueryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 特征库：AI 数据的特征写入的 sensor 库
     */
    public SQLiteDatabase getDatabase() {
        return SensorDataHelper.getInstance().getReadableDatabase();
    }

    /**
     * 执行查询；某条查询失败（如表不存在）时其结果为空列表。
     * options.isCompatible 为所有查询都标记了兼容时的 true
     */
    public Map<String, List<Map<String, Object>>> query(List<Query> queries, QueryOptions options) {
        Map<String, List<Map<String, Object>>> results = new HashMap<>();
        boolean compatible = queries != null && !queries.isEmpty();
        if (queries == null) {
            return results;
        }
        for (Query query : queries) {
            compatible = compatible && query.isCompatible;
            results.put(query.name, runQuery(query));
        }
        if (options != null) {
            options.isCompatible = compatible;
        }
        return results;
    }

    public List<Map<String, Object>> runQuery(Query query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (TextUtils.isEmpty(query.from)) {
            return rows;
        }
        String[] columns = TextUtils.isEmpty(query.select) || "*".equals(query.select.trim())
                ? null : query.select.split("\\s*,\\s*");
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(false, query.from, columns, emptyToNull(query.where), null,
                    emptyToNull(query.groupBy), emptyToNull(query.having), emptyToNull(query.orderBy),
                    emptyToNull(query.limit));
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(cursor.getColumnName(i), null);
                            break;
                        default:
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                            break;
                    }
                }
                rows.add(row);
            }
        } catch (Exception e) {
            LogUtils.log("AiDataQueryManager | query " + query.name + " failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    public static class Query {
        public String name;
        public String select;
        public String from;
        public String where;
        public String having;
        public String orderBy;
        public String groupBy;
        public String limit;
        public boolean isCompatible;
    }

    public static class QueryOptions {
        public TaskResult task;
        public boolean isCompatible;
    }

    public static class QueryBuilder {
        public Query query = new Query();

        public QueryBuilder name(String name) {
            query.name = name;
            return this;
        }

        public QueryBuilder select(String select) {
            query.select = select;
            return this;
        }

        public QueryBuilder from(String from) {
            query.from = from;
            return this;
        }

        public QueryBuilder where(String where) {
            query.where = where;
            return this;
        }

        public QueryBuilder having(String having) {
            query.having = having;
            return this;
        }

        public QueryBuilder orderBy(String orderBy) {
            query.orderBy = orderBy;
            return this;
        }

        public QueryBuilder groupBy(String groupBy) {
            query.groupBy = groupBy;
            return this;
        }

        public QueryBuilder limit(String limit) {
            query.limit = limit;
            return this;
        }

        public QueryBuilder isCompatible(boolean isCompatible) {
            query.isCompatible = isCompatible;
            return this;
        }

        public Query build() {
            return query;
        }
    }
}
