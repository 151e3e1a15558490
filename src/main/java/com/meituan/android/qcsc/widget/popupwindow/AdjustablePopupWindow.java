/*
 * Before a drop-down show on Android N and later, shrinks the popup's height to the space between
 * the anchor's visible bottom and the screen bottom, less yoff, when the measured content would
 * not fit. A flag and the saved prior height let each later show undo an earlier shrink before
 * measuring again.
 */
package com.meituan.android.qcsc.widget.popupwindow;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * PopupWindow通用逻辑：支持在内容超出屏幕的底部时，调整高度，展示更完整的内容
 */
public class AdjustablePopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True while the height set by the last show is a shrunk one that the next show must replace
     * with mHeightBeforeClamp.
     */
    private boolean mHeightClamped;
    private int mHeightBeforeClamp;

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // When a patch is registered for this method, the patched code runs instead and the normal
        // logic is skipped.
        if (PatchProxy.isSupport(new Object[]{anchor, new Integer(xoff), new Integer(yoff), new Integer(gravity)}, this, changeQuickRedirect, 3883198)) {
            PatchProxy.accessDispatch(new Object[]{anchor, new Integer(xoff), new Integer(yoff), new Integer(gravity)}, this, changeQuickRedirect, 3883198);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect location = new Rect();
            anchor.getGlobalVisibleRect(location);

            int height = anchor.getResources().getDisplayMetrics().heightPixels;
            // Space below the anchor, e.g. screen height 2000 and anchor bottom 1500 give 500.
            int windowHeight = height - location.bottom;
            View popupContentView = this.getContentView();
            if (mHeightClamped) {
                this.setHeight(mHeightBeforeClamp);
                mHeightClamped = false;
            }
            if (popupContentView != null) {
                // Both specs are zero, meaning unspecified, so the content reports its full
                // natural height.
                popupContentView.measure(0, 0);

                // 若本身popupwindow高度大于其向下最大距离，调整popupwindow高度
                int leftHeight = windowHeight - yoff;
                // With 500 below the anchor and yoff 100, leftHeight is 400; content measuring 600
                // clamps the height to 400.
                if (leftHeight < popupContentView.getMeasuredHeight()) {
                    // The height before clamping is kept and restored on the next show.
                    mHeightBeforeClamp = this.getHeight();
                    mHeightClamped = true;
                    this.setHeight(leftHeight);
                }
            }
        }
        // Runs for every SDK level, whether or not the height was changed.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
