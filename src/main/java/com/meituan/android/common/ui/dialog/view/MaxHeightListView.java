/*
 * ListView whose height never exceeds 264dp: each measure pass swaps the parent's height spec for
 * an AT_MOST limit, so a short list wraps its rows and a long one stops at the cap and scrolls.
 * The context kept by the constructor is used for the dp-to-pixel conversion.
 */
package com.meituan.android.common.ui.dialog.view;

import android.content.Context;
import android.widget.ListView;

import com.meituan.android.common.ui.utils.DimenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//最大高度ListView
public class MaxHeightListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public MaxHeightListView(Context context) {
        super(context);
        // When a Robust patch is registered for this method, the call is handed to it and the rest
        // of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15936813)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15936813);
            return;
        }

        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 15138681)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 15138681);
            return;
        }

        // The incoming height spec is ignored, so even an EXACTLY spec from the parent becomes at
        // most 264dp; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimenUtils.dp2px(context, 264.0F), MeasureSpec.AT_MOST));
    }
}
