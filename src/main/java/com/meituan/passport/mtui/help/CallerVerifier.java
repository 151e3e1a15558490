package com.meituan.passport.mtui.help;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.passport.PassportUIConfig;

/**
 * The help entry of passport's screens: opens the help page the host set (PassportUIConfig's help
 * url); without one, or with nothing to open it, nothing happens.
 */
public class CallerVerifier {

    public static void start(Activity activity) {
        String helpUrl = PassportUIConfig.getHelpUrl();
        if (activity == null || TextUtils.isEmpty(helpUrl)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
        } catch (ActivityNotFoundException e) {
            // no page can show the help
        }
    }
}
