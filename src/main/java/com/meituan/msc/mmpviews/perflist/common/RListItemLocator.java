package com.meituan.msc.mmpviews.perflist.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.rlist.RListOperationQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Finds the views of one item of a perf list: the item view laid out at a position carries a
 * PerfListView.ItemTag, whose nodes are matched against a selector, and whose views live in the
 * item's own hierarchy manager (the RList queue's manager registered under the item view's
 * hashCode). Selector matching is a guess after the intersection observer's class match: "#a"
 * matches the node whose "id" prop is a, else ("a" or ".a") a node one of whose classes is the
 * node's classPrefix followed by a.
 */
public class RListItemLocator {

    /**
     * One position out of the per-column positions of a staggered grid: the smallest valid one for
     * the first position, the largest for the last; RecyclerView.NO_POSITION when none is valid.
     */
    public static int selectPosition(int[] positions, boolean last) {
        int result = RecyclerView.NO_POSITION;
        if (positions == null) {
            return result;
        }
        for (int position : positions) {
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (result == RecyclerView.NO_POSITION || (last ? position > result : position < result)) {
                result = position;
            }
        }
        return result;
    }

    /**
     * The hierarchy manager of the item at the position and the tags of every view of the item that
     * the selector matches; null when that item is not laid out or has no hierarchy manager.
     */
    public static Pair<NativeViewHierarchyManager, JSONArray> locateItem(PerfListView listView, int position, String selector) {
        return findItemViewIds(listView, position, selector, false);
    }

    /**
     * As locateItem; with firstOnly only the first matching view's tag is taken (a guess at the
     * flag by its one caller, which reads the first tag only).
     */
    public static Pair<NativeViewHierarchyManager, JSONArray> findItemViewIds(PerfListView listView, int position, String selector, boolean firstOnly) {
        if (listView == null || TextUtils.isEmpty(selector)) {
            return null;
        }
        View itemView = findItemView(listView, position);
        if (itemView == null) {
            return null;
        }
        PerfListView.ItemTag itemTag = (PerfListView.ItemTag) itemView.getTag(R.id.native_item_tag);
        if (itemTag.itemNode == null || itemTag.itemNode.nodeMap == null || itemTag.uiImplementation == null) {
            return null;
        }
        UIViewOperationQueue queue = itemTag.uiImplementation.getOperationQueue();
        if (!(queue instanceof RListOperationQueue)) {
            return null;
        }
        NativeViewHierarchyManager manager = ((RListOperationQueue) queue).getManagerByTag(itemView.hashCode());
        if (manager == null) {
            return null;
        }
        JSONArray tags = new JSONArray();
        for (Map.Entry<Integer, PerfListNode> entry : itemTag.itemNode.nodeMap.entrySet()) {
            PerfListNode node = entry.getValue();
            if (node != null && matches(node.props, selector)) {
                tags.put(node.tag);
                if (firstOnly) {
                    break;
                }
            }
        }
        return new Pair<>(manager, tags);
    }

    /**
     * The laid-out child of the list at the adapter position that carries an item tag.
     */
    public static View findItemView(PerfListView listView, int position) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child.getTag(R.id.native_item_tag) instanceof PerfListView.ItemTag
                    && listView.getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        return null;
    }

    public static boolean matches(JSONObject props, String selector) {
        if (props == null) {
            return false;
        }
        if (selector.startsWith("#")) {
            return selector.substring(1).equals(props.optString("id"));
        }
        String target = props.optString("classPrefix") + (selector.startsWith(".") ? selector.substring(1) : selector);
        for (String name : props.optString("class").split("\\s+")) {
            if (!name.isEmpty() && name.equals(target)) {
                return true;
            }
        }
        return false;
    }
}
