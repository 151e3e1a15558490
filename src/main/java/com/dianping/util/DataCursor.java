package com.dianping.util;

/**
 * A movable position over rows of E.
 */
public interface DataCursor<E> {

    boolean moveBy(int offset);

    void close();

    int getCount();

    /** The row at the current position. */
    E getData();

    int getPosition();

    boolean move(int position);

    boolean moveToFirst();

    boolean moveToLast();

    boolean moveToNext();

    boolean moveToPrevious();
}
