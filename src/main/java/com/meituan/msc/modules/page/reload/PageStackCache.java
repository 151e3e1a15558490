/*
 * Keeps one process-wide map from a page stack id to a pair of the app route and the stack of
 * PageReloadInfo saved for that id. savePageStack stores a page manager's reload stack under the
 * id, after merging it with any pending ReloadStack. ReloadStack.forPage later reads the stack
 * back by the same key. removeByRoute drops every entry saved for one route, and removePage drops
 * a single id. Every method except getInstance first lets a redirect in changeQuickRedirect take
 * the call. The methods reach the map through the shared instance, so they all work on the same
 * data.
 */
package com.meituan.msc.modules.page.reload;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.msc.common.utils.CacheMap;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class PageStackCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance returns this object.
     */
    public static final PageStackCache instance = new PageStackCache();
    // pageStackId --> <appRoute, pageStack>
    public CacheMap<String, Pair<String, Stack<PageReloadInfo>>> pageStacks;

    /**
     * Does nothing when page or pageStackId is null. A null appRoute is stored as is. An existing
     * entry under the same id is replaced.
     */
    public void savePageStack(ReloadStack reloadStack, String appRoute, PageManager page, String pageStackId) {
        Object[] objArr = {reloadStack, appRoute, page, pageStackId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3108346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3108346);
        } else if (page != null && pageStackId != null) {
            Stack<PageReloadInfo> stack = page.getReloadInfoStack();
            if (reloadStack != null) {
                // When entries are pending, merge appends the page's entries on top of them and
                // returns the pending stack object itself. When nothing is pending it returns the
                // page's stack unchanged.
                stack = reloadStack.merge(stack);
            }
            Pair<String, Stack<PageReloadInfo>> pair = new Pair<>(appRoute, stack);
            // Writes to the shared instance's map rather than this object's, so
            // ReloadStack.forPage sees the save whichever object was used.
            getInstance().pageStacks.put(pageStackId, pair);
        }
    }

    public void removeByRoute(String appRoute) {
        Object[] objArr = {appRoute};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2004250)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2004250);
            return;
        }
        // Entries are removed through the iterator while the map is being walked. TextUtils.equals
        // treats two nulls as equal, so passing a null route drops the entries saved with a null
        // route.
        Iterator<Map.Entry<String, Pair<String, Stack<PageReloadInfo>>>> it = getInstance().pageStacks.entrySet().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getValue().first, appRoute)) {
                it.remove();
            }
        }
    }

    public PageStackCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7699509)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7699509);
            return;
        }
        // Each new object gets its own map, but the methods above only use the static instance's
        // map.
        pageStacks = new CacheMap<>();
    }

    public static PageStackCache getInstance() {
        return instance;
    }

    public void removePage(String pageId) {
        Object[] objArr = {pageId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5915586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5915586);
        } else if (pageId != null) {
            // The map is keyed by page stack id, so pageId must be the same id that was given to
            // savePageStack. A null id is ignored.
            getInstance().pageStacks.remove(pageId);
        }
    }
}
