/*
 * Gives the reporting calls of the business pages many names, each a single forward to an
 * LxReporter method with the same arguments, some with a fixed null for the missing params or cid.
 * No state is kept here. When a call passes no cid, LxReporter resolves it from the cid registered
 * for that page object, or uses the page itself when it is a String.
 */
package com.meituan.android.qcsc.basesdk.reporter;

import java.util.Map;

/**
 * More names for the analytics calls of {@link LxReporter}: clicks, views (exposures) and page
 * events. The first argument is the page object, or the page cid where the call has no page.
 */
public class EventReporter {

    /**
     * Page-less click: only the given cid names the page, so a null or empty cid reaches the
     * listeners as it is.
     */
    public static void click(String cid, String bid) {
        LxReporter.trackClickWithPageIdDefault(cid, bid);
    }

    public static void clickWithParams(String cid, String bid, Map<String, ?> params) {
        LxReporter.trackClickWithPageId(cid, bid, params);
    }

    /**
     * The argument order differs here: this method takes bid before cid, while LxReporter.report
     * takes cid before bid, so the two swap places on the way through.
     */
    public static void clickInActivity(Object activity, String bid, String cid) {
        LxReporter.report(LxReporter.TYPE_CLICK, activity, cid, bid, null);
    }

    public static void pageClick(Object page, String bid) {
        LxReporter.trackClickDefault(page, bid);
    }

    public static void pageClickWithParams(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackClick(page, bid, params);
    }

    public static void pageView(Object page, String cid) {
        LxReporter.trackPageViewDefault(page, cid);
    }

    public static void pageViewWithParams(Object page, String cid, Map<String, ?> params) {
        LxReporter.trackPageView(page, cid, params);
    }

    /**
     * Calls report directly, so a page flagged with disableAutoPageDisappear still sends the
     * disappear event through this method.
     */
    public static void pageDisappear(Object page, String cid) {
        LxReporter.report(LxReporter.TYPE_PAGE_DISAPPEAR, page, cid, null, null);
    }

    public static void pageEvent(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.reportEvent(page, bid, params, cid);
    }

    /**
     * Sends the same event as reportCustom and the three-argument reportEvent: a generic event
     * whose cid comes from the page.
     */
    public static void report(Object page, String bid, Map<String, ?> params) {
        LxReporter.reportEvent(page, bid, params, null);
    }

    public static void report(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.reportEvent(page, bid, params, cid);
    }

    public static void reportCustom(Object page, String bid, Map<String, ?> params) {
        LxReporter.reportEvent(page, bid, params, null);
    }

    public static void reportEvent(Object page, String bid) {
        LxReporter.reportEvent(page, bid, null, null);
    }

    public static void reportEvent(Object page, String bid, Map<String, ?> params) {
        LxReporter.reportEvent(page, bid, params, null);
    }

    public static void reportEvent(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.reportEvent(page, bid, params, cid);
    }

    /**
     * No params and no cid: the event's cid comes from the page object alone.
     */
    public static void reportPageEvent(Object page, String bid) {
        LxReporter.reportEvent(page, bid, null, null);
    }

    public static void reportClick(Object page, String bid) {
        LxReporter.trackClickDefault(page, bid);
    }

    public static void reportClick(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackClick(page, bid, params);
    }

    public static void reportClickWithParams(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackClick(page, bid, params);
    }

    /**
     * These send the view type, which is not the page view type; with no cid, the page's
     * registered cid is used.
     */
    public static void reportView(Object page, String bid) {
        LxReporter.trackViewDefault(page, bid);
    }

    public static void reportView(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }

    public static void reportView(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.trackViewWithCid(page, bid, params, cid);
    }

    public static void reportViewWithParams(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }

    public static void reportModuleView(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }

    public static void reportExposure(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }

    public static void reportExposure(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.trackViewWithCid(page, bid, params, cid);
    }

    /**
     * reportShow, reportWithView and the four-argument reportExposure and reportView all send the
     * same view event, with an explicit cid that wins over the page's registered one unless it is
     * null or empty.
     */
    public static void reportShow(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.trackViewWithCid(page, bid, params, cid);
    }

    public static void reportWithView(Object page, String bid, Map<String, ?> params, String cid) {
        LxReporter.trackViewWithCid(page, bid, params, cid);
    }
}
