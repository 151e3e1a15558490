/*
 * A fixed-size FIFO queue that keeps the newest elements: when it is full, offer drops elements
 * from the head until there is room and then appends, and add uses that same path, so neither call
 * turns an element away for lack of space.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ArrayBlockingQueue;

public class BoundedQueue<E> extends ArrayBlockingQueue<E> {

    /**
     * The eviction threshold used by offer, set from the constructor argument.
     */
    public int capacity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BoundedQueue(int capacity) {
        super(capacity);
        if(PatchProxy.isSupport(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, 2379393)){
            PatchProxy.accessDispatch(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, 2379393);
        }else{
            this.capacity = capacity;
        }
    }

    @Override
    public boolean add(E e) {
        if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 315816)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 315816);
        }else{
            // super.add goes through offer, which drops the oldest entries first.
            super.add(e);
            return true;
        }
    }

    @Override
    public boolean offer(E e) {
        if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 5831419)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 5831419);
        }else{
            while (size() >= capacity) super.remove();
            super.offer(e);
            return true;
        }
    }
}
