package com.meituan.android.qcsc.analytics.event;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;

import java.util.Collections;
import java.util.Map;

/**
 * The analytics calls of the older business screens, sent as events of {@link LxReporter}: clicks,
 * module views, custom events and page views. A page is the screen object, or its cid where the
 * call has no screen; values that are not a map go under the key "value".
 */
public class Analytics {

    public static final String TYPE_CLICK = LxReporter.TYPE_CLICK;
    public static final String TYPE_VIEW = LxReporter.TYPE_VIEW;
    public static final String TYPE_EVENT = LxReporter.TYPE_EVENT;
    public static final String TYPE_PAGE_VIEW = LxReporter.TYPE_PAGE_VIEW;
    public static final String TYPE_PAGE_DISAPPEAR = LxReporter.TYPE_PAGE_DISAPPEAR;

    @SuppressWarnings("unchecked")
    public static Map<String, ?> toParams(Object params) {
        if (params == null) {
            return null;
        }
        if (params instanceof Map) {
            return (Map<String, ?>) params;
        }
        return Collections.singletonMap("value", params);
    }

    public static String toCid(Object cid) {
        return cid == null ? null : String.valueOf(cid);
    }

    public static void send(String type, Object page, Object cid, String bid, Object params) {
        Object pageObject = page;
        String pageCid = toCid(cid);
        if (pageObject instanceof String && pageCid == null) {
            pageCid = (String) pageObject;
        }
        LxReporter.report(type, pageObject, pageCid, bid, toParams(params));
    }

    public static void click(Object page, String bid, Object params) {
        send(TYPE_CLICK, page, null, bid, params);
    }

    public static void click(Object page, String bid) {
        send(TYPE_CLICK, page, null, bid, null);
    }

    public static void b(Object page, String bid, Object params) {
        send(TYPE_CLICK, page, null, bid, params);
    }

    public static void clickOnPage(Object cid, String bid) {
        send(TYPE_CLICK, cid, cid, bid, null);
    }

    public static void clickWithCid(Object cid, String bid) {
        send(TYPE_CLICK, cid, cid, bid, null);
    }

    public static void clickWithParams(Object page, String bid, Object params) {
        send(TYPE_CLICK, page, null, bid, params);
    }

    public static void clickWithParamsAndCid(Object page, String bid, Object params, Object cid) {
        send(TYPE_CLICK, page, cid, bid, params);
    }

    public static void customEvent(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void eventOnPage(Object cid, String bid, Object params) {
        send(TYPE_EVENT, cid, cid, bid, params);
    }

    public static void eventWithCid(Object page, String bid, Object params, Object cid) {
        send(TYPE_EVENT, page, cid, bid, params);
    }

    public static void log(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void log(Object page, String bid) {
        send(TYPE_EVENT, page, null, bid, null);
    }

    public static void logClick(Object page, String bid, Object params) {
        send(TYPE_CLICK, page, null, bid, params);
    }

    public static void logClick(Object page, String bid) {
        send(TYPE_CLICK, page, null, bid, null);
    }

    public static void logEvent(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void logView(Object page, String bid, Object params) {
        send(TYPE_VIEW, page, null, bid, params);
    }

    public static void logPageStart(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void logPageResume(Object page, Object cid) {
        LxReporter.setPageCid(page, toCid(cid));
    }

    public static void logPagePause(Object page, Object cid) {
        LxReporter.setPageCid(page, toCid(cid));
    }

    public static void onBackEvent(Object page, String bid) {
        send(TYPE_CLICK, page, null, bid, null);
    }

    public static void onPageCreate(Object page) {
        LxReporter.addPageInfo(page, page == null ? null : page.getClass().getName());
    }

    public static void onPageResume(Object page) {
        LxReporter.addPageInfo(page, page == null ? null : page.getClass().getName());
    }

    public static void onPageStart(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void onPageVisible(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void onPageInvisible(Object page, Object cid) {
        send(TYPE_PAGE_DISAPPEAR, page, cid, null, null);
    }

    public static void pageDisappear(Object page, Object cid) {
        send(TYPE_PAGE_DISAPPEAR, page, cid, null, null);
    }

    public static void pageEnd(Object page, Object cid, Object params) {
        send(TYPE_PAGE_DISAPPEAR, page, cid, null, params);
    }

    public static void pageEnd(Object page, Object cid) {
        send(TYPE_PAGE_DISAPPEAR, page, cid, null, null);
    }

    public static void pageEvent(Object page, Object cid, Object params) {
        send(TYPE_EVENT, page, cid, null, params);
    }

    public static void pagePause(Object page, Object cid) {
        LxReporter.setPageCid(page, toCid(cid));
    }

    public static void pageResume(Object page, Object cid) {
        LxReporter.setPageCid(page, toCid(cid));
    }

    public static void pageStart(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void pageView(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void register(Object page) {
        LxReporter.addPageInfo(page, page == null ? null : page.getClass().getName());
    }

    public static void report(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void report(Object page, String bid) {
        send(TYPE_EVENT, page, null, bid, null);
    }

    public static void reportClick(Object cid, String bid, Object params) {
        send(TYPE_CLICK, cid, cid, bid, params);
    }

    public static void reportEvent(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void reportView(Object cid, String bid, Object params) {
        send(TYPE_VIEW, cid, cid, bid, params);
    }

    public static void reportWithParams(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void sendEvent(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void sendEvent(Object page, String bid) {
        send(TYPE_EVENT, page, null, bid, null);
    }

    public static void track(Object page) {
        send(TYPE_PAGE_VIEW, page, null, null, null);
    }

    public static void track(Object page, String bid) {
        send(TYPE_CLICK, page, null, bid, null);
    }

    public static void track(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void track(Object page, String bid, Object params, Object cid) {
        send(TYPE_EVENT, page, cid, bid, params);
    }

    public static void trackClick(Object page, String bid, Object params) {
        send(TYPE_CLICK, page, null, bid, params);
    }

    public static void trackClick(Object page, String bid) {
        send(TYPE_CLICK, page, null, bid, null);
    }

    public static void trackEvent(Object page, String bid, Object params, Object cid) {
        send(TYPE_EVENT, page, cid, bid, params);
    }

    public static void trackEvent(Object page, String bid, Object params) {
        send(TYPE_EVENT, page, null, bid, params);
    }

    public static void trackPage(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void trackPageClick(Object cid, String bid) {
        send(TYPE_CLICK, cid, cid, bid, null);
    }

    public static void trackPageDisappear(Object page, Object cid) {
        send(TYPE_PAGE_DISAPPEAR, page, cid, null, null);
    }

    public static void trackPageView(Object page, Object cid) {
        send(TYPE_PAGE_VIEW, page, cid, null, null);
    }

    public static void trackPageView(Object page, Object cid, Object params) {
        send(TYPE_PAGE_VIEW, page, cid, null, params);
    }

    public static void trackView(Object page, String bid, Object params, Object cid) {
        send(TYPE_VIEW, page, cid, bid, params);
    }

    public static void trackView(Object page, String bid, Object params) {
        send(TYPE_VIEW, page, null, bid, params);
    }

    public static void trackWithCid(Object page, String bid, Object params, Object cid) {
        send(TYPE_VIEW, page, cid, bid, params);
    }

    public static void view(Object page, String bid, Object params) {
        send(TYPE_VIEW, page, null, bid, params);
    }

    public static void viewWithCid(Object page, String bid, Object cid) {
        send(TYPE_VIEW, page, cid, bid, null);
    }

    public static void viewWithParams(Object page, String bid, Object params) {
        send(TYPE_VIEW, page, null, bid, params);
    }
}
