/*
 * Converts dp sizes to pixels and builds VIEW intents for the float window.
 */
package com.meituan.android.screenshot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sizes and jump intents of the screenshot float window.
 */
public class ScreenShotUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Intent createIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a context that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
