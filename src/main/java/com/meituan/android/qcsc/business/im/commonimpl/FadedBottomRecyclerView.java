/*
 * A RecyclerView that never draws a fading edge at the top, so when vertical fading edges are
 * enabled on it only the bottom edge can fade.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadedBottomRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FadedBottomRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // super runs before this check and nothing follows it, so the view is fully built whether
        // or not PatchProxy handles the call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15776142)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15776142);
        }
    }

    public FadedBottomRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6761030)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6761030);
        }
    }

    public FadedBottomRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11845542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11845542);
        }
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
