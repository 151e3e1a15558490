package com.meituan.android.paydebugkit.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paydebugkit.library.widget.message.MessageLogger;

/**
 * Opens the debug kit's screens and the pages of scanned links.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the screen with the action it is to carry out; from a context that is no screen it
     * starts in a new task.
     */
    public static void launch(Context context, Class<? extends Activity> screen, String action) {
        Intent intent = new Intent(context, screen);
        intent.setAction(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the link with the screen that shows it; a link that is empty or that no screen opens
     * is told to the developer.
     */
    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            MessageLogger.log("url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageLogger.log("no page opens " + url);
        }
    }
}
