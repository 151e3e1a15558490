/*
 * Registers list item descriptors under generated negative ids, grouped by page, and later
 * resolves an id to a native view. register parses the JSON, takes the next id from a decreasing
 * counter and files the descriptor under its pageId. findView looks in the map for the context's
 * current page, resolves the host list view, asks RListItemLocator for item view ids and resolves
 * the first. removePage drops all descriptors of one page, and the three methods share the static
 * map and lock on the class.
 */
package com.meituan.msc.mmpviews.perflist.common;

import android.util.Pair;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RListViewFinder {
    public final static String tagName = "RListViewFinder";
    /**
     * Outer key is the descriptor's pageId; inner key is the id returned by register.
     */
    public final static Map<Integer, Map<Integer, JSONObject>> rListPageMap = new HashMap<>();
    /**
     * Starts at -100 and only decreases, so the first id handed out is -101, then -102.
     */
    public static int generatedIdCounter = -100;

    public static synchronized int nextId() {
        return --generatedIdCounter;
    }

    /**
     * 生成唯一的rList id
     */
    public synchronized static int register(String json) {
        try {
            // The id is taken before parsing, so a JSON failure still uses up a counter value.
            int id = nextId();
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-numeric pageId yields 0, so such descriptors are grouped under page
            // 0.
            int pageId = jsonObject.optInt("pageId");
            Map<Integer, JSONObject> pageMap = rListPageMap.get(pageId);
            if (pageMap == null) {
                pageMap = new HashMap<>();
                rListPageMap.put(pageId, pageMap);
            }
            pageMap.put(id, jsonObject);
            return id;
        } catch (JSONException e) {
            e.printStackTrace();
            ReporterLogger.w(tagName, "generateRListViewId error");
        }
        // -1 marks a parse failure and does not clash with generated ids, which count down from
        // -101.
        return -1;
    }

    public static synchronized void removePage(int pageId) {
        rListPageMap.remove(pageId);
    }

    /**
     * 查找对应的View
     */
    public synchronized static View findView(ReactContext reactContext, int id) {
        if (reactContext == null) {
            ReporterLogger.w(tagName, "findView reactContext null", id);
            return null;
        }
        // Only the current page is searched, so an id registered under another page is not found.
        int pageId = reactContext.getRuntimeDelegate().getPageId();
        Map<Integer, JSONObject> pageMap = rListPageMap.get(pageId);
        if (pageMap == null) {
            ReporterLogger.w(tagName, "findView pageId is valid", id);
            return null;
        }

        JSONObject jsonObject = pageMap.get(id);
        if (jsonObject == null) {
            ReporterLogger.w(tagName, "findView id is valid", id);
            return null;
        }

        try {
            // Missing viewId or index default to 0 and a missing selector to an empty string.
            int hostId = jsonObject.optInt("viewId");
            int idx = jsonObject.optInt("index");
            String itemKey = jsonObject.optString("selector");
            View hostView = reactContext.getUIImplementation().resolveView(hostId);
            // Item lookup needs a PerfListView host, so any other view type ends the search.
            if (!(hostView instanceof PerfListView)) {
                ReporterLogger.w(tagName, "view is not list", id);
                return null;
            }

            Pair<NativeViewHierarchyManager, JSONArray> rScrollViewWithIdArr = RListItemLocator.findItemViewIds((PerfListView) hostView, idx, itemKey, true);

            if (rScrollViewWithIdArr != null && rScrollViewWithIdArr.first != null &&
                    rScrollViewWithIdArr.second != null && rScrollViewWithIdArr.second.length() > 0) {
                // Only the first returned id is used; if the paired manager cannot resolve it,
                // null is still returned after the warning.
                int targetViewId = rScrollViewWithIdArr.second.optInt(0);
                View targetView = rScrollViewWithIdArr.first.resolveView(targetViewId);
                if(targetView == null){
                    ReporterLogger.w(tagName, "findMsiView error", id);
                }
                return targetView;
            } else {
                ReporterLogger.w(tagName, "not find", id);
            }
        } catch (Throwable e) {
            // Any Throwable, including runtime errors from resolution, is logged and turned into a
            // null result.
            ReporterLogger.logThrowable(e);
        }
        return null;
    }

}
