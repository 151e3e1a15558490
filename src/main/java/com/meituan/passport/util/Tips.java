/*
 * Builds passport's toasts through ToastHelper, from a string resource resolved by the given
 * context or from text, using the view's context.
 */
package com.meituan.passport.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.meituan.passport.utils.ToastHelper;

/**
 * The short tips of passport's account screens.
 */
public class Tips {

    public static Toast make(Context context, int textRes) {
        return ToastHelper.makeToast(context, context.getString(textRes));
    }

    public static Toast make(View view, CharSequence text) {
        // A null text becomes an empty string, so toString is never called on null.
        return ToastHelper.makeToast(view.getContext(), text == null ? "" : text.toString());
    }
}
