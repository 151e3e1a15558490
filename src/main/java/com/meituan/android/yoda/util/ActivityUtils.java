package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Reads the risk-check screens' resources through the application context that init gave, or
 * the app's shared context before init.
 */
public class ActivityUtils {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    public static String formatString(int stringRes, Object... args) {
        return context().getString(stringRes, args);
    }

    /**
     * The height of the paint's text: from the top of its tallest glyph to the bottom of its
     * deepest one.
     */
    public static float getTextHeight(TextPaint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * The height of the sample text drawn with the paint (its bounds are left in {@code bounds}).
     */
    public static int getTextHeight(TextPaint paint, String sample, Rect bounds) {
        paint.getTextBounds(sample, 0, sample.length(), bounds);
        return bounds.height();
    }

    /** Whether the screen is gone or closing. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** The page for the behaviour data: a JSON array of the activity's class name and title. */
    public static org.json.JSONArray getActivityInfo(Activity activity) {
        org.json.JSONArray info = new org.json.JSONArray();
        info.put(activity.getClass().getName());
        info.put(String.valueOf(activity.getTitle()));
        return info;
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Draws the edit text's cursor in the colour (on Android 10 and later, where a view takes its
     * own cursor drawable; earlier ones keep the theme's).
     */
    public static void setCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize(Math.round(2 * editText.getResources().getDisplayMetrics().density), 0);
            editText.setTextCursorDrawable(cursor);
        }
    }

    static Context context() {
        return appContext != null ? appContext : ContextSingleton.getContext();
    }

    public static boolean isFinished(Activity activity) {
        return isFinishing(activity);
    }
}
