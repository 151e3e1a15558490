/*
 * Keeps a cached list of PageInfo records built from the activities that ActivityStack reports,
 * and answers lookups over that list. getPages builds the list on first use or on request by
 * calling refresh, which wraps each still-referenced activity in a new PageInfo. findById and
 * findByUrl scan the cached list and return the first record whose activity is still alive, and
 * finishAbove calls finish on every activity listed after a given page. URL lookups compare MRN
 * pages by the part before the query and three query parameters, and other pages by the exact
 * string.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理
 */
public class PageManager {

    /**
     * Shared instance; the constructor is public, so any other instance keeps its own separate
     * cache.
     */
    public static final PageManager INSTANCE = new PageManager();
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_BIZ = "mrn_biz";
    public static final String KEY_ENTRY = "mrn_entry";
    public static final String KEY_COMPONENT = "mrn_component";
    /**
     * Null until the first getPages or refresh call, then replaced as a whole by each refresh.
     */
    public List<PageInfo> pages;

    public PageManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13865846)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13865846);
            return;
        }
        pages = null;
    }

    /**
     * Returns the live page with the given id, or null if the id is empty or no such page exists
     */
    public PageInfo findById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 5434398)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 5434398);
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The cached list is used without refreshing, so an activity opened after the last refresh
        // is not found; stale entries are filtered out by isAlive instead.
        List<PageInfo> pages = getPages(false);
        for (PageInfo page : pages) {
            if (TextUtils.equals(page.id, id) && isAlive(page.getActivity())) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns the live page matching the given url, or null if the url is empty or no such page exists
     */
    public PageInfo findByUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 626263)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 626263);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<PageInfo> pages = getPages(false);
        for (PageInfo page : pages) {
            // The first live page in list order wins, e.g. when two MRN pages share the same biz,
            // entry and component.
            if (matchesUrl(page, url) && isAlive(page.getActivity())) {
                return page;
            }
        }
        return null;
    }

    // Returns the cached page list, rebuilding it when missing or when a refresh is requested
    public List<PageInfo> getPages(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5539483)) {
            return (List<PageInfo>) PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5539483);
        }
        // Passing true always rebuilds the list, even when it is already cached.
        if (pages == null || refresh) {
            refresh();
        }
        return pages;
    }

    public boolean isAlive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 3626731)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 3626731);
        }
        if (activity == null) {
            return false;
        }
        // An activity that is finishing or destroyed counts as dead.
        if (activity.isFinishing()) {
            return false;
        }

        return !activity.isDestroyed();
    }

    public void finishAbove(PageInfo page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 144756)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 144756);
            return;
        }
        // Nothing is finished when the page's activity is gone or has been collected.
        if (page == null || page.getActivity() == null) {
            return;
        }
        int index;
        List<PageInfo> pages = getPages(false);
        // lastIndexOf matches by id, so a record from an older snapshot still finds its entry;
        // e.g. with five entries and the page at index 1, entries 4, 3 and 2 are finished in that
        // order, and the cached list itself is left unchanged.
        if ((index = pages.lastIndexOf(page)) >= 0) {
            // finish activities from end to index(exclude index)
            for (int i = pages.size() - 1; i > index; --i) {
                Activity activity = pages.get(i).getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public final boolean matchesUrl(PageInfo page, String url) {
        if (PatchProxy.isSupport(new Object[]{page, url}, this, changeQuickRedirect, 9849879)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{page, url}, this, changeQuickRedirect, 9849879);
        }
        if (page == null) {
            return false;
        }
        // Exact equality, which includes both URLs being null, matches for any page.
        if (TextUtils.equals(page.url, url)) {
            return true;
        }
        // Non-MRN pages match only on exact equality, which already failed above, so they give
        // false here.
        if (!page.isMrn) {
            return TextUtils.equals(page.url, url);
        }
        return urlMatches(page.url, url);
    }

    //比较两个url：规则：判断普通url是否相等；判断biz、entry、component是否相等
    public final boolean urlMatches(String one, String other) {
        if (PatchProxy.isSupport(new Object[]{one, other}, this, changeQuickRedirect, 4958375)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{one, other}, this, changeQuickRedirect, 4958375);
        }
        if (TextUtils.equals(one, other)) {
            return true;
        }
        // After the exact check, a single null side cannot match.
        if (one == null || other == null) {
            return false;
        }
        String base1, param1;
        String base2, param2;

        int p1 = one.indexOf('?');
        if (p1 < 0) return false;
        int p2 = other.indexOf('?');
        if (p2 < 0) return false;

        base1 = one.substring(0, p1);
        base2 = other.substring(0, p2);
        if (!TextUtils.equals(base1, base2)) return false;

        // Parameters are compared after Uri decoding; a parameter missing from both URLs counts as
        // equal, and parameters other than the three keys are ignored.
        Uri uri1 = Uri.parse(one);
        Uri uri2 = Uri.parse(other);

        if (!TextUtils.equals(uri1.getQueryParameter(KEY_BIZ), uri2.getQueryParameter(KEY_BIZ))) return false;
        if (!TextUtils.equals(uri1.getQueryParameter(KEY_ENTRY), uri2.getQueryParameter(KEY_ENTRY))) return false;
        if (!TextUtils.equals(uri1.getQueryParameter(KEY_COMPONENT), uri2.getQueryParameter(KEY_COMPONENT)))
            return false;

        return true;
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8362146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8362146);
            return;
        }
        // The list is rebuilt from scratch in the order ActivityStack returns; entries whose
        // activity has been collected are skipped, while finishing activities are still kept and
        // only filtered later by isAlive.
        List<WeakReference<Activity>> list = ActivityStack.getInstance().getActivities();
        pages = new ArrayList<>(list.size());
        for (WeakReference<Activity> ref : list) {
            if (ref != null && ref.get() != null) {
                pages.add(new PageInfo(ref.get()));
            }
        }
    }
}
