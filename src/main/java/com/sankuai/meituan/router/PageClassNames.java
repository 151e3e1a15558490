package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Context;

/**
 * Names the page that a context shows, so intents can be tagged with the page that sent them.
 */
public class PageClassNames {

    /** The class name of the activity, or null for a null context or one that is not an activity. */
    public static String getPageClassName(Context context) {
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        return null;
    }
}
