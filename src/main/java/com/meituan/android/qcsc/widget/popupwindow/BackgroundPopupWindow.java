/*
 * A PopupWindow preconfigured to wrap its content, take touches and focus, and close on outside
 * touches, which it supports by keeping a background drawable installed whenever outside touch is
 * on. setBackgroundDrawable and setOutsideTouchable share the backgroundDrawable field: the first
 * stores the drawable, and the second decides whether the superclass gets it or null.
 * showAtLocation moves a window that is already showing instead of showing it again.
 */
package com.meituan.android.qcsc.widget.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * PopupWindow通用逻辑:
 *1、宽高默认为 LayoutParams.WRAP_CONTENT
 *2、默认获得Touch和焦点
 *3、默认点击外围区域，消失
 *4、已是显示状态时，showAtLocation只更新位置
 */
public class BackgroundPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Background drawable must be non-null in order to support outside touch feature.
     */
    public Drawable backgroundDrawable;

    public BackgroundPopupWindow() {
        super();

        // applyDefaults is final, so calling it from the constructor cannot reach a subclass
        // override.
        applyDefaults();
    }

    public final void applyDefaults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9549538)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9549538);
            return;
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);

        // This call also installs a transparent background, since backgroundDrawable is still null
        // at this point.
        setOutsideTouchable(true);

        setFocusable(true);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (PatchProxy.isSupport(new Object[]{background}, this, changeQuickRedirect, 8720103)) {
            PatchProxy.accessDispatch(new Object[]{background}, this, changeQuickRedirect, 8720103);
            return;
        }
        backgroundDrawable = background;
        // Reapplies the current outside-touch state so the new drawable reaches the superclass
        // only when outside touch is on; passing null while it is on ends with a transparent
        // ColorDrawable.
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(touchable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9462621)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(touchable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9462621);
            return;
        }
        super.setOutsideTouchable(touchable);
        if (touchable) {
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(0x00000000);
            }
            super.setBackgroundDrawable(backgroundDrawable);
        } else {
            // The stored drawable stays in the field, so switching back to true reinstalls it.
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, 14541870)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, 14541870);
            return;
        }

        if (isShowing()) {
            // Passing -1 for width and height keeps the current size; parent and gravity are not
            // used on this path.
            update(x, y, -1, -1);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
