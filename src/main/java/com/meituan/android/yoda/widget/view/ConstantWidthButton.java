/*
 * Button that freezes its width after its first layout, so later text changes do not resize it.
 * onLayout posts fixWidth once per instance, and fixWidth copies the laid-out width into the
 * layout params, turning a wrap or match width into a fixed pixel value.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConstantWidthButton extends BaseButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set before posting, so repeated layouts that happen before the posted task runs still
     * schedule it only once.
     */
    public boolean widthFixed = false;

    public ConstantWidthButton(Context context) {
        super(context);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!widthFixed) {
            widthFixed = true;
            // Posting defers the width read until the current layout pass finishes, when getWidth
            // holds its final value.
            post(() -> fixWidth(this));
        }
    }

    public static void fixWidth(ConstantWidthButton view) {
        if (PatchProxy.isSupport(new Object[]{view},
                null, changeQuickRedirect, true, "20ec1a2e24fee132bbe3139000b34d32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view},
                    null, changeQuickRedirect, true, "20ec1a2e24fee132bbe3139000b34d32");
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The layout params are changed in place, and the new width takes effect on the next
        // layout pass.
        params.width = view.getWidth();
    }
}
