/*
 * Tree node for layout data: each node holds an int tag, a name, optional child nodes, id and prop
 * collections, and a depth field. Children are created lazily, so a node with none has a null
 * list, and every child accessor checks for null. Each public method first asks PatchProxy whether
 * a patch is registered in changeQuickRedirect and, if so, returns its result. The setters keep
 * the caller's list or map itself, so later changes by the caller show through this node.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<LayoutNode> children;
    public int depth;
    public List<Integer> ids;
    public String name;
    public HashMap<String, Object> props;
    public int tag;

    public LayoutNode(int tag, String name) {
        Object[] objArr = {new Integer(tag), name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patched constructor runs, the return leaves tag at 0 and name null unless the patch
        // sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13435274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13435274);
            return;
        }
        this.tag = tag;
        this.name = name;
    }

    public void addChild(LayoutNode child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4244202)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4244202);
            return;
        }
        // The list is allocated on the first add, so nodes that never get children cost no list.
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    public LayoutNode getChild(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15673034)) {
            return (LayoutNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15673034);
        }
        List<LayoutNode> list = this.children;
        if (list == null) {
            return null;
        }
        // A null list means no child was ever added and yields null, but an index outside an
        // existing list throws IndexOutOfBoundsException, for example index 2 with two children.
        return list.get(index);
    }

    public void clearChildren() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14515413)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14515413);
            return;
        }
        List<LayoutNode> list = this.children;
        // Clearing keeps the existing list, so getChildCount returns 0 afterwards and the next
        // addChild reuses it.
        if (list != null) {
            list.clear();
        }
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public int getChildCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8555149)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8555149)).intValue();
        }
        List<LayoutNode> list = this.children;
        if (list != null) {
            return list.size();
        }
        // A node that never had children reports 0, the same as one that was cleared.
        return 0;
    }

    public void setProps(HashMap<String, Object> props) {
        this.props = props;
    }
}
