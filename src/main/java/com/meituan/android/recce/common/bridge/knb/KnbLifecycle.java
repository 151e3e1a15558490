/*
 * One static table, shared by every caller, maps a request code to a listener; the first result
 * delivered for that code, activity or permission, removes the entry and calls it, so each
 * listener fires at most once and later results with that code are dropped.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity results and permission answers of the requests that KNB calls start, by request code.
 */
public class KnbLifecycle {
    public interface ResultListener {
        void onActivityResult(Activity activity, int resultCode, Intent data);

        void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
    }

    public static final Map<Integer, ResultListener> listeners = new ConcurrentHashMap<>();

    public static void addListener(int requestCode, ResultListener listener) {
        // A second listener on the same code replaces the first; a null listener throws, since
        // ConcurrentHashMap rejects null values.
        listeners.put(requestCode, listener);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ResultListener listener = listeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(activity, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ResultListener listener = listeners.remove(requestCode);
        if (listener != null) {
            listener.onRequestPermissionsResult(activity, permissions, grantResults);
        }
    }
}
