/*
 * A transparent React view group that draws nothing itself, keeps offscreen children attached and
 * clips its children to its bounds, which makes it a layout holder for map content.
 */
package com.meituan.android.mrn.component.map.view.map;

import android.content.Context;
import android.view.View;

import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapPlaceholderView extends ReactViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapPlaceholderView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7555430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7555430);
            return;
        }
        setWillNotDraw(true);
        setVisibility(View.VISIBLE);
        // Alpha 0 hides the group and its children while they stay VISIBLE for layout and touch
        // handling.
        setAlpha(0.00f);
        // False keeps children attached even when they lie outside the visible area.
        setRemoveClippedSubviews(false);
        setOverflow("hidden");
    }

    /** React Native's overflow, which the served view group lacks: "hidden" clips the children to the bounds. */
    public void setOverflow(String overflow) {
        setClipChildren("hidden".equals(overflow));
        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply the alpha directly, without an offscreen layer.
        return false;
    }
}
