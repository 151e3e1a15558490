/*
 * Builds SQLite CREATE TABLE and CREATE INDEX text from the TableInfo that a TableRegistry holds
 * for an entity class. Row work goes to the TableProxy the registry finds for an entity or class:
 * ContentValues for insert and update, WHERE text, and turning a cursor row into an object. Each
 * method first asks the registry and returns null when it has nothing for the argument. Statements
 * are built by joining the constant fragments below, with names placed as stored in TableInfo.
 */
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.sankuai.xm.tinyormapt.entity.ColumnTypes;

import java.util.List;
import java.util.Map;

public class SqlHelper
{
    /**
     * Each keyword fragment ends with its own space, so builders append fragments back to back.
     * comma is ", ", so deleting the char at its last index drops the comma and leaves the space.
     */
    public static final String createPrefix   = "CREATE ";
    public static final String tableClause    = "TABLE IF NOT EXISTS ";
    public static final String indexClause    = "INDEX IF NOT EXISTS ";
    public static final String indexPrefix    = "INDEX ";
    public static final String openParen      = "(";
    public static final String closeParen     = ")";
    public static final String comma          = ", ";
    public static final String space          = " ";
    public static final String primaryKeyClause    = "PRIMARY KEY ";
    public static final String autoIncrementClause = "AUTOINCREMENT ";
    public static final String notNullClause  = "NOT NULL ";
    public static final String uniqueClause = "UNIQUE ";
    public static final String onClause = "ON ";
    public static final String semicolon = ";";
    public static final String equals = "=";
    public static final String quote = "'";
    public static final String andClause = " AND ";

    public TableRegistry tableRegistry;

    public SqlHelper(TableRegistry tableRegistry) {
        this.tableRegistry = tableRegistry;
    }

    /**
     * Returns the statement for the first index on klass's table whose name equals
     * createIndexName. It returns null if the table is unknown, the name is empty or no index
     * matches. For example, unique index idx on column c of table t gives CREATE UNIQUE INDEX IF
     * NOT EXISTS idx ON t(c);
     */
    public String buildIndexSql(Class<?> klass, String createIndexName) {
        TableInfo tableInfo = this.tableRegistry.getTableInfo(klass);
        if (tableInfo != null && !TextUtils.isEmpty(createIndexName)) {
            List<TableInfo.IndexInfo> indexes = tableInfo.getIndexes();
            if (indexes != null && indexes.size() > 0) {
                for (TableInfo.IndexInfo indexInfo : indexes) {
                    String indexName = indexInfo.getIndexName();
                    if (TextUtils.equals(indexName, createIndexName)) {
                        String columnName = indexInfo.getColumnName();
                        boolean unique = indexInfo.isUnique();

                        StringBuilder sqlBuilder = new StringBuilder();
                        sqlBuilder.append(SqlHelper.createPrefix);
                        if (unique)
                            sqlBuilder.append(SqlHelper.uniqueClause);
                        sqlBuilder.append(SqlHelper.indexClause);
                        sqlBuilder.append(indexName);
                        sqlBuilder.append(SqlHelper.space);
                        sqlBuilder.append(SqlHelper.onClause);
                        sqlBuilder.append(tableInfo.getName());
                        sqlBuilder.append(SqlHelper.openParen);
                        sqlBuilder.append(columnName);
                        sqlBuilder.append(SqlHelper.closeParen);
                        sqlBuilder.append(SqlHelper.semicolon);
                        return sqlBuilder.toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds one statement per IndexInfo in list order, in the same form as buildIndexSql. It
     * returns null, not an empty array, when the table is unknown or has no indexes, so callers
     * must check.
     */
    public String[] buildIndexSqls(Class<?> klass) {
        TableInfo tableInfo = this.tableRegistry.getTableInfo(klass);
        if (tableInfo == null) {
            return null;
        }

        List<TableInfo.IndexInfo> indexes = tableInfo.getIndexes();
        if (indexes != null && !indexes.isEmpty()) {
            final String[] indexSqls = new String[indexes.size()];
            int i = 0;
            for (TableInfo.IndexInfo indexInfo : indexes) {
                StringBuilder sqlBuilder = new StringBuilder();

                String indexName = indexInfo.getIndexName();
                String columnName = indexInfo.getColumnName();
                boolean unique = indexInfo.isUnique();

                sqlBuilder.append(SqlHelper.createPrefix);
                if (unique)
                    sqlBuilder.append(SqlHelper.uniqueClause);
                sqlBuilder.append(SqlHelper.indexClause);
                sqlBuilder.append(indexName);
                sqlBuilder.append(SqlHelper.space);
                sqlBuilder.append(SqlHelper.onClause);
                sqlBuilder.append(tableInfo.getName());
                sqlBuilder.append(SqlHelper.openParen);
                sqlBuilder.append(columnName);
                sqlBuilder.append(SqlHelper.closeParen);
                sqlBuilder.append(SqlHelper.semicolon);

                indexSqls[i ++] = sqlBuilder.toString();
            }

            return indexSqls;
        }
        return null;
    }

    /**
     * Column definitions come from the column map in its insertion order, while the separate
     * columns list decides the primary-key form.
     */
    public String buildCreateTableSql(Class<?> klass) {
        TableInfo tableInfo = this.tableRegistry.getTableInfo(klass);
        if (tableInfo == null) {
            return null;
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(SqlHelper.createPrefix);
        sqlBuilder.append(SqlHelper.tableClause);
        sqlBuilder.append(tableInfo.getName());
        sqlBuilder.append(SqlHelper.openParen);

        // 单主键时在列定义中声明，联合主键在所有列之后统一声明
        boolean singlePk = tableInfo.getColumns().size() == 1;
        Map<String, ColumnInfo> columnMap = tableInfo.getColumnMap();
        for (String colName : columnMap.keySet()) {
            ColumnInfo columnInfo = columnMap.get(colName);
            sqlBuilder.append(columnInfo.getName());
            // The type text follows the name with no separator appended here, so any spacing comes
            // from ColumnTypes.toSqlType.
            sqlBuilder.append(ColumnTypes.toSqlType(columnInfo.getType()));
            if (columnInfo.getPrimaryKey() != null) {
                if (singlePk) {
                    sqlBuilder.append(primaryKeyClause);
                    if (columnInfo.getPrimaryKey().isAutoIncrement()) {
                        sqlBuilder.append(autoIncrementClause);
                    }
                }
            }
            if (! columnInfo.isNullable()) {
                sqlBuilder.append(notNullClause);
            }
            if (columnInfo.isUnique()) {
                sqlBuilder.append(uniqueClause);
            }
            sqlBuilder.append(SqlHelper.comma);
        }

        // With columns a and b, the tail becomes PRIMARY KEY (a, b ) once the last comma is
        // removed, and the final paren then closes the column list.
        if (tableInfo.getColumns().size() > 1) {
            sqlBuilder.append(SqlHelper.primaryKeyClause);
            sqlBuilder.append(SqlHelper.openParen);
            for (ColumnInfo ci : tableInfo.getColumns()) {
                sqlBuilder.append(ci.getName());
                sqlBuilder.append(SqlHelper.comma);
            }
            sqlBuilder.deleteCharAt(sqlBuilder.lastIndexOf(SqlHelper.comma));
            sqlBuilder.append(SqlHelper.closeParen);
        } else {
            // With zero or one entry in the columns list, only the trailing comma of the last
            // definition is removed. An empty column map leaves no comma, so lastIndexOf gives -1
            // and deleteCharAt throws StringIndexOutOfBoundsException.
            sqlBuilder.deleteCharAt(sqlBuilder.lastIndexOf(SqlHelper.comma));
        }
        sqlBuilder.append(SqlHelper.closeParen);
        return sqlBuilder.toString();
    }

    /**
     * The row methods below pick the proxy from the entity object itself, except queryObject,
     * which looks it up by class; each returns null when the registry has no proxy.
     */
    public ContentValues buildInsertValues(Object entity) {
        TableProxy tableProxy = this.tableRegistry.getTableProxy(entity);
        if (tableProxy == null) {
            return null;
        }
        return tableProxy.insert(entity);
    }

    public Object queryObject(Class<?> klass, Cursor cursor) {
        TableProxy tableProxy = this.tableRegistry.getTableProxyByClass(klass);
        if (tableProxy == null) {
            return null;
        }
        return tableProxy.query(cursor);
    }

    public ContentValues buildUpdateValues(Object entity, String[] updateFields) {
        TableProxy tableProxy = this.tableRegistry.getTableProxy(entity);
        if (tableProxy == null) {
            return null;
        }
        return tableProxy.update(entity, updateFields);
    }

    public String buildWhereClause(Object entity) {
        TableProxy tableProxy = this.tableRegistry.getTableProxy(entity);
        if (tableProxy == null) {
            return null;
        }
        return tableProxy.where(entity);
    }

    /**
     * Passes null as the field list to TableProxy.update, so what a null list selects is decided
     * by the proxy.
     */
    public ContentValues buildFullUpdateValues(Object entity) {
        return buildUpdateValues(entity, null);
    }
}
