/*
 * Relays MSC page route events into FPS sampling so that only one MSC page is sampled at a time.
 * Route starts record a page key in pageNames and queue the page id in pageQueue; the page at the
 * head is the one being sampled, and later pages wait behind it. When the head page leaves,
 * sampling stops and a finish listener is registered. Once the FPS record is done, that listener
 * drops the page and starts sampling for the next head. Both collections are static, so every
 * instance shares them until reset() clears them.
 */
package com.meituan.metrics.lifecycle;

import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.msc.lib.interfaces.IMSCPageRouteListener;
import com.meituan.msc.lib.interfaces.PageStartTimeParam;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//用于支持msc页面切换监听，在这里进行中转，来兼容fps计算
public class MSCPageRouteManager implements IMSCPageRouteListener {

    public static final String TAG = "MSCPageRouteManager";
    /**
     * Ordered page ids, deduplicated on entry; index 0 is the page being sampled, and it stays
     * there until its FPS record finishes, not just until it exits.
     */
    public static final List<Integer> pageQueue = Collections.synchronizedList(new LinkedList<Integer>());
    /**
     * Page id to "appId/path" key, filled on route start; it is only emptied by reset(), so
     * entries outlive their pages.
     */
    public static final Map<Integer, String> pageNames = new HashMap<>();

    /**
     * Holds the most recent exit callback so finishFpsRecord can unregister that same instance;
     * each exitPage overwrites it.
     */
    public com.meituan.metrics.sampler.SamplerManager.FpsRecordFinishListener fpsFinishCallback;

    /**
     * Drops the query part of the path, e.g. appId "a" and path "pages/home?x=1" give
     * "a/pages/home"; if appId or path is empty the key is "".
     */
    public static String buildPageKey(PageStartTimeParam page) {
        PageInfo pageInfo = PageInfo.from(page);
        String typePath = pageInfo.pagePath;
        if (typePath != null && typePath.contains("?")) {
            typePath = typePath.substring(0, typePath.indexOf("?"));
        }
        if (!TextUtils.isEmpty(pageInfo.appId) && !TextUtils.isEmpty(typePath)) {
            return pageInfo.appId + "/" + typePath;
        } else {
            return "";
        }
    }

    @Override
    public void onPageFinish(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, " onMSCPageCreate: pageId=", pageId);
    }

    @Override
    public void onPageStart(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, "onMSCPageResume: pageId=", pageId);
        // Only re-enters pages whose route start was already seen, because handlePageEnter needs
        // the stored name for its config check.
        if (pageNames.containsKey(pageId)) {
            handlePageEnter(pageId);
        }

    }

    @Override
    public void onPageResume(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, "onMSCPageDestroy: pageId=", pageId);
    }

    @Override
    public void onPageRouteStart(int pageId, PageStartTimeParam param) {
        XLogger.debugArgs("RCF_F", TAG, "onMSCPageFirstLoad: pageId=", pageId, "param=", param);

        String pageName = buildPageKey(param);
        pageNames.put(pageId, pageName);
        handlePageEnter(pageId);

    }

    @Override
    public void onPageRouteChanged(int pageId, int reason) {
        XLogger.debugArgs("RCF_F", TAG, "onMSCPagePause: pageId=", pageId, " reason=", reason);
        handlePageExit(pageId);
    }

    public final void handlePageEnter(int pageId) {
        // An id without a stored name passes null to isPageEnabled.
        boolean enable = MetricsConfig.getInstance().isPageEnabled(pageNames.get(pageId));
        XLogger.debugArgs("RCF_F", TAG, "----------handleMSCPageEnter: pageId=", pageId, " enable=", enable, " pageQueue=", pageQueue);
        if (!enable) {
            return;
        }
        // Repeated enter events for a queued page must not add a second entry, or exit would leave
        // a stale copy behind.
        if (pageQueue.contains(pageId)) {
            return;
        }
        // Sampling starts only when the queue was empty; otherwise the page just waits until
        // finishFpsRecord promotes it to the head.
        if (pageQueue.isEmpty()) {
            pageQueue.add(pageId);
            enterPage(pageId);
        } else {
            pageQueue.add(pageId);
        }
    }

    public final void handlePageExit(int pageId) {
        boolean enable = MetricsConfig.getInstance().isPageEnabled(pageNames.get(pageId));
        XLogger.debugArgs("RCF_F", TAG, "----------handleMSCPageExit: pageId=", pageId, " enable=", enable, " pageQueue=", pageQueue);
        if (!enable) {
            return;
        }
        if (pageQueue.isEmpty()) {
            return;
        }
        // The head is not removed here; it stays until finishFpsRecord runs, so enter events
        // arriving meanwhile queue behind it.
        if (pageQueue.get(0) == pageId) {
            exitPage(pageId);
        } else {
            // The cast selects remove(Object), which removes by value; with a plain int it would
            // remove by index.
            pageQueue.remove((Integer) pageId);
        }
    }

    public final void enterPage(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, "----------onMSCPageEnter: pageId=", pageId);
        com.meituan.metrics.sampler.SamplerManager.getInstance().onPageEnter();
    }

    public final void exitPage(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, "----------onMSCPageExit: pageId=", pageId, " lastPageNickname=", pageNames.get(pageId), " pageQueue=", pageQueue);
        com.meituan.metrics.sampler.SamplerManager.getInstance().onPageExit();
        // The lambda captures pageId, so the finish handler removes the page that exited even if
        // the queue changes before the record completes.
        fpsFinishCallback = () -> finishFpsRecord(pageId);
        com.meituan.metrics.sampler.SamplerManager.getInstance().addFpsRecordFinishListener(fpsFinishCallback);
    }

    private void finishFpsRecord(int pageId) {
        XLogger.debugArgs("RCF_F", TAG, "----------onPageFpsRecordFinish_forExit: pageId=", pageId, " pageQueue=", pageQueue);
        com.meituan.metrics.sampler.SamplerManager.getInstance().removeFpsRecordFinishListener(fpsFinishCallback);

        // A size of 1 just empties the queue; with more pages, removing the old head makes the
        // next page index 0 and starts its sampling. On an empty queue nothing happens.
        if (pageQueue.size() == 1) {
            pageQueue.remove((Integer) pageId);
        } else if (pageQueue.size() > 1) {
            pageQueue.remove((Integer) pageId);
            enterPage(pageQueue.get(0));
        }
    }

    public static String getCurrentPageName() {
        // Returns null when no page is queued, otherwise the key of the page being sampled.
        return pageQueue.isEmpty() ? null : pageNames.get(pageQueue.get(0));
    }

    public static void reset() {
        XLogger.debugArgs("RCF_F", TAG, "----------reset()");
        // Clears names and queue but leaves any registered FPS finish listener in place.
        pageNames.clear();
        pageQueue.clear();
    }
}
