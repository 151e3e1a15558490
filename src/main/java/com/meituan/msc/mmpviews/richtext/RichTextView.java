/*
 * A TouchGuardView subclass with no behavior of its own; its constructor only forwards the
 * context.
 */
package com.meituan.msc.mmpviews.richtext;

import android.content.Context;

import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RichTextView extends TouchGuardView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * PatchProxy may handle the call, but either way nothing follows the super call.
     */
    public RichTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12859287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12859287);
        }
    }
}
