/*
 * Serves as an event dispatcher built with an MSCListEventEmitter, otherwise inheriting
 * EventDispatcher behaviour unchanged. Its only override extends host-destroy handling so that
 * resources are released right after the base class has handled the destroy.
 */
package com.meituan.msc.uimanager.list;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListEventDispatcher extends EventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ListEventDispatcher(ReactApplicationContext reactApplicationContext, MSCListEventEmitter mSCListEventEmitter) {
        super(reactApplicationContext, mSCListEventEmitter);
        Object[] objArr = {reactApplicationContext, mSCListEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6384995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6384995);
        }
    }

    @Override
    public void onHostDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13143829)) {
            // A patched call returns here and skips both the base handling and the resource
            // release below.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13143829);
            return;
        }
        // Base handling runs before releaseResources, so whatever the base does on destroy still
        // finds the resources in place.
        super.onHostDestroy();
        releaseResources();
    }
}
