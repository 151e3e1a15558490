package com.meituan.msc.mmpviews.perflist.node;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the performance list's item tree, kept by a reused list item: what the queued view
 * operations of the item's views said of one view (its tag, root and parent tags, view class,
 * props, extra data, frame in pixels and children), so the item's views can be made again or
 * moved to another item's tags; the item data the script sets on it later is kept by key.
 */
public class PerfListNode {
    public int tag;
    public int rootTag;
    public int parentTag;
    public int ownerTag;
    public String className;
    public JSONObject props;
    public Object extraData;
    public int x;
    public int y;
    public int width;
    public int height;
    public List<PerfListNode> children = new ArrayList<>();
    public JSONObject data = new JSONObject();

    /**
     * A copy of this node's tree: each node new, its props and data new objects with the same values.
     */
    public PerfListNode copy() {
        PerfListNode node = new PerfListNode();
        node.tag = tag;
        node.rootTag = rootTag;
        node.parentTag = parentTag;
        node.ownerTag = ownerTag;
        node.className = className;
        node.props = props == null ? null : copyOf(props);
        node.extraData = extraData;
        node.x = x;
        node.y = y;
        node.width = width;
        node.height = height;
        node.data = copyOf(data);
        for (PerfListNode child : children) {
            node.children.add(child.copy());
        }
        return node;
    }

    public static JSONObject copyOf(JSONObject source) {
        JSONObject result = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                result.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
