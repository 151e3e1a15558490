/*
 * Options for showing a loading indicator: a title, whether a transparent mask is shown, and
 * whether placement is relative to the screen.
 */
package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class LoadingApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    /**
     * 是否显示透明蒙层
     */
    public boolean mask;
    /**
     * 是否相对手机屏幕定位
     */
    public boolean relativeToScreen = false;

    /**
     * The body only checks for a hot-fix patch; the field defaults come from the initializers.
     */
    public LoadingApiParam() {
        // Robust hot-fix dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 242517)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 242517);
            return;
        }
    }

}
