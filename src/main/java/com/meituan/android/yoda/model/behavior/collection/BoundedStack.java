/*
 * A fixed-size last-in-first-out stack that refuses nulls, duplicates and pushes beyond its size,
 * answering false instead of growing. recycle drops the backing array; the next push, pop or
 * contains rebuilds an empty one of the same capacity, so the object stays usable after recycling.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.robust.ChangeQuickRedirect;

public class BoundedStack<T> implements Recyclable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int capacity;
    /**
     * Slots 0..top hold items; slots above top are always null.
     */
    public Object[] elements;
    /**
     * Index of the newest item; -1 means empty.
     */
    public int top;

    public BoundedStack(int i) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 16060063)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 16060063);
            return;
        }
        // The 4 is always overwritten below: a positive argument is the capacity, anything else
        // gives 0, and with 0 every push fails.
        this.capacity = 4;
        this.top = -1;
        if (i > 0) {
            this.capacity = i;
        } else {
            this.capacity = 0;
        }
        this.elements = new Object[this.capacity];
    }

    public T pop() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5062901)) {
            return (T) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5062901);
        }
        ensureElements();
        if (this.top >= 0) {
            T obj = (T) this.elements[this.top];
            // Nulling the slot lets the popped item be freed instead of staying referenced by the
            // stack.
            this.elements[this.top] = null;
            this.top--;
            return obj;
        }
        return null;
    }

    public boolean push(T t) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 5982680)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 5982680)).booleanValue();
        } else if (t != null && !contains(t)) {
            ensureElements();
            if (this.top < this.elements.length - 1) {
                this.top++;
                this.elements[this.top] = t;
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public final void ensureElements() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10369425)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10369425);
        } else if (this.elements == null) {
            this.elements = new Object[this.capacity];
            this.top = -1;
        }
    }

    public final boolean contains(T t) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 13036077)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 13036077)).booleanValue();
        }
        ensureElements();
        for (int i = 0; i <= this.top; i++) {
            // Identity comparison, so an equal but distinct object still counts as new.
            if (this.elements[i] == t) {
                return true;
            }
        }
        return false;
    }

    @Override // com.meituan.android.yoda.interfaces.Recyclable
    public void recycle() {
        this.elements = null;
        this.top = -1;
    }

}
