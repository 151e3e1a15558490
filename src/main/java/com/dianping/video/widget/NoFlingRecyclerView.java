/*
 * RecyclerView that keeps vertical flings and drops horizontal ones: fling forwards only the
 * vertical velocity to RecyclerView, with zero in place of the horizontal one. The constructors
 * pass their arguments to the matching RecyclerView constructors, each followed by a PatchProxy
 * check.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoFlingRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NoFlingRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15609313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15609313);
        }
    }

    public NoFlingRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2579832)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2579832);
        }
    }

    public NoFlingRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3562993)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3562993);
        }
    }

    @Override // android.support.v7.widget.RecyclerView
    public boolean fling(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1594896)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1594896)).booleanValue();
        }
        // For a fling of (1200, -800) the parent receives (0, -800), so only vertical momentum
        // remains; the return value is whatever RecyclerView.fling reports for that.
        return super.fling(0, i2);
    }
}
