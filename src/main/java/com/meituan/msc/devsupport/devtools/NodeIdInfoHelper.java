/*
 * Tracks a stack of page node ids and, for each page id, caches a map from integer ids back to the
 * (tag, index, rListTag) triples they were derived from. pushPage builds an id from appId and
 * pagePath and makes it current, and popPage drops the top and makes the new top current.
 * nodeIdToUniqueId and uniqueIdToNodeInfo both work on the map stored under currentNodeId, so an
 * id is found only while the page that registered it is current. Five of the static methods first
 * check PatchProxy.isSupport and, when it returns true, return PatchProxy.accessDispatch's result
 * instead of running their body.
 */
package com.meituan.msc.devsupport.devtools;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class NodeIdInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the node ids of pushed pages, and its top always equals currentNodeId after a push or
     * pop.
     */
    public static Stack<String> pageStack = new Stack<>();
    /**
     * Grows by one for each push with an empty path, so those pages get distinct ids such as
     * "..._UNKNOWN_0", then "..._UNKNOWN_1".
     */
    public static int unknownPageCount = 0;
    /**
     * Key into nodeIdCache; it is null at start and again after the last page is popped.
     */
    public static String currentNodeId;
    /**
     * Outer key is the page node id, and the inner key is the decimal string of a NodeIdInfo hash.
     */
    public static final Map<String, Map<String, NodeIdInfo>> nodeIdCache = new HashMap<>();

    public static void pushPage(String pagePath, String appId, String appVersion, boolean inLaunch) {
        String curId;
        // The boolean goes into the dispatch array as byte 1 or 0.
        Object[] objArr = {pagePath, appId, appVersion, inLaunch ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = NodeIdInfoHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "96baa837163c9b865c525cfbb4d6a004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "96baa837163c9b865c525cfbb4d6a004");
            return;
        }
        // Example: appId "a1" with an empty pagePath and count 0 gives "MSC_a1_URL_UNKNOWN_0", and
        // the count becomes 1.
        String domainMid = TextUtils.isEmpty(appId) ? "UNKNOWNAPPID_" : appId;
        String nodePre = "MSC_" + domainMid + "_URL_";
        if (TextUtils.isEmpty(pagePath)) {
            curId = nodePre + "UNKNOWN_" + unknownPageCount++;
        } else {
            curId = nodePre + pagePath;
        }
        currentNodeId = curId;
        ReporterLogger.debug("[MSCDomainUtils@recordPagePush]: ", pagePath, appId, currentNodeId);
        // Pushed after currentNodeId is set, so the two stay equal.
        pageStack.push(currentNodeId);
    }

    public static String popPage() {
        ChangeQuickRedirect changeQuickRedirect = NodeIdInfoHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dc8d186537290c16ac6600609e9cc9a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dc8d186537290c16ac6600609e9cc9a6");
        }
        String poppedUrl = null;
        // Guards against an EmptyStackException from pop; an empty stack returns null.
        if (!pageStack.empty()) {
            poppedUrl = pageStack.pop();
        }
        // The new top becomes current, so cache lookups return to the previous page's map.
        currentNodeId = !pageStack.empty() ? pageStack.peek() : null;
        ReporterLogger.debug("[MSCDomainUtils@recordPagePop]: ", currentNodeId);
        return poppedUrl;
    }

    public static String getCurrentNodeId() {
        return currentNodeId;
    }

    public static boolean isValidUniqueId(int uniqueId) {
        ChangeQuickRedirect changeQuickRedirect = NodeIdInfoHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(uniqueId)}, null, changeQuickRedirect, true, "d1c08abb1fc88ae86a2ffa9c31e49ac5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(uniqueId)}, null, changeQuickRedirect, true, "d1c08abb1fc88ae86a2ffa9c31e49ac5")).booleanValue();
        }
        NodeIdInfo node = uniqueIdToNodeInfo(uniqueId);
        // A negative rListTag, such as the -1 default, is treated as invalid even when the id is
        // registered.
        if (node == null || node.rListTag <= -1) {
            return false;
        }
        return true;
    }

    public static void clearNodeIdCache() {
        // Only the id maps are cleared; pageStack and currentNodeId stay as they are.
        nodeIdCache.clear();
    }

    public static int nodeIdToUniqueId(int tag, int index, int rListTag) {
        ChangeQuickRedirect changeQuickRedirect = NodeIdInfoHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), Integer.valueOf(index), Integer.valueOf(rListTag)}, null, changeQuickRedirect, true, "2b6061e3491e6715840d445c31d1db67", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), Integer.valueOf(index), Integer.valueOf(rListTag)}, null, changeQuickRedirect, true, "2b6061e3491e6715840d445c31d1db67")).intValue();
        }
        NodeIdInfo nodeInfo = new NodeIdInfo(index, tag, rListTag);
        // Different triples can share this id: (index 0, tag 1, rListTag 0) and (index 0, tag 0,
        // rListTag 31) both give 506478.
        int noeId = nodeInfo.hashCode();
        // A fresh map is used when the page has none; with a null currentNodeId the HashMap stores
        // it under the null key.
        Map<String, NodeIdInfo> nodeInfoMap = nodeIdCache.containsKey(currentNodeId) ? nodeIdCache.get(currentNodeId) : new HashMap<>();
        if (!nodeInfoMap.containsKey(String.valueOf(noeId))) {
            nodeInfoMap.put(String.valueOf(noeId), nodeInfo);
        } else {
            NodeIdInfo nodeIdInfo = nodeInfoMap.get(String.valueOf(noeId));
            // On a collision the first triple is kept and only logged, so this id maps back to the
            // stored triple, not the new one.
            if (tag != nodeIdInfo.tag || index != nodeIdInfo.index || rListTag != nodeIdInfo.rListTag) {
                ReporterLogger.error("[MSCDomainUtils@nodeIdToUniqueId]: ", null, "unmatched uniqueId:", Integer.valueOf(noeId), Integer.valueOf(tag), Integer.valueOf(index), Integer.valueOf(rListTag), "<=>", nodeInfo);
            }
        }
        // Put back every time so that a newly created inner map is stored.
        nodeIdCache.put(currentNodeId, nodeInfoMap);
        return noeId;
    }

    public static NodeIdInfo uniqueIdToNodeInfo(int uniqueId) {
        ChangeQuickRedirect changeQuickRedirect = NodeIdInfoHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(uniqueId)}, null, changeQuickRedirect, true, "5533ae431f904624a426f744ad5587ba", 4611686018427387904L)) {
            return (NodeIdInfo) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(uniqueId)}, null, changeQuickRedirect, true, "5533ae431f904624a426f744ad5587ba");
        }
        // A missing page yields an empty map that is never stored, so the lookup fails without
        // side effects.
        Map<String, NodeIdInfo> nodeInfoMap = nodeIdCache.containsKey(currentNodeId) ? nodeIdCache.get(currentNodeId) : new HashMap<>();
        if (!nodeInfoMap.containsKey(String.valueOf(uniqueId))) {
            ReporterLogger.error("[MSCDomainUtils@uniqueIdToNodeId]: ", null, "node id get failed:", Integer.valueOf(uniqueId));
            return null;
        }
        NodeIdInfo nodeIdInfo = nodeInfoMap.get(String.valueOf(uniqueId));
        return nodeIdInfo;
    }

    @Keep
    public static class NodeIdInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public int rListTag;
        public int tag;

        /**
         * Defaults index and rListTag to -1, and isValidUniqueId rejects that rListTag.
         */
        public NodeIdInfo() {
            this.index = -1;
            this.tag = 0;
            this.rListTag = -1;
        }

        public NodeIdInfo(int index, int tagId, int rListTag) {
            this.index = -1;
            this.tag = 0;
            this.rListTag = -1;
            this.index = index;
            this.tag = tagId;
            this.rListTag = rListTag;
        }

        public boolean equals(Object o) {
            boolean z = true;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NodeIdInfo that = (NodeIdInfo) o;
            if (this.index != that.index || this.tag != that.tag || this.rListTag != that.rListTag) {
                z = false;
            }
            return z;
        }

        public int hashCode() {
            int result = this.index;
            // Computes ((index + 527) * 31 + tag) * 31 + rListTag with wrapping int math, so ids
            // can be negative; (0, 0, 0) gives 506447.
            return ((((result + 527) * 31) + this.tag) * 31) + this.rListTag;
        }

        public String toString() {
            return "NodeIdInfo{tag=" + this.tag + ", index=" + this.index + ", rListTag=" + this.rListTag + '}';
        }
    }
}
