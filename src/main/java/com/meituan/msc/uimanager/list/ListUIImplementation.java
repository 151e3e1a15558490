/*
 * Acts as the view-id store for a list's contents, and registers itself as the UI implementation
 * of the application context it is given. View updates are never batched. enqueueViewUpdate
 * applies each update at once, and applyViewUpdate looks up the view and shadow node for the
 * update's tag, hands the update's props to the node as a PropsMap, then reports the view to the
 * ListItemCallback. The same callback builds item events in findItemEvent, so a null callback
 * turns both paths into no-ops. The class also keeps a list offset and an update counter, and
 * destroyContext passes host destroy to its context.
 */
package com.meituan.msc.uimanager.list;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.list.event.ListItemEvent;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.ViewManagerRegistry;
import com.meituan.msc.uimanager.ViewUpdate;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListUIImplementation extends ViewIdStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The context this instance registered with in the constructor; destroyContext calls
     * onHostDestroy on it.
     */
    public ReactApplicationContext appContext;
    /**
     * May be null, in which case findItemEvent returns null and applyViewUpdate does nothing.
     */
    public ListItemCallback itemCallback;
    public View listView;
    /**
     * Stored and returned as is through setListOffset and getListOffset, with no checks on its
     * range.
     */
    public int listOffset;
    public ShadowNode shadowNode;
    /**
     * Starts at 0 in the constructor and grows by one for each incrementUpdateCount call.
     */
    public int updateCount;

    public ListUIImplementation(ReactApplicationContext reactApplicationContext, ViewManagerRegistry viewManagerRegistry, NodeFilter nodeFilter, UIViewOperationQueue uIViewOperationQueue, EventDispatcher eventDispatcher, int i, ListItemCallback listItemCallback) {
        // The container id is read from the operation queue, so uIViewOperationQueue must be
        // non-null even before the patch check runs.
        super(reactApplicationContext, viewManagerRegistry, nodeFilter, uIViewOperationQueue, eventDispatcher, uIViewOperationQueue.getContainerId());
        Object[] objArr = {reactApplicationContext, viewManagerRegistry, nodeFilter, uIViewOperationQueue, eventDispatcher, Integer.valueOf(i), listItemCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10811546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10811546);
            return;
        }
        this.updateCount = 0;
        this.itemCallback = listItemCallback;
        this.appContext = reactApplicationContext;
        // Registration comes after the fields are set, so the context gets a fully set-up
        // instance; a patched constructor returns earlier and does not register.
        reactApplicationContext.setUIImplementation(this);
    }

    public ListItemEvent findItemEvent(int i, View view) {
        Object[] objArr = {Integer.valueOf(i), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3500164)) {
            return (ListItemEvent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3500164);
        }
        ListItemCallback listItemCallback = this.itemCallback;
        if (listItemCallback == null) {
            return null;
        }
        // Building the item event is left wholly to the callback, and the index and view are
        // passed through unchanged.
        return listItemCallback.createItemEvent(i, view);
    }

    @Override // com.meituan.msc.uimanager.ViewIdStore
    public void applyViewUpdate(ViewUpdate update) {
        Object[] objArr = {update};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3205602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3205602);
            return;
        }
        // Without a callback the update is dropped before any lookup by tag.
        if (this.itemCallback == null) {
            return;
        }
        View view = resolveView(update.tag);
        ShadowNode node = findShadowNode(update.tag);
        // A tag that matches no view, or no shadow node, makes the whole update a no-op, and the
        // callback is not told.
        if (node == null || view == null) {
            return;
        }
        // The props reach the node before the callback runs, so the node has already received them
        // by the time onItemViewBound is called.
        node.setOnLayoutListener(new PropsMap(update.props));
        this.itemCallback.onItemViewBound(view);
    }

    /**
     * There is no queueing step, so with batching off each update takes effect before this call
     * returns.
     */
    @Override // com.meituan.msc.uimanager.ViewIdStore
    public void enqueueViewUpdate(ViewUpdate update) {
        Object[] objArr = {update};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8690814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8690814);
        } else {
            // list items apply updates right away
            applyViewUpdate(update);
        }
    }

    /**
     * Empty override, so a view state change for any tag has no effect through this store.
     */
    @Override // com.meituan.msc.uimanager.ViewIdStore
    public void updateViewState(int i, boolean z) {
    }

    @Override // com.meituan.msc.uimanager.ViewIdStore
    public boolean isBatchingEnabled() {
        // Returning false matches enqueueViewUpdate, which applies updates directly.
        return false;
    }

    public void incrementUpdateCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2574957)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2574957);
        } else {
            // No overflow check: past Integer.MAX_VALUE the count wraps to a negative value.
            this.updateCount++;
        }
    }

    public void setListOffset(int i) {
        this.listOffset = i;
    }

    public void destroyContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15446204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15446204);
        } else {
            // The destroy goes to the context given in the constructor, the one this instance
            // registered itself with.
            this.appContext.onHostDestroy();
        }
    }

    public int getListOffset() {
        return this.listOffset;
    }

    public ShadowNode getShadowNode() {
        return this.shadowNode;
    }

    public View getListView() {
        return this.listView;
    }
}
