/*
 * Decides once whether the current Android process may run horn, and keeps the answer. The main
 * process is always allowed. Other processes are matched against the HighPriorityProcess rule in
 * the cached horn_refactor config, either by substring in its contain list or by exact name in its
 * same list. Without a store, with an empty entry or with a parse failure, the fallback admits
 * names containing miniApp or equal to PinProcess.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornDelegate;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * decides whether horn may run in the current process
 */
public class HornProcessFilter {
    public  @Nullable HornDelegate cacheStore;
    public Boolean allowed;

    public HornProcessFilter(@Nullable HornDelegate cacheStore) {
        this.cacheStore = cacheStore;
    }

    public final boolean checkProcess(Context appContext) {
        if (ProcessUtils.isMainProcess(appContext)) {
            return true;
        }

        String process = ProcessUtils.getCurrentProcessName(appContext);
        // A process whose name cannot be found is refused outright, before the config or the
        // fallback is checked.
        if (process == null) return false;

        if (cacheStore != null) {
            String cached = cacheStore.accessCache("horn_refactor");
            if (!TextUtils.isEmpty(cached)) {
                try {
                    JSONObject config = new JSONObject(cached);
                    JSONObject highPrioProcess = config.getJSONObject("HighPriorityProcess");
                    JSONArray contain = highPrioProcess.optJSONArray("contain");
                    // A missing contain array leaves contain null, so length() throws and control
                    // drops to the fallback rule without checking same.
                    for (int i=0; i < contain.length(); i++) {
                        String prefix = contain.optString(i);
                        // Empty entries are skipped because every string contains the empty
                        // string, so one would admit any process.
                        if (TextUtils.isEmpty(prefix)) {
                            continue;
                        }
                        if (process.contains(prefix)) {
                            return true;
                        }
                    }

                    JSONArray same = highPrioProcess.optJSONArray("same");
                    for (int i=0; i < same.length(); i++) {
                        String name = same.optString(i);
                        if (process.equals(name)) {
                            return true;
                        }
                    }

                    // Once the config parses, its lists decide alone: a process that matches
                    // neither list is refused without trying the fallback.
                    return false;
                } catch (Throwable t) {
                    // on error fall back to the default rule below
                }
            }
        }

        // mini app and Pin processes are allowed as well
        if (process.contains("miniApp") || "PinProcess".equals(process)) {
            return true;
        }
        return false;
    }

    public boolean isAllowed(Context appContext) {
        // The boxed field is null until the first check, and the answer is reused after that.
        if (allowed == null) {
            allowed = checkProcess(appContext);
        }
        return allowed;
    }

    @VisibleForTesting
    public static volatile HornProcessFilter instance;

    @NonNull
    public static HornProcessFilter getInstance() {
        if (instance == null) {
            instance = new HornProcessFilter(null);
        }
        return instance;
    }

    public static void initialize(@Nullable HornDelegate cacheStore) {
        // Replaces the shared instance, which also drops any answer the previous one had cached.
        instance = new HornProcessFilter(cacheStore);
    }
}
