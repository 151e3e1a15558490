/*
 * Searches a tree of cover views for the one whose view id matches, depth first, and returns the
 * first match or null. findCoverView scans the direct children of a container's root frame.
 * findCoverViewInChildren tests a view, then recurses into its children, and calls back into
 * findCoverView when a child is itself a CoverViewContainer, so the two methods are mutually
 * recursive across nested containers. findCoverViewInGroup starts the same recursion from a
 * group's children, while findCoverViewInContainer leaves the lookup to the host itself. Each
 * method first lets PatchProxy take the call when it reports support, and then the body is
 * skipped.
 */
package com.meituan.msc.modules.page.view;

import android.view.View;

import com.meituan.msc.modules.api.msi.components.coverview.CoverViewContainer;
import com.meituan.msc.modules.page.view.coverview.CoverViewGroup;
import com.meituan.msc.modules.page.view.coverview.CoverViewHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoverViewFinder {
    /**
     * Read by every method's PatchProxy check; while it gives no support for a call, the method
     * body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only CoverView children of the root frame are searched, and other child types are skipped.
     * Children are tried in index order, so when two views share viewId the match under the
     * lower-indexed child wins. The container and its root frame must be non-null.
     */
    public static CoverView findCoverView(CoverViewContainer coverViewContainer, int viewId) {
        Object[] objArr = {coverViewContainer, Integer.valueOf(viewId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2497231)) {
            return (CoverView) PatchProxy.accessDispatch(objArr, null, redirect, 2497231);
        }
        for (int index = 0; index < coverViewContainer.getRootFrame().getChildCount(); index++) {
            View childAt = coverViewContainer.getRootFrame().getChildAt(index);
            if (childAt instanceof CoverView) {
                CoverView findCoverViewInChildren = findCoverViewInChildren((CoverView) childAt, viewId);
                if (findCoverViewInChildren != null) {
                    return findCoverViewInChildren;
                }
            }
        }
        return null;
    }

    /**
     * Pre-order search: the view itself is checked before any child, so a matching parent is
     * returned even if a descendant has the same id. A null view returns null.
     */
    public static CoverView findCoverViewInChildren(CoverView coverView, int viewId) {
        Object[] objArr = {coverView, Integer.valueOf(viewId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 8501663)) {
            return (CoverView) PatchProxy.accessDispatch(objArr, null, redirect, 8501663);
        }
        if (coverView == null) {
            return null;
        }
        if (coverView.getId() == viewId) {
            return coverView;
        }
        for (int index = 0; index < coverView.getChildCount(); index++) {
            View childAt = coverView.getChildAt(index);
            if (childAt instanceof CoverView) {
                CoverView findCoverViewInChildren = findCoverViewInChildren((CoverView) childAt, viewId);
                if (findCoverViewInChildren != null) {
                    return findCoverViewInChildren;
                }
            } else if (childAt instanceof CoverViewContainer) {
                CoverView findCoverView = findCoverView((CoverViewContainer) childAt, viewId);
                if (findCoverView != null) {
                    return findCoverView;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan as findCoverView, but over the group's own children instead of a root
     * frame. The group must be non-null.
     */
    public static CoverView findCoverViewInGroup(CoverViewGroup coverViewGroup, int viewId) {
        Object[] objArr = {coverViewGroup, Integer.valueOf(viewId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 16129169)) {
            return (CoverView) PatchProxy.accessDispatch(objArr, null, redirect, 16129169);
        }
        for (int index = 0; index < coverViewGroup.getChildCount(); index++) {
            View childAt = coverViewGroup.getChildAt(index);
            if (childAt instanceof CoverView) {
                CoverView findCoverViewInChildren = findCoverViewInChildren((CoverView) childAt, viewId);
                if (findCoverViewInChildren != null) {
                    return findCoverViewInChildren;
                }
            }
        }
        return null;
    }

    public static CoverView findCoverViewInContainer(CoverViewHost coverViewHost, int viewId) {
        Object[] objArr = {coverViewHost, Integer.valueOf(viewId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 15717328)) {
            return (CoverView) PatchProxy.accessDispatch(objArr, null, redirect, 15717328);
        }
        // A null host yields null rather than throwing.
        if (coverViewHost == null) {
            return null;
        }
        return coverViewHost.findCoverViewById(viewId);
    }
}
