/*
 * Describes one table column: its name, an int type code, and the nullable, unique and primary-key
 * settings that SqlHelper turns into a column definition.
 */
package com.sankuai.xm.base.tinyorm;

public class ColumnInfo {
    public int type;
    /**
     * Null means the column is not a primary key; a non-null value marks it and carries the
     * autoincrement flag.
     */
    public ColumnInfo.PrimaryKey primaryKey;
    public String name;
    public boolean nullable;
    public boolean unique;

    /**
     * New columns start nullable, not unique and not a primary key, so only the setters lead to
     * NOT NULL, UNIQUE or PRIMARY KEY.
     */
    public ColumnInfo(String name, int type) {
        this.name = name;
        this.type = type;
        this.primaryKey = null;
        this.nullable = true;
        this.unique = false;
    }

    public int getType() {
        return this.type;
    }

    public ColumnInfo.PrimaryKey getPrimaryKey() {
        return this.primaryKey;
    }

    public String getName() {
        return this.name;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public boolean isUnique() {
        return this.unique;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrimaryKey(ColumnInfo.PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public static class PrimaryKey {
        public boolean autoIncrement;

        public PrimaryKey() {
        }

        public boolean isAutoIncrement() {
            return this.autoIncrement;
        }

        public void setAutoIncrement(boolean autoIncrement) {
            this.autoIncrement = autoIncrement;
        }
    }
}
