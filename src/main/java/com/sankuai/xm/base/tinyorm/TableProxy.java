package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Converts one entity class to and from its table: the table's definition, the values to insert
 * or update, the entity of a cursor's row and the filter of its key. An entity's proxy is the
 * class named after it with "$$TableProxy".
 */
public interface TableProxy<T> {

    TableInfo create(T instance);

    ContentValues insert(T instance);

    ContentValues update(T instance, String[] fields);

    T query(Cursor cursor);

    String where(T instance);
}
