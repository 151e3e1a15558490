/*
 * Searches a view hierarchy depth-first for one specific view group instance, comparing by
 * reference and not by equality.
 */
package com.meituan.android.cashier.widget;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewTreeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Returns true if {@code check} is {@code parent} itself or a view group nested somewhere below it. */
    public static boolean containsView(ViewGroup parent, View check) {
        // When a redirect is registered for this method, its dispatched result replaces the search
        // below.
        if (PatchProxy.isSupport(new Object[]{parent,check}, null, changeQuickRedirect, 13579670)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{parent,check}, null, changeQuickRedirect, 13579670);
        }
        // A null on either side yields false rather than an exception.
        if (parent == null || check == null) {
            return false;
        }
        if (parent == check) {
            return true;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof  ViewGroup) {
                // Recursion stops at the first match; for parent→A→B with check B, the call on A
                // returns true and that ends the loop.
                if (containsView((ViewGroup)child, check)) {
                    return true;
                }
            }
        }
        return false;
    }

}
