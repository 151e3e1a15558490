/*
 * Forms a named tree of API nodes, where each node keeps its children in a list and a lookup
 * descends one level at a time by exact name.
 */
package com.meituan.msi.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * api 树节点
 */
public class ApiTreeNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public List<ApiTreeNode> children;

    public ApiTreeNode(String name, ArrayList<ApiTreeNode> children) {
        // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call and the
        // return leaves name and children unassigned.
        if (PatchProxy.isSupport(new Object[]{name, children}, this, changeQuickRedirect, 3043748)) {
            PatchProxy.accessDispatch(new Object[]{name, children}, this, changeQuickRedirect, 3043748);
            return;
        }
        this.name = name;
        this.children = children;
    }

    public ApiTreeNode findChild(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 303205)) {
            return (ApiTreeNode) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 303205);
        }
        // A null name, a null list or an empty list yields null. Otherwise the first child whose
        // name equals the argument is returned, so later duplicates are never reached and a child
        // with a null name never matches.
        if (name != null && children != null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                if (name.equals(children.get(i).name)) {
                    return children.get(i);
                }
            }
        }
        return null;
    }


}
