/*
 * Static device helpers for the discount pages. One asks the connectivity service whether an
 * active network is available, one asks the input method service to close the keyboard for a
 * view's window, and one writes typed search text to the debug log.
 */
package com.sankuai.conch.discount.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The discount pages' device helpers: whether there is a network, the soft keyboard, and the log
 * of what is typed in the search.
 */
public final class NetworkUtils {
    private static final String TAG = "conch_discount";

    private NetworkUtils() {
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as no active network, so the network is
        // then reported unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isAvailable();
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void logText(CharSequence text) {
        Log.d(TAG, "search text: " + text);
    }
}
