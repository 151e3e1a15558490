/*
 * Turns every analytics call into one report call, which picks the page cid and hands the event to
 * ReportDispatcher's listeners. The page registries are weak-keyed synchronized maps, so a page's
 * cid and flags disappear once the page object is collected and need no manual removal. The
 * lifecycle hooks tie these parts together: onPageStart records the cid and sends a page view
 * unless disableAutoPageView ran earlier for that page, and onPageStop sends a disappear event
 * unless that was disabled.
 */
package com.meituan.android.qcsc.basesdk.reporter;

import android.app.Activity;

import com.meituan.android.qcsc.util.QcscLogger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics calls of the business code: clicks, module views and page views. Each one becomes
 * an event for {@link ReportDispatcher}. A page is an activity, a fragment or any object that
 * stands for one; its cid is the one set with {@link #setPageCid} unless the call gives one.
 */
public class LxReporter {

    public static final String TAG = "LxReporter";

    public static final String TYPE_CLICK = "click";
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_PAGE_VIEW = "page_view";
    public static final String TYPE_PAGE_DISAPPEAR = "page_disappear";
    public static final String TYPE_EVENT = "event";

    /**
     * The keys are the page objects themselves, compared by equals and hashCode; because the keys
     * are weak, a finished activity or fragment can still be collected.
     */
    public static final Map<Object, String> pageCids = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    public static final Map<Object, Object> pageInfos = Collections.synchronizedMap(new WeakHashMap<Object, Object>());
    public static final Map<Object, Boolean> noAutoPageView = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    public static final Map<Object, Boolean> noAutoPageDisappear = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    /**
     * ConcurrentHashMap rejects null keys and values, which is why updateTag2 and removeTag2 check
     * for null first.
     */
    public static final Map<String, Map<String, ?>> tags = new ConcurrentHashMap<>();

    /**
     * The first non-empty cid wins: the given cid, then the cid registered for a page that is not
     * a String, then the page itself when it is a String. After setPageCid(act, "c1"),
     * report(TYPE_CLICK, act, null, "b1", null) dispatches "c1", and report(TYPE_CLICK, "c9", "",
     * "b1", null) dispatches "c9". A page object with no registered cid and no given cid
     * dispatches a null cid.
     */
    public static void report(String type, Object page, String cid, String bid, Map<String, ?> params) {
        String pageCid = cid;
        if ((pageCid == null || pageCid.isEmpty()) && page != null && !(page instanceof String)) {
            pageCid = pageCids.get(page);
        }
        if ((pageCid == null || pageCid.isEmpty()) && page instanceof String) {
            pageCid = (String) page;
        }
        QcscLogger.debug(TAG, type + " cid=" + pageCid + " bid=" + bid + " params=" + params);
        ReportDispatcher.getInstance().dispatch(type, page, pageCid, bid, params);
    }

    /**
     * A null page or cid is ignored, not stored; a later call for the same page replaces its cid.
     */
    public static void setPageCid(Object page, String cid) {
        if (page != null && cid != null) {
            pageCids.put(page, cid);
        }
    }

    public static void addPageInfo(Object page, Object info) {
        if (page != null && info != null) {
            pageInfos.put(page, info);
        }
    }

    /**
     * Stores the activity's class name as its page info; for a null activity, addPageInfo does
     * nothing.
     */
    public static void bindActivity(Activity activity) {
        addPageInfo(activity, activity == null ? null : activity.getClass().getName());
    }

    public static void prepareActivity(Activity activity) {
        bindActivity(activity);
    }

    /**
     * Affects only the onPageStart calls made after it. Nothing here removes the flag, so it lasts
     * as long as the activity object is reachable.
     */
    public static void disableAutoPageView(Activity activity) {
        if (activity != null) {
            noAutoPageView.put(activity, Boolean.TRUE);
        }
    }

    public static void disableAutoPageDisappear(Activity activity) {
        if (activity != null) {
            noAutoPageDisappear.put(activity, Boolean.TRUE);
        }
    }

    /**
     * The cid is stored before the report so that clicks and views sent later without a cid
     * resolve to it.
     */
    public static void onPageStart(Object page, String cid) {
        setPageCid(page, cid);
        if (!noAutoPageView.containsKey(page)) {
            report(TYPE_PAGE_VIEW, page, cid, null, null);
        }
    }

    public static void onPageStop(Object page, String cid) {
        if (!noAutoPageDisappear.containsKey(page)) {
            report(TYPE_PAGE_DISAPPEAR, page, cid, null, null);
        }
    }

    /**
     * Replaces the whole value map of the tag instead of merging it with the earlier values.
     */
    public static void updateTag2(String tag, Map<String, ?> values) {
        if (tag != null && values != null) {
            tags.put(tag, values);
        }
    }

    public static void removeTag2(String tag) {
        if (tag != null) {
            tags.remove(tag);
        }
    }

    public static void trackClick(Object page, String bid, Map<String, ?> params) {
        report(TYPE_CLICK, page, null, bid, params);
    }

    public static void trackClickDefault(Object page, String bid) {
        report(TYPE_CLICK, page, null, bid, null);
    }

    /**
     * There is no page object, so only the given cid names the page.
     */
    public static void trackClickWithPageId(String cid, String bid, Map<String, ?> params) {
        report(TYPE_CLICK, null, cid, bid, params);
    }

    public static void trackClickWithPageIdDefault(String cid, String bid) {
        report(TYPE_CLICK, null, cid, bid, null);
    }

    public static void reportClick(Object page, String bid, Map<String, ?> params) {
        trackClick(page, bid, params);
    }

    public static void trackView(Object page, String bid, Map<String, ?> params) {
        report(TYPE_VIEW, page, null, bid, params);
    }

    public static void trackViewDefault(Object page, String bid) {
        report(TYPE_VIEW, page, null, bid, null);
    }

    public static void trackViewWithCid(Object page, String bid, Map<String, ?> params, String cid) {
        report(TYPE_VIEW, page, cid, bid, params);
    }

    public static void trackViewWithCidDefault(Object page, String bid, String cid) {
        report(TYPE_VIEW, page, cid, bid, null);
    }

    public static void reportView(Object page, String bid, Map<String, ?> params) {
        trackView(page, bid, params);
    }

    public static void reportModuleView(Object page, String bid, String cid) {
        trackViewWithCidDefault(page, bid, cid);
    }

    public static void trackMarker(Object page, String bid, Map<String, ?> params) {
        trackView(page, bid, params);
    }

    /**
     * Unlike onPageStart, this ignores disableAutoPageView and always reports.
     */
    public static void trackPageView(Object page, String cid, Map<String, ?> params) {
        setPageCid(page, cid);
        report(TYPE_PAGE_VIEW, page, cid, null, params);
    }

    public static void trackPageViewDefault(Object page, String cid) {
        trackPageView(page, cid, null);
    }

    public static void reportPageView(Object page, String cid) {
        trackPageView(page, cid, null);
    }

    public static void reportEvent(Object page, String bid, Map<String, ?> params, String cid) {
        report(TYPE_EVENT, page, cid, bid, params);
    }
}
