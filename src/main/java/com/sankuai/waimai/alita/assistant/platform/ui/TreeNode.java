/*
 * Holds one value, a parent link, an ordered child list and an open flag that starts false. A
 * node's level is found by walking its parent links.
 */
package com.sankuai.waimai.alita.assistant.platform.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a foldable tree of rows.
 */
public class TreeNode<T extends Binder2> {
    public T value;
    public TreeNode parent;
    public List<TreeNode> children = new ArrayList<>();
    public boolean expanded;

    public TreeNode(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void addChild(TreeNode child) {
        // Only sets this node as the parent; it does not remove the child from another parent's
        // list.
        child.parent = this;
        children.add(child);
    }

    public void removeChild(TreeNode child) {
        // The parent link is cleared only when the child was in this list.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 0 for a node without parent.
     */
    public int getLevel() {
        // Counts the parent links: a root is 0, its child is 1 and a grandchild is 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
