/*
 * Adapts an Android Cursor to the DataCursor interface. Each navigation and count call delegates
 * to the held cursor, while getData turns the current row into an E through the subclass's
 * readRow. Every method first asks PatchProxy whether a replacement is registered under that
 * method's own numeric id. If one is, the method returns what that dispatch yields and never
 * touches the cursor. Callers position the cursor with a move method before calling getData, since
 * readRow reads whatever row the cursor sits on.
 */
package com.dianping.util;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCursorWrapper<E> implements DataCursor<E> {
    /**
     * Static hook shared by every instance, which PatchProxy checks at the start of each method
     * below to decide whether to divert that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and never null-checked here, so a wrapper built with null fails on the first
     * delegated call.
     */
    public Cursor cursor;

    /**
     * getData passes the cursor without moving it, so this maps the row at the current position to
     * one E.
     */
    public abstract E readRow(Cursor cursor);

    public BaseCursorWrapper(Cursor cursor) {
        Object[] objArr = {cursor};
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        // When a patch is registered for the constructor, it runs instead and the cursor field
        // stays unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13176226)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13176226);
            return;
        }
        this.cursor = cursor;
    }

    // Moves the cursor by a relative offset from its current position.
    @Override
    public boolean moveBy(int i) {
        // The offset is boxed into the argument array so a replacement can receive it. Unlike
        // move, it is relative: from position 2, moveBy(3) lands on 5, while moveBy(-3) goes
        // before the first row and returns false.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6159253)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6159253)).booleanValue();
        }
        return this.cursor.move(i);
    }

    @Override
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9013090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9013090);
        } else {
            // The wrapper keeps its reference after closing, so any later call reaches a closed
            // cursor.
            this.cursor.close();
        }
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1149276)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1149276)).intValue();
        }
        return this.cursor.getCount();
    }

    @Override
    public E getData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2743367)) {
            // A patched result is cast unchecked to E.
            return (E) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2743367);
        }
        // A fresh cursor sits at -1, before the first row, so without a prior move readRow would
        // read from no valid row.
        return readRow(this.cursor);
    }

    @Override
    public int getPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9665445)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9665445)).intValue();
        }
        return this.cursor.getPosition();
    }

    @Override
    public boolean move(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16247987)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16247987)).booleanValue();
        }
        // Absolute positioning by index: move(0) matches moveToFirst, and an index outside 0 to
        // getCount()-1 returns false.
        return this.cursor.moveToPosition(i);
    }

    @Override
    public boolean moveToFirst() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5060535)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5060535)).booleanValue();
        }
        return this.cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2111045)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2111045)).booleanValue();
        }
        return this.cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2501525)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2501525)).booleanValue();
        }
        return this.cursor.moveToNext();
    }

    @Override
    public boolean moveToPrevious() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCursorWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4766961)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4766961)).booleanValue();
        }
        return this.cursor.moveToPrevious();
    }
}
