/*
 * Provides a bottom-anchored Dialog, themed with MSIBackgroundSelectedDialog, whose show first
 * widens the window to the visible display frame and then displays it only when the stored context
 * is an Activity that is not finishing. Both show and dismiss catch any exception and log it
 * through MsiLogger instead of propagating it. Every method first asks PatchProxy whether a
 * replacement is registered on changeQuickRedirect; if so, the call is forwarded there and the
 * local body is skipped.
 */
package com.meituan.msi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.runtime.R;
import com.meituan.msi.util.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullWidthDialog extends Dialog {
    /**
     * Read by every PatchProxy.isSupport check in this class to decide whether a method body is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored only when the constructor is not intercepted; isContextValid depends on it.
     */
    public Context context;

    public FullWidthDialog(Context context) {
        super(context, R.style.MSIBackgroundSelectedDialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = FullWidthDialog.changeQuickRedirect;
        // When the constructor is dispatched, the context field stays null, so isContextValid
        // returns false and show never displays the dialog.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12147158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12147158);
            return;
        }
        this.context = context;
    }

    public boolean isContextValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FullWidthDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16047045)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16047045)).booleanValue();
        }
        Context context = this.context;
        // Only a live Activity qualifies: a null context, an application context or a finishing
        // Activity all yield false.
        return context != null && (context instanceof Activity) && !((Activity) context).isFinishing();
    }

    // Stretches the dialog to the visible display width and pins it to the bottom.
    public final void adjustWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FullWidthDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1935112)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1935112);
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        Rect rect = new Rect();
        // The frame's left and right give the usable width; for example, left 0 and right 1080
        // make the window 1080 pixels wide.
        viewGroup.getWindowVisibleDisplayFrame(rect);
        attributes.width = rect.right - rect.left;
        // 80 is the value of Gravity.BOTTOM.
        attributes.gravity = 80;
        window.setAttributes(attributes);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FullWidthDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5042493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5042493);
            return;
        }
        // A failing dismiss is logged under the "dialog" tag rather than thrown, so callers cannot
        // detect it.
        try {
            super.dismiss();
        } catch (Exception e2) {
            e2.printStackTrace();
            MsiLogger.error(ExceptionUtils.formatException("dialog", e2));
        }
    }

    @Override // android.app.Dialog
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FullWidthDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 836959)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 836959);
            return;
        }
        // The width is applied before the context check, so the window attributes change even when
        // the dialog ends up not shown.
        adjustWidth();
        try {
            // With an invalid context the call returns silently and the dialog stays hidden; the
            // caller receives no signal.
            if (isContextValid()) {
                super.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            MsiLogger.error(ExceptionUtils.formatException("dialog", e2));
        }
    }
}
