/*
 * Keeps a process-wide, static record of the container activities that host pages. Each record is
 * a PageEntry with an app id, a page id and a weak reference to its activity. addPage and
 * removePageIfFinished maintain the pages list, setForegroundPage picks the current entry from
 * that list, and getForegroundAppId, hasPages and countPages read it. A separate intents map pairs
 * entries with Intents, which takePendingIntent hands out once and removeIntentsById discards.
 * Every method first asks PatchProxy whether a replacement is installed, and if so returns the
 * dispatched result instead of running its body.
 */
package com.meituan.msc.modules.container.fusion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write, so the for-each loops below iterate a snapshot and may remove entries during
     * the loop without a ConcurrentModificationException.
     */
    public static final List<PageEntry> pages = new CopyOnWriteArrayList<>();
    /**
     * Points at one element of pages, or is null when none has been set or the set entry was
     * removed.
     */
    public static PageEntry foregroundPage = null;

    /**
     * PageEntry defines no equals or hashCode, so keys compare by identity and lookups here scan
     * for a matching pageId.
     */
    public static final Map<PageEntry, Intent> intents = new ConcurrentHashMap<>();

    /**
     * Looks in intents, not pages: the result is true only if some entry with this page id is
     * keyed there and also flagged ready.
     */
    public static boolean hasActivePage(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5853786)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5853786)).booleanValue();
        }
        for (PageEntry pageEntry : intents.keySet()) {
            if (pageEntry.pageId == pageId && pageEntry.ready) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every intents entry with this page id, not just the first; removing inside the keySet
     * loop is allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    public static void removeIntentsById(int id) {
        Object[] objArr = {Integer.valueOf(id)};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10691576)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10691576);
            return;
        }
        for (PageEntry pageEntry : intents.keySet()) {
            if (pageEntry.pageId == id) {
                intents.remove(pageEntry);
            }
        }
    }

    /**
     * Each call appends a new entry even if the page id is already present; ready starts false.
     */
    public static void addPage(@NonNull MSCActivity activity, String appId, int pageId, boolean savePageStatus) {
        Object[] objArr = {activity, appId, Integer.valueOf(pageId), Byte.valueOf(savePageStatus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8671462)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8671462);
            return;
        }
        PageEntry pageEntry = new PageEntry();
        pageEntry.activityRef = new WeakReference<>(activity);
        pageEntry.appId = appId;
        pageEntry.pageId = pageId;
        pages.add(pageEntry);
    }

    @SuppressLint("Iterator")
    public static void removePageIfFinished(@NonNull MSCActivity activity, int pageId) {
        Object[] objArr = {activity, Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2705279)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2705279);
            return;
        }
        // A page whose activity is not finishing keeps its entry and is still counted.
        if (!activity.isFinishing()) {
            return;
        }
        // Only the first entry with this page id is removed; if addPage ran twice for one id, the
        // second entry stays.
        for (PageEntry page : pages) {
            if (page.pageId != pageId) {
                continue;
            }
            pages.remove(page);
            // Clearing it stops getForegroundAppId from reporting an app whose page is gone.
            if (foregroundPage == page) {
                // 前台页面被移除了
                foregroundPage = null;
            }
            break;
        }
    }

    public static void setForegroundPage(@NonNull Activity activity, int pageId) {
        Object[] objArr = {activity, Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8451267)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8451267);
            return;
        }
        // Activities that are not MSCActivity or a subclass are ignored, and the earlier
        // foreground entry stays in place; the same happens when no entry has this page id.
        if (activity == null || !MSCActivity.class.isAssignableFrom(activity.getClass())) {
            return;
        }
        for (PageEntry page : pages) {
            if (page.pageId != pageId) {
                continue;
            }
            foregroundPage = page;
            break;
        }
    }

    public static String getForegroundAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 846321)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 846321);
        }
        // Logs the value before returning it; both are null when no foreground entry is set.
        ReporterLogger.w("getCurrentForegroundAppIdInThisProcess", " " + (foregroundPage != null ? foregroundPage.appId : null));
        return foregroundPage != null ? foregroundPage.appId : null;
    }

    public static boolean hasPages(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7887939)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7887939)).booleanValue();
        }
        return countPages(appId) > 0;
    }

    public static int countPages(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2230057)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2230057)).intValue();
        }
        int count = 0;
        // TextUtils.equals treats two nulls as equal, so a null appId counts the entries added
        // with a null app id. For entries with app ids a, b, a, countPages("a") returns 2.
        for (PageEntry page : pages) {
            if (TextUtils.equals(appId, page.appId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches the activity's getActivityId() against pageId, removes the first matching entry and
     * returns its Intent. A second call for the same activity therefore returns null, unless
     * another matching entry remains.
     */
    public static Intent takePendingIntent(MSCActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = PageRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4570059)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4570059);
        }
        for (Map.Entry<PageEntry, Intent> entry : intents.entrySet()) {
            if (entry.getKey().pageId == activity.getActivityId()) {
                intents.remove(entry.getKey());
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * One registered page; entries made by addPage always carry a non-null activityRef, and ready
     * is read only by hasActivePage.
     */
    public static class PageEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public WeakReference<MSCActivity> activityRef;
        public int pageId; // 框架产生的activity实例ID
        public boolean ready;

        @Nullable
        public MSCActivity getActivity() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PageEntry.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12012239)) {
                return (MSCActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12012239);
            }
            // Returns null once the activity has been garbage-collected, so callers must check.
            return activityRef.get();
        }

    }
}
