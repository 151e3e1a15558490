/*
 * Keeps the blocked bundle versions as a set of "business@version" keys in a single instance. init
 * reads the keys saved in storage as one ';'-joined string, block adds a key and saves the whole
 * set again, and isBlocked checks a key. Every method that touches the set is synchronized on the
 * instance.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.utils.StorageUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Bundle versions that must not be used (a version that failed its checks is listed), kept in
 * storage across starts.
 */
public class OfflineBlocklist {
    public static final String STORAGE_KEY = "recce_offline_blocklist";
    private static final OfflineBlocklist INSTANCE = new OfflineBlocklist();

    private final Set<String> blocked = new HashSet<>();
    private Context context;

    public static OfflineBlocklist getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
        // Saved keys are added to the set rather than replacing it. Before init, context is null,
        // so block changes memory only and nothing is saved.
        String saved = StorageUtils.getString(context, STORAGE_KEY);
        if (!TextUtils.isEmpty(saved)) {
            // Empty pieces, for example from "a@1;;b@2", are skipped.
            for (String item : saved.split(";")) {
                if (!TextUtils.isEmpty(item)) {
                    blocked.add(item);
                }
            }
        }
    }

    public synchronized boolean isBlocked(String businessId, String version) {
        return blocked.contains(key(businessId, version));
    }

    public synchronized void block(String businessId, String version) {
        blocked.add(key(businessId, version));
        if (context != null) {
            // The whole set is rewritten on each call, in HashSet order, so the order of the saved
            // keys is not fixed.
            StorageUtils.putString(context, STORAGE_KEY, TextUtils.join(";", blocked));
        }
    }

    private static String key(String businessId, String version) {
        return businessId + "@" + version;
    }
}
