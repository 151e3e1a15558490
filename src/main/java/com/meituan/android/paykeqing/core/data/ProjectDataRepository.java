/*
 * A static facade over ProjectContentCache, ParamsCache and ProjectStore for project
 * configuration. pullAndRegister loads params for a key and passes each non-empty emitted string
 * to register. register restores stored JSON into the memory cache and starts a pull tagged
 * source=register and platform=portm. fetchIfStale pulls only when cached content is older than
 * the given age and no pull for the key was started within the last second, a time tracked in
 * lastFetchTimes. trackEvent and trackEvents write into ParamsCache, whose entries become request
 * headers in fetchProject.
 */
package com.meituan.android.paykeqing.core.data;

import android.text.TextUtils;

import com.meituan.android.paykeqing.KqPull.KqPullSubscriber;
import com.meituan.android.paykeqing.utils.MapUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProjectDataRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time in ms at which fetchIfStale last started a pull for each key; used to skip repeat pulls
     * within 1000 ms.
     */
    public static final Map<String, Long> lastFetchTimes = new ConcurrentHashMap();

    public static void pullConfig(String str, KqPullSubscriber kqPullSubscriber, Map<String, Object> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, kqPullSubscriber, map}, null, changeQuickRedirect2, 12806109)) {
            PatchProxy.accessDispatch(new Object[]{str, kqPullSubscriber, map}, null, changeQuickRedirect2, 12806109);
            return;
        }
        ProjectContentCache.fetchProject(str, kqPullSubscriber, map);
    }

    public static void register(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 12524644)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 12524644);
            return;
        }
        // Stored JSON is subscribed before the network pull starts. Both paths go through
        // storeIfNewer, so the older content cannot overwrite the newer.
        ProjectStore.getInstance().load(str).subscribe(StoreContentAction.create(str));
        // No subscriber is passed, so the result is only cached and persisted.
        ProjectContentCache.fetchProject(str, null, MapUtils2.newBuilder().put("source", "register").put("platform", "portm").getParams());
    }

    public static void pullAndRegister(String str, Map<String, String> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map}, null, changeQuickRedirect2, 12293139)) {
            PatchProxy.accessDispatch(new Object[]{str, map}, null, changeQuickRedirect2, 12293139);
            return;
        }
        // Each non-empty string that loadParams emits is treated as a project key and registered.
        ParamsCache.loadParams(str, map).filter(NonEmptyFilter.getInstance()).subscribe(RegisterAction.getInstance());
    }

    public static String getContent(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 5851078)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 5851078);
        }
        return ProjectContentCache.getContent(str);
    }

    public static void trackEvent(String str, String str2, String str3) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, null, changeQuickRedirect2, 11602662)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3}, null, changeQuickRedirect2, 11602662);
            return;
        }
        ParamsCache.putParam(str, str2, str3);
    }

    public static void trackEvents(String str, Map<String, String> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, map}, null, changeQuickRedirect2, 11802997)) {
            PatchProxy.accessDispatch(new Object[]{str, map}, null, changeQuickRedirect2, 11802997);
            return;
        }
        ParamsCache.putParams(str, map);
    }

    /**
     * Checks the same ParamsCache condition that fetchProject needs before it will send a request.
     */
    public static boolean isAvailable(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 15412975)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 15412975)).booleanValue();
        }
        return ParamsCache.contains(str);
    }

    /**
     * Returns a boxed Boolean so NonEmptyFilter can return it from its Rx Func1.
     */
    public static Boolean isNotEmpty(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 8884330)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 8884330);
        }
        return Boolean.valueOf(!TextUtils.isEmpty(str));
    }

    public static void storeContent(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect2, 7496184)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect2, 7496184);
            return;
        }
        ProjectContentCache.storeFromJson(str, str2);
    }

    /**
     * Does nothing while content is fresh. When the content is stale but a pull for the key
     * started 1000 ms ago or less, it returns without calling the subscriber. Example: j = 300000,
     * content updated 400 s ago and last pull 0.5 s ago, so there is no pull and no callback.
     */
    public static void fetchIfStale(String str, KqPullSubscriber kqPullSubscriber, long j, Map<String, Object> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, kqPullSubscriber, new Long(j), map}, null, changeQuickRedirect2, 4862101)) {
            PatchProxy.accessDispatch(new Object[]{str, kqPullSubscriber, new Long(j), map}, null, changeQuickRedirect2, 4862101);
            return;
        }
        if (!ProjectContentCache.isFresh(str, j)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - getLastFetchTime(str) <= 1000) {
                return;
            }
            ProjectContentCache.fetchProject(str, kqPullSubscriber, map);
            // Recorded after fetchProject returns, including when fetchProject only reported an
            // error because the key had no params.
            lastFetchTimes.put(str, Long.valueOf(currentTimeMillis));
        }
    }

    /**
     * Returns 0 for a key never pulled. The first stale check then always passes the 1000 ms
     * throttle.
     */
    public static long getLastFetchTime(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 8540891)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 8540891)).longValue();
        }
        Map<String, Long> map = lastFetchTimes;
        if (map.get(str) != null) {
            return map.get(str).longValue();
        }
        return 0;
    }
}
