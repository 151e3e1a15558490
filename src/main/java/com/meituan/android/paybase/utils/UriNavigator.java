package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Opens app links (schemes other than http and https) as ACTION_VIEW intents.
 */
public final class UriNavigator {

    private UriNavigator() {
    }

    /**
     * With inApp set, the link only opens a screen of this app.
     */
    public static void openUri(Context context, String uri, boolean inApp) {
        Intent intent = buildIntent(context, uri, inApp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PayLogger.error("UriNavigator_openUri", e.getMessage());
        }
    }

    public static void openUriForResult(Activity activity, String uri, int requestCode) {
        try {
            activity.startActivityForResult(buildIntent(activity, uri, true), requestCode);
        } catch (ActivityNotFoundException e) {
            PayLogger.error("UriNavigator_openUriForResult", e.getMessage());
        }
    }

    public static void openUriFromFragmentForResult(Fragment fragment, String uri, int requestCode) {
        if (fragment.getContext() == null) {
            return;
        }
        try {
            fragment.startActivityForResult(buildIntent(fragment.getContext(), uri, true), requestCode);
        } catch (ActivityNotFoundException e) {
            PayLogger.error("UriNavigator_openUriFromFragmentForResult", e.getMessage());
        }
    }

    private static Intent buildIntent(Context context, String uri, boolean inApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (inApp) {
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }
}
