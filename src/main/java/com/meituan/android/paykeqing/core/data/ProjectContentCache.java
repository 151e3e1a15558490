/*
 * Keeps the latest pulled content for each project key in memory and starts pulls that refresh it.
 * Pull results and JSON read from storage are both turned into KQProjectContent and passed to
 * storeIfNewer. storeIfNewer replaces an entry only when KQProjectContent.isNewer agrees.
 * fetchProject needs ParamsCache to hold the key. Its puller's subscriber stores a newer result,
 * saves the cache's JSON for the key through ProjectStore, then forwards the result to the caller.
 * Readers can get the raw content, a freshness check against the client update time, or the whole
 * entry as JSON.
 */
package com.meituan.android.paykeqing.core.data;

import android.text.TextUtils;

import com.meituan.android.paykeqing.KqPull.KqPullSubscriber;
import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.android.paykeqing.core.action.KQPuller;
import com.meituan.android.paykeqing.core.data.bean.KQProjectContent;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProjectContentCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys must be non-null, because ConcurrentHashMap rejects null in both get and put.
     */
    public static final Map<String, KQProjectContent> cache = new ConcurrentHashMap();

    /**
     * Returns null for a missing or unsuccessful result. Otherwise it copies the content, the
     * server date and the client date into a new entry.
     */
    public static KQProjectContent toProjectContent(KQPullResult kQPullResult) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{kQPullResult}, null, changeQuickRedirect2, 1412677)) {
            return (KQProjectContent) PatchProxy.accessDispatch(new Object[]{kQPullResult}, null, changeQuickRedirect2, 1412677);
        } else if (kQPullResult == null || !kQPullResult.isSuccess()) {
            return null;
        } else {
            KQProjectContent kQProjectContent = new KQProjectContent();
            kQProjectContent.setContent(kQPullResult.getContent());
            kQProjectContent.setContentUpdateServerTime(kQPullResult.getServerDate());
            kQProjectContent.setContentUpdateClientTime(kQPullResult.getClientDate());
            return kQProjectContent;
        }
    }

    /**
     * Compares the candidate with the current entry for the key and stores it only when isNewer
     * returns true. The boolean tells callers whether anything changed, and fetchProject uses it
     * to decide whether to persist.
     */
    public static boolean storeIfNewer(String str, KQProjectContent kQProjectContent) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, kQProjectContent}, null, changeQuickRedirect2, 14847731)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, kQProjectContent}, null, changeQuickRedirect2, 14847731)).booleanValue();
        }
        Map<String, KQProjectContent> map = cache;
        if (!KQProjectContent.isNewer(kQProjectContent, map.get(str))) {
            return false;
        }
        map.put(str, kQProjectContent);
        return true;
    }

    public static boolean storeResult(String str, KQPullResult kQPullResult) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, kQPullResult}, null, changeQuickRedirect2, 14354159)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, kQPullResult}, null, changeQuickRedirect2, 14354159)).booleanValue();
        }
        return storeIfNewer(str, toProjectContent(kQPullResult));
    }

    /**
     * Null or empty JSON becomes a null candidate, and isNewer decides whether that can replace
     * anything.
     */
    public static boolean storeFromJson(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect2, 3842696)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect2, 3842696)).booleanValue();
        }
        KQProjectContent kQProjectContent = null;
        if (!TextUtils.isEmpty(str2)) {
            kQProjectContent = (KQProjectContent) GsonProvider2.getGsonWithAdapters().fromJson(str2, KQProjectContent.class);
        }
        return storeIfNewer(str, kQProjectContent);
    }

    public static String getContentJson(String str) {
        return serializeContent(str);
    }

    /**
     * True only when an entry exists and its client update time is at most j ms ago. Example: j =
     * 60000 and an update 10 s ago give true; no entry gives false.
     */
    public static boolean isFresh(String str, long j) {
        boolean z = false;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, new Long(j)}, null, changeQuickRedirect2, 3274518)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, new Long(j)}, null, changeQuickRedirect2, 3274518)).booleanValue();
        }
        KQProjectContent kQProjectContent = cache.get(str);
        if (kQProjectContent != null && System.currentTimeMillis() - kQProjectContent.getContentUpdateClientTime() <= j) {
            z = true;
        }
        return z;
    }

    /**
     * Returns an empty string when the key has no entry.
     */
    public static String getContent(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 13450626)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 13450626);
        }
        KQProjectContent kQProjectContent = cache.get(str);
        return kQProjectContent == null ? "" : kQProjectContent.getContent();
    }

    /**
     * Unlike getContent, this returns null when the key has no entry.
     */
    public static String serializeContent(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 9157443)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 9157443);
        }
        KQProjectContent kQProjectContent = cache.get(str);
        if (kQProjectContent == null) {
            return null;
        }
        return GsonProvider2.getGsonWithAdapters().toJson((Object) kQProjectContent);
    }

    /**
     * Without params for the key, no request is made and the subscriber, if any, gets
     * KQPullResult.error. Otherwise the key's ParamsCache params become the request headers, and
     * map becomes the report params.
     */
    public static void fetchProject(final String str, final KqPullSubscriber kqPullSubscriber, final Map<String, Object> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, kqPullSubscriber, map}, null, changeQuickRedirect2, 15901515)) {
            PatchProxy.accessDispatch(new Object[]{str, kqPullSubscriber, map}, null, changeQuickRedirect2, 15901515);
        } else if (!ParamsCache.contains(str)) {
            if (kqPullSubscriber != null) {
                kqPullSubscriber.onResult(KQPullResult.error());
            }
        } else {
            KQPuller.builder().setName(str).addHeaders(ParamsCache.getParams(str)).setSubscriber(new KqPullSubscriber() {
                @Override
                public void onResult(KQPullResult kQPullResult) {
                    // Persists only when the result replaced the cached entry. The JSON saved is
                    // re-read from the cache for this key.
                    if (ProjectContentCache.storeResult(str, kQPullResult)) {
                        ProjectStore.getInstance().save(str, ProjectContentCache.getContentJson(str));
                    }
                    KqPullSubscriber listener = kqPullSubscriber;
                    if (listener != null) {
                        listener.onResult(kQPullResult);
                    }
                }
            }).setParams(map).build().pull();
        }
    }
}
