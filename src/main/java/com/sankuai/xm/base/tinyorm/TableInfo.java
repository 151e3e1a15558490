/*
 * Holds the schema of one table: its name, entity class, column definitions keyed by name, a
 * separate list of columns, and single-column index definitions. These are filled through the put
 * and add calls and read by SqlHelper to build CREATE statements.
 */
package com.sankuai.xm.base.tinyorm;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class TableInfo {
    public String name;
    public Class<?> entityClass;
    /**
     * SqlHelper reads this list as the primary-key columns: one entry gives an inline PRIMARY KEY,
     * and more give a trailing PRIMARY KEY (...) clause. addColumn fills only this list and
     * putColumn only the map, so callers must fill each one.
     */
    public LinkedList<ColumnInfo> columns;
    /**
     * Insertion order is kept, so CREATE TABLE lists columns in the order they were first put.
     * Putting an existing name replaces its ColumnInfo but keeps its place.
     */
    public LinkedHashMap<String, ColumnInfo> columnMap;
    public LinkedList<IndexInfo> indexes;

    public TableInfo(String name, Class<?> entityClass) {
        this.name = name;
        this.entityClass = entityClass;
        this.columns = new LinkedList<ColumnInfo>();
        this.columnMap = new LinkedHashMap<String, ColumnInfo>();
        this.indexes = new LinkedList<IndexInfo>();
    }

    public void putColumn(String colName, ColumnInfo colInfo) {
        this.columnMap.put(colName, colInfo);
    }

    /**
     * Duplicates are not checked, and each entry yields its own CREATE INDEX statement.
     */
    public void addIndex(IndexInfo indexInfo) {
        this.indexes.add(indexInfo);
    }

    public void addColumn(ColumnInfo colInfo) {
        this.columns.add(colInfo);
    }

    public Class<?> getEntityClass() {
        return this.entityClass;
    }

    /**
     * The getters return the live collections, not copies, so changes made through them alter this
     * table's schema.
     */
    public LinkedHashMap<String, ColumnInfo> getColumnMap() {
        return this.columnMap;
    }

    public List<IndexInfo> getIndexes() {
        return this.indexes;
    }

    public String getName() {
        return this.name;
    }

    public List<ColumnInfo> getColumns() {
        return this.columns;
    }

    public void setEntityClass(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class IndexInfo {
        public String indexName;
        public String columnName;
        public boolean unique;

        public IndexInfo(String indexName, String columnName, boolean unique) {
            this.indexName = indexName;
            this.columnName = columnName;
            this.unique = unique;
        }

        /**
         * 获取索引名称
         *
         * @return 索引名称
         */
        public String getIndexName() {
            return this.indexName;
        }

        /**
         * 获取索引的列名
         *
         * @return 列名
         */
        public String getColumnName() {
            return this.columnName;
        }

        /**
         * 查看索引字段是否有唯一性约束
         *
         * @return 是否唯一
         */
        public boolean isUnique() {
            return this.unique;
        }

        /**
         * 设置索引名称
         *
         * @param indexName 索引名称
         */
        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        /**
         * 设置索引是否唯一
         *
         * @param unique 创建索引时，是否添加唯一性约束
         */
        public void setUnique(boolean unique) {
            this.unique = unique;
        }

        /**
         * 设置列名
         *
         * @param columnName 对应该索引字段的列名
         */
        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }
    }
}
