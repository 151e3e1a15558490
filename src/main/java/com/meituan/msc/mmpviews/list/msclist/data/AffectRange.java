/*
 * Mutable holder for a range, given by a start index and a count, plus an affected flag.
 */
package com.meituan.msc.mmpviews.list.msclist.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AffectRange {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int beginIndex;
    public int count;
    public boolean affected;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2178061)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2178061);
        }
        // The affected flag is left out of this text.
        return "AffectRange{" +
                "beginIndex=" + beginIndex +
                ", count=" + count +
                '}';
    }
}
