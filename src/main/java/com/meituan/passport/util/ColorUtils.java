package com.meituan.passport.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Helpers of passport's account screens.
 */
public class ColorUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Closes the soft keyboard that the view (or the screen's focused view) holds.
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity != null) {
            hideSoftInput((Context) activity, view != null ? view : activity.getCurrentFocus());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity, null);
    }

    /**
     * The accent colour of the context's theme.
     */
    public static int getThemeColor(Context context) {
        return getThemeColor(context, android.support.v7.appcompat.R.attr.colorAccent);
    }

    /**
     * The colour the context's theme gives the attribute.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Whether the text can be a mobile number: 5 to 11 digits (spaces ignored).
     */
    public static boolean isValidNumber(String mobile) {
        return mobile != null && mobile.replace(" ", "").matches("\\d{5,11}");
    }

    /**
     * Sets the field's hint in the given text size (sp), whatever size its text has.
     */
    public static void setHintText(TextView view, String hint, int textSizeSp) {
        SpannableString text = new SpannableString(hint);
        text.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHint(text);
    }
}
