/*
 * Converts a Yoga measure mode and a float size into an Android View.MeasureSpec int.
 */
package com.meituan.msc.views.view;

import android.view.View;

import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeasureSpecUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int measureSpecFor(float value, YogaMeasureMode mode) {
        Object[] objArr = {Float.valueOf(value), mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6104207)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6104207)).intValue();
        } else if (mode == YogaMeasureMode.EXACTLY) {
            // 1073741824 is MeasureSpec.EXACTLY. The cast truncates toward zero, so 99.7 becomes
            // 99.
            return View.MeasureSpec.makeMeasureSpec((int) value, 1073741824);
        } else {
            if (mode == YogaMeasureMode.AT_MOST) {
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the view may choose any size up to
                // the truncated value.
                return View.MeasureSpec.makeMeasureSpec((int) value, Integer.MIN_VALUE);
            }
            // Any other mode, including null, gives UNSPECIFIED with size 0 and ignores value.
            return View.MeasureSpec.makeMeasureSpec(0, 0);
        }
    }
}
