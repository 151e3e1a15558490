/*
 * Keeps a static, insertion-ordered registry that maps activity operation ids to cashier session
 * ids, and reports each register and unregister as a custom CAT event carrying the scene,
 * operation id and session id. The "latest" session is whichever entry sits last in insertion
 * order, found by walking the whole map. updateLatestSessionId rewrites that entry's value in
 * place, so callers should register a session before updating it.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CashierSessionIdUtil {
    /**
     * Keys of the event payload that reportSessionEvent builds.
     */
    public static String sessionIdKey = "cashierSessionId";
    public static String sceneKey = "scene";
    public static String activityOperationIdKey = "activityOperationId";

    // Insertion-ordered, so the last entry is the most recently registered session
    public static LinkedHashMap<String, String> sessionIdRegistry = new LinkedHashMap<>();

    public static String localSessionIdKey = "cashierSessionIdFromLocal";
    public static String responseSessionIdKey = "cashierSessionIdFromResponse";
    public static String requestSessionIdKey = "cashierSessionIdFromRequest";


    public static void register(String activityOperationId, String cashierSessionId) {
        if (TextUtils.isEmpty(activityOperationId)) {
            return;
        }
        reportSessionEvent("register", activityOperationId, cashierSessionId);
        // Putting an id that is already registered replaces its value but keeps its original
        // position, so it does not become the latest entry unless it was already last.
        sessionIdRegistry.put(activityOperationId, cashierSessionId);
    }

    public static void unregister(String activityOperationId) {
        if (TextUtils.isEmpty(activityOperationId) || CollectionUtils.isEmpty(sessionIdRegistry)) {
            return;
        }
        // The event is reported before removal so it still carries the session id being dropped;
        // an unknown id is reported with a null session id.
        reportSessionEvent("unregister", activityOperationId, sessionIdRegistry.get(activityOperationId));
        sessionIdRegistry.remove(activityOperationId);
    }


    public static void reportSessionEvent(String scene, String activityOperationId, String cashierSessionId) {
        Map<String, Object> valLab = new HashMap<>();
        valLab.put(sceneKey, scene);
        valLab.put(activityOperationIdKey, activityOperationId);
        valLab.put(sessionIdKey, cashierSessionId);
        CatUtils.logCustom("CashierSessionIdUtil", valLab, null, null);
    }

    public static String getLatestSessionId() {
        Map.Entry<String, String> entry = getLastEntry();
        // An empty registry yields "" rather than null.
        return entry == null ? "" : entry.getValue();
    }

    public static void updateLatestSessionId(String sessionId) {
        Map.Entry<String, String> entry = getLastEntry();
        if (entry == null) {
            return;
        }
        // setValue writes through to the map without changing the order; with an empty registry
        // nothing happens.
        entry.setValue(sessionId);
    }

    /**
     * Linear walk of the entry set; returns null when the registry is empty.
     */
    public static Map.Entry<String, String> getLastEntry() {
        Map.Entry<String, String> lastEntry = null;
        Iterator<Map.Entry<String, String>> iterator = sessionIdRegistry.entrySet().iterator();
        while (iterator.hasNext()) {
            lastEntry = iterator.next();
        }
        return lastEntry;
    }
}
