/*
 * Pairs a row label with an optional click listener for SelectedDialog, which reads the text when
 * it builds the row and the listener when the row is tapped.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    public View.OnClickListener listener;

    /**
     * Takes the listener first and the text second; a null listener gives a row that only closes
     * the dialog.
     */
    public SelectedItem(View.OnClickListener listener, String text) {
        Object[] os = {listener, text};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 4195211)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 4195211);
            return;
        }
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
