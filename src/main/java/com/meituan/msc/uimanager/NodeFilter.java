package com.meituan.msc.uimanager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * The page's shadow nodes by tag, with the tags of its root nodes, in tag order.
 */
public class NodeFilter {
    private final SparseArray<ShadowNode> nodes = new SparseArray<>();
    private final SparseBooleanArray roots = new SparseBooleanArray();

    public void addRootNode(ShadowNode node) {
        int tag = node.getReactTag();
        nodes.put(tag, node);
        roots.put(tag, true);
    }

    public void addNode(ShadowNode node) {
        nodes.put(node.getReactTag(), node);
    }

    /**
     * Drops the node of the tag, a root node too.
     */
    public void removeNode(int tag) {
        nodes.remove(tag);
        roots.delete(tag);
    }

    public ShadowNode getNode(int tag) {
        return nodes.get(tag);
    }

    public boolean isRootNode(int tag) {
        return roots.get(tag);
    }

    public int getRootNodeCount() {
        return roots.size();
    }

    public int getRootTag(int index) {
        return roots.keyAt(index);
    }
}
