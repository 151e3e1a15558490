package com.sankuai.xm.imui.theme;

import android.app.Activity;
import android.view.View;

/**
 * Applies a theme's parts to the chat UI's pages and views.
 */
public class CancelClickFactory {

    /** Sets the activity's window style, when the theme has one. */
    public static void applyTheme(int windowTheme, Activity activity) {
        if (windowTheme != 0 && activity != null) {
            activity.setTheme(windowTheme);
        }
    }

    /** Sets the view's background: the colour when given, else the resource when given. */
    public static void applyTheme(Integer color, int resource, View view) {
        if (view == null) {
            return;
        }
        if (color != null) {
            view.setBackgroundColor(color);
        } else if (resource != 0) {
            view.setBackgroundResource(resource);
        }
    }

    public static void applyToActivity(int windowStyle, Activity activity) {
        applyTheme(windowStyle, activity);
    }

    public static void applyToView(Integer color, int resource, View view) {
        applyTheme(color, resource, view);
    }
}
