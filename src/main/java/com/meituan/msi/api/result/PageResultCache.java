/*
 * Keeps one PageResult per Activity in a process-wide singleton that the Holder class builds
 * lazily. The map is weak-keyed, so an entry can vanish once its activity is garbage-collected,
 * and every access locks on the map itself. Entries arrive through putResult or
 * saveResultFromIntent and are read by getResult or dropped by removeResult. Each of these skips a
 * null activity.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class PageResultCache {
    private PageResultCache() {
        pageResults = new WeakHashMap<>();
    }

    public static class Holder {
        private static final PageResultCache instance = new PageResultCache();

        private static PageResultCache getInstance() {
            return instance;
        }
    }

    public static PageResultCache getInstance() {
        return Holder.getInstance();
    }

    public Map<Activity, PageResult> pageResults;

    public PageResult getResult(Activity activity) {
        synchronized (pageResults) {
            return activity != null ? pageResults.get(activity) : null;
        }
    }

    public void putResult(Activity activity, PageResult result) {
        synchronized (pageResults) {
            if (activity != null) {
                pageResults.put(activity, result);
            }
        }
    }

    public PageResult saveResultFromIntent(@Nullable Activity activity, int resultCode, @Nullable Intent intentData) {
        try {
            final PageResult pageResult = new PageResult();
            // Without a resultData extra, the passed code is discarded too: code -1 with no extra
            // is stored as code 0 with empty data.
            if (intentData == null || !intentData.hasExtra(PageResult.SET_RESULT_KEY)) {
                pageResult.resultData = PageResult.DEFAULT_RESULT;
                pageResult.resultCode = PageResult.DEFAULT_RESULT_CODE;
            } else {
                pageResult.resultData = intentData.getStringExtra(PageResult.SET_RESULT_KEY);
                pageResult.resultCode = resultCode;
            }
            synchronized (pageResults) {
                // A null activity still gets the built result returned; it just isn't cached.
                if (activity != null) {
                    pageResults.put(activity, pageResult);
                }
            }
            return pageResult;
        } catch (Throwable ignored) {
        }
        // Reached only when something above threw, so callers get null instead of an exception.
        return null;
    }

    public void removeResult(Activity activity) {
        synchronized (pageResults) {
            if (activity != null) {
                pageResults.remove(activity);
            }
        }
    }
}
