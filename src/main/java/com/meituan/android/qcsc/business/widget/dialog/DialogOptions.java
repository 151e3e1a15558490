/*
 * Holds the optional settings that createConfirmDialog reads: the cancel button's text and
 * listener, whether OK dismisses the dialog, and a body text size guarded by a flag bit.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the bit that setTextSize ORs into flags; a check of hasFlag(FLAG_TEXT_SIZE) then
     * decides whether textSize is used.
     */
    public static final int FLAG_TEXT_SIZE = 1;
    public View.OnClickListener cancelListener;
    public String cancelText;
    public boolean autoDismiss;
    public int flags;
    public int textSize;

    public DialogOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7343040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7343040);
            return;
        }
        // OK dismisses the dialog by default unless autoDismiss is later set to false.
        this.autoDismiss = true;
    }

    public void setTextSize(int textSize2) {
        Object[] objArr = {new Integer(textSize2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15105136)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15105136);
            return;
        }
        // Setting the bit marks textSize as meaningful: for example, flags 0 becomes 1, and
        // setTextSize(16) makes the body 16 in TextView's default scaled-pixel unit.
        this.flags = 1 | this.flags;
        this.textSize = textSize2;
    }

    public boolean hasFlag(int flag) {
        Object[] objArr = {new Integer(flag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14020395)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14020395)).booleanValue();
        }
        // Only the text size bit is tested, whatever flag is passed
        return (this.flags & 1) > 0;
    }

    public void setAutoDismiss(boolean autoDismiss2) {
        this.autoDismiss = autoDismiss2;
    }
}
