package com.sankuai.xm.imui.theme;

import android.app.Activity;
import android.view.View;

/**
 * Applies a theme's parts to the chat UI's pages and views (as {@link CancelClickFactory} does).
 */
public class ThemeApplier {

    public static void applyToActivity(int windowStyle, Activity activity) {
        CancelClickFactory.applyTheme(windowStyle, activity);
    }

    public static void applyToView(Integer color, int resource, View view) {
        CancelClickFactory.applyTheme(color, resource, view);
    }
}
