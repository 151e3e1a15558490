/*
 * Adapts a layout delegate so that three calls are handled by a TurboLayoutOperator: attaching a
 * node, managing a node's children and updating a node's props. Each method first asks PatchProxy
 * whether a patch covers it. If one does, the call goes to the patch and the method's own body is
 * skipped. Otherwise the three handled calls forward their arguments to the operator. The create,
 * remove-children and drop methods and the no-argument p() throw IllegalStateException instead.
 */
package com.meituan.android.mrn.component.list.turbo.uimanager;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.d1;
import com.facebook.react.uimanager.k0;
import com.facebook.react.uimanager.l0;
import com.facebook.react.uimanager.t0;
import com.facebook.react.uimanager.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards a subset of layout operations to a {@link TurboLayoutOperator}; the other
 * operations are unsupported and throw unless a patch handles them.
 */
public class TurboLayoutDelegate extends v {

    /**
     * Hook read by every PatchProxy.isSupport check below; when it reports a patch for a method's
     * number, accessDispatch runs that patch in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target of every forwarded call; it is assigned only on the unpatched constructor path, so a
     * patched constructor leaves it null unless the patch sets it.
     */
    public TurboLayoutOperator layoutOperations;

    public TurboLayoutDelegate(TurboLayoutOperator layoutOperations) {
        super(null, null);
        if (PatchProxy.isSupport(new Object[]{layoutOperations}, this, changeQuickRedirect, 733016)) {
            PatchProxy.accessDispatch(new Object[]{layoutOperations}, this, changeQuickRedirect, 733016);
            return;
        }
        this.layoutOperations = layoutOperations;
    }

    @Override
    public void i(k0 cssNodeToBeAttached) {
        if (PatchProxy.isSupport(new Object[]{cssNodeToBeAttached}, this, changeQuickRedirect, 16665321)) {
            PatchProxy.accessDispatch(new Object[]{cssNodeToBeAttached}, this, changeQuickRedirect, 16665321);
            return;
        }
        // Only layout-only nodes are handed on, with null for the second argument; for any other
        // node this call does nothing.
        if (cssNodeToBeAttached.isLayoutOnly()) {
            layoutOperations.transitionToNativeView(cssNodeToBeAttached, null);
        }
    }

    @Override
    public void h(k0 createNode, t0 context, @Nullable l0 initialProps) {
        if (PatchProxy.isSupport(new Object[]{createNode, context, initialProps}, this, changeQuickRedirect, 1286986)) {
            PatchProxy.accessDispatch(new Object[]{createNode, context, initialProps}, this, changeQuickRedirect, 1286986);
        } else {
            // Without a patch, node creation is refused and the IllegalStateException reaches the
            // caller.
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void j(k0 cssNodeToBeUpdated, int[] indicesToRemove, int[] viewsToAdd, d1[] tagsToDelete, int[] tagsToAdd) {
        if (PatchProxy.isSupport(new Object[]{cssNodeToBeUpdated, indicesToRemove, viewsToAdd, tagsToDelete, tagsToAdd}, this, changeQuickRedirect, 6595823)) {
            PatchProxy.accessDispatch(new Object[]{cssNodeToBeUpdated, indicesToRemove, viewsToAdd, tagsToDelete, tagsToAdd}, this, changeQuickRedirect, 6595823);
            return;
        }
        // The node and all four arrays pass through unchanged and in the same order, so their
        // meaning is whatever manageChildren expects.
        layoutOperations.manageChildren(cssNodeToBeUpdated, indicesToRemove, viewsToAdd, tagsToDelete, tagsToAdd);
    }

    @Override
    public void l(k0 nodeWhoseChildrenWillChange, ReadableArray viewsToBeRemoved) {
        if (PatchProxy.isSupport(new Object[]{nodeWhoseChildrenWillChange, viewsToBeRemoved}, this, changeQuickRedirect, 10527833)) {
            PatchProxy.accessDispatch(new Object[]{nodeWhoseChildrenWillChange, viewsToBeRemoved}, this, changeQuickRedirect, 10527833);
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void m(k0 cssNodeToBeDropped) {
        if (PatchProxy.isSupport(new Object[]{cssNodeToBeDropped}, this, changeQuickRedirect, 15138628)) {
            PatchProxy.accessDispatch(new Object[]{cssNodeToBeDropped}, this, changeQuickRedirect, 15138628);
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }

    @Override
    public void n(k0 shadowNode, String className, l0 newProps) {
        if (PatchProxy.isSupport(new Object[]{shadowNode, className, newProps}, this, changeQuickRedirect, 4379462)) {
            PatchProxy.accessDispatch(new Object[]{shadowNode, className, newProps}, this, changeQuickRedirect, 4379462);
            return;
        }
        // className is not forwarded; the operator gets only the node and the new props.
        layoutOperations.updateViewProps(shadowNode, newProps);
    }

    @Override
    public void p() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3862626)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3862626);
        } else {
            throw new IllegalStateException("Stub!!!");
        }
    }
}
