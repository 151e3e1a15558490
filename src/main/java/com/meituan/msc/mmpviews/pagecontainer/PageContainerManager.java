/*
 * Keeps a per-tag record of a page container's child tags and forwards child operations to that
 * container's helper. setChildren stores the first list and needs to run before manageChildren,
 * which edits the stored list or, for an unrecorded tag, a new empty array. Both methods look up
 * the tag's shadow node through the context's UI implementation. They call PageContainerHelper
 * only when that node is a PageContainerShadowNode.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.util.SparseArray;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.ShadowNode;

import org.json.JSONArray;
import org.json.JSONException;

public class PageContainerManager {

    /**
     * Child tag lists keyed by container view tag; setChildren adds an entry only while this is
     * empty.
     */
    public SparseArray<ReadableArray> childrenByTag = new SparseArray<>();

    public ReactApplicationContext context;

    public PageContainerManager(ReactApplicationContext context) {
        this.context = context;
    }

    /**
     * Returns null when the tag does not resolve to a PageContainerShadowNode, including when
     * resolution yields null, since instanceof is false for null.
     */
    public final PageContainerHelper findHelper(int viewTag) {
        ShadowNode container = context.getUIImplementation().resolveShadowNode(viewTag);
        if (container instanceof PageContainerShadowNode) {
            return ((PageContainerShadowNode) container).getHelper();
        }
        return null;
    }

    public void manageChildren(
            int viewTag,
            final ReadableArray moveFrom,
            final ReadableArray moveTo,
            final ReadableArray addChildReactTags,
            final ReadableArray addAtIndices,
            final ReadableArray removeAt) {

        // Mirror the child changes into the recorded children list
        MSCReadableArray existChildren = (MSCReadableArray) getChildren(viewTag);
        MSCReadableArray children =
                existChildren == null ? new MSCReadableArray(new JSONArray()) : existChildren;
        JSONArray childrenReal = children.getRealData();
        // Removals run in the given order, each index applying to the list already shortened by
        // earlier removals: [10,20,30] with removeAt [0,1] leaves [20].
        if (removeAt != null && removeAt.size() > 0) {
            for (int i = 0; i < removeAt.size(); i++) {
                childrenReal.remove(removeAt.getInt(i));
            }
        }
        // All additions are skipped when either array is missing or their sizes differ.
        if (addChildReactTags != null && addAtIndices != null
                && addChildReactTags.size() == addAtIndices.size()) {
            for (int i = 0; i < addChildReactTags.size(); i++) {
                int index = addAtIndices.getInt(i);
                int reactTag = addChildReactTags.getInt(i);
                try {
                    // Entries from index onward are shifted right before inserting; gaps before
                    // index are filled with null.
                    for (int j = childrenReal.length(); j > index; j--) {
                        // Example: [5,7] with tag 9 at index 1 copies 7 into slot 2, giving
                        // [5,7,7], then writes 9 at slot 1 for [5,9,7].
                        childrenReal.put(j, childrenReal.opt(j - 1));
                    }
                    childrenReal.put(index, reactTag);
                } catch (JSONException e) {
                    // A JSONException, such as from a negative index, is logged and only that
                    // addition is skipped; later additions still run.
                    ReporterLogger.logError("PageContainerManager", e,
                            "manageChildren viewTag:", viewTag, index, reactTag);
                }
            }
        }

        // The helper gets the raw operation arrays after the record is edited; when no helper is
        // found only the record changes.
        PageContainerHelper helper = findHelper(viewTag);
        if (helper != null) {
            helper.manageChildren(moveFrom, moveTo, addChildReactTags, addAtIndices, removeAt);
        }
    }

    public void setChildren(final int viewTag, final ReadableArray children) {

        // support only one instance exist
        if (childrenByTag.size() > 0) {
            // A second call with any tag, including the same one, is reported through the runtime
            // delegate and changes neither the record nor a helper.
            context.getRuntimeDelegate().handleException(new RuntimeException("<page-container>: Only one instance can exist."));
            return;
        }

        childrenByTag.put(viewTag, children);

        PageContainerHelper helper = findHelper(viewTag);
        if (helper != null) {
            helper.setChildren(children);
        }
    }

    public ReadableArray getChildren(int viewTag) {
        return childrenByTag.get(viewTag);
    }

    public boolean hasPageContainer(int viewTag) {
        // Unlike findHelper, this only checks the node type and does not fetch the helper.
        ShadowNode container = context.getUIImplementation().resolveShadowNode(viewTag);
        return container instanceof PageContainerShadowNode;
    }
}
