/*
 * Request object for setStatusBarStyle. Its one field carries the requested style, which the
 * checker annotation marks required and limits to "black" or "white". toString renders that field
 * unless a hot-fix patch supplies the string.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class StatusBarStyleParam {

    public static final String STYLE_BLACK = "black";
    public static final String STYLE_WHITE = "white";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * StatusBarApi maps "black" to the light flag, so adding a value here also needs handling
     * there.
     */
    @MsiParamChecker(required = true, in = {STYLE_BLACK, STYLE_WHITE})
    public String style;

    @NonNull
    @Override
    public String toString() {
        // Robust hot-fix dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 779781)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 779781);
        }
        return "StatusBarStyleParam{" +
                "style='" + style + '\'' +
                '}';
    }
}
