/*
 * Translates a Yoga measure mode and size into an Android View.MeasureSpec: EXACTLY becomes an
 * exact size, AT_MOST an upper bound, and any other mode, including null, an unspecified spec with
 * size 0.
 */
package com.meituan.android.recce.utils;

import android.view.View;

import com.facebook.yoga.YogaMeasureMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeasureSpecUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int toMeasureSpec(float f, YogaMeasureMode yogaMeasureMode) {
        Object[] objArr = {new Float(f), yogaMeasureMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8294752)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8294752)).intValue();
        } else if (yogaMeasureMode == YogaMeasureMode.EXACTLY) {
            // 1073741824 is View.MeasureSpec.EXACTLY; the float size is truncated toward zero, so
            // 99.9 becomes 99.
            return View.MeasureSpec.makeMeasureSpec((int) f, 1073741824);
        } else {
            if (yogaMeasureMode == YogaMeasureMode.AT_MOST) {
                // Integer.MIN_VALUE is View.MeasureSpec.AT_MOST, with the same truncation of the
                // size.
                return View.MeasureSpec.makeMeasureSpec((int) f, Integer.MIN_VALUE);
            }
            return View.MeasureSpec.makeMeasureSpec(0, 0);
        }
    }
}
