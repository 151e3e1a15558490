/*
 * Hands out view tags from one static counter that counts down from Integer.MAX_VALUE; both
 * methods lock the class, and peekId returns the current counter without changing it.
 */
package com.meituan.msc.mmpviews.richtext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdAllocator {

    public static int nextId = Integer.MAX_VALUE;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized int allocateId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IdAllocator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15511634)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15511634)).intValue();
        }
        // Example: the first call returns 2147483645, and 2147483641 is skipped to 2147483639, so
        // tags stay odd and positive and never end in 1; at zero or below the counter restarts at
        // Integer.MAX_VALUE.
        nextId -= 2;
        if (nextId % 10 == 1) {
            nextId -= 2;
        }
        if (nextId <= 0) {
            nextId = Integer.MAX_VALUE;
        }
        return nextId;
    }

    public static synchronized int peekId() {
        return nextId;
    }
}
