/*
 * Hides, shows or toggles the soft keyboard through the InputMethodManager system service. The two
 * hideKeyboard overloads look up a window token, from the activity's focused view or from the
 * given view, and pass it to hideSoftInput, returning silently when none is available. The
 * remaining methods call the manager directly. Each method first checks for a PatchProxy redirect
 * and dispatches instead of running its body when one is supported.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideKeyboard(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 5375948)) {
            // getCurrentFocus is null when no view has focus, and a view not attached to a window
            // has no token, so both are checked before hiding.
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                hideSoftInput(activity, activity.getCurrentFocus().getWindowToken());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 5375948);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; flags 0 ask for the
        // keyboard to be hidden without conditions.
        if (!PatchProxy.isSupport(new Object[]{context, windowToken}, null, changeQuickRedirect, 3236517)) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, windowToken}, null, changeQuickRedirect, 3236517);
    }

    public static void hideKeyboard(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 642380)) {
            Context context = view.getContext();
            IBinder windowToken = view.getWindowToken();
            // A view that is not attached has a null window token, in which case nothing is
            // hidden.
            if (context != null && windowToken != null) {
                hideSoftInput(view.getContext(), windowToken);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 642380);
    }

    /**
     * Calls toggleSoftInput(0, 2): no show flags, and 2 is InputMethodManager.HIDE_NOT_ALWAYS, so
     * a keyboard shown with SHOW_FORCED stays up.
     */
    public static void toggleSoftInput2(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9640517)) {
            ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(0, 2);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9640517);
    }

    /**
     * Flags 0 pass no show options; Android acts on this only when the view is the one currently
     * holding focus.
     */
    public static void showSoftInput2(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 10447416)) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 10447416);
    }
}
