/*
 * Wraps another EventDispatcher so that a list can be given its own dispatcher object while almost
 * all event work is done by the wrapped one. Each overridden method first asks PatchProxy, through
 * the static changeQuickRedirect field, whether a patch applies to it. If one does,
 * PatchProxy.accessDispatch runs in place of the body. Otherwise the call goes to delegate with
 * the same arguments. postEvent is the one exception: it runs the superclass logic on this
 * instance, which was built with the MSCListEventEmitter, so posting and dispatching can act on
 * different dispatcher objects.
 */
package com.meituan.msc.uimanager.list;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.events.DispatchListener;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForwardingEventDispatcher extends EventDispatcher {
    /**
     * Read by PatchProxy.isSupport at the start of every method here, so its value decides whether
     * each normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every forwarded call, and is assigned only in the constructor's unpatched branch.
     */
    public EventDispatcher delegate;

    /**
     * The list emitter goes to the superclass, whose postEvent this class keeps using, while
     * eventDispatcher becomes the forwarding target.
     */
    public ForwardingEventDispatcher(ReactApplicationContext reactApplicationContext, EventDispatcher eventDispatcher, MSCListEventEmitter mSCListEventEmitter) {
        super(reactApplicationContext, mSCListEventEmitter);
        Object[] objArr = {reactApplicationContext, eventDispatcher, mSCListEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, the patched code runs instead of the assignment below,
        // so delegate is set only if the patch sets it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10427401)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10427401);
        } else {
            this.delegate = eventDispatcher;
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void dispatchEvent(Event event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4391106)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4391106);
        } else {
            // The event is forwarded unchanged, so delegate alone decides how it is queued or
            // sent.
            this.delegate.dispatchEvent(event);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void dispatchAllEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2034214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2034214);
        } else {
            // Acts on delegate only, and leaves alone the superclass state that postEvent works
            // with.
            this.delegate.dispatchAllEvents();
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void clearEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2378469)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2378469);
        } else {
            // Like dispatchAllEvents, this reaches only what delegate holds.
            this.delegate.clearEvents();
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void registerEventEmitter(int i, RCTEventEmitter rCTEventEmitter) {
        Object[] objArr = {Integer.valueOf(i), rCTEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16586083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16586083);
        } else {
            // Registration lives on delegate, and unregisterEventEmitter also forwards, so a
            // register and unregister with the same id act on the same object.
            this.delegate.registerEventEmitter(i, rCTEventEmitter);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void removeDispatchListener(DispatchListener dispatchListener) {
        Object[] objArr = {dispatchListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15600259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15600259);
        } else {
            // Removal is forwarded just as addDispatchListener is, so both act on delegate's
            // listener set.
            this.delegate.removeDispatchListener(dispatchListener);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void removeListener(EventListener eventListener) {
        Object[] objArr = {eventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4647099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4647099);
        } else {
            // Pairs with addListener, which also forwards, so a listener added through this object
            // can be removed through it.
            this.delegate.removeListener(eventListener);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void stopDispatching() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3732697)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3732697);
        } else {
            // Start and stop both reach delegate, and neither changes any dispatching state kept
            // by this instance's superclass.
            this.delegate.stopDispatching();
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void unregisterEventEmitter(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7347863)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7347863);
        } else {
            this.delegate.unregisterEventEmitter(i);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void addDispatchListener(DispatchListener dispatchListener) {
        Object[] objArr = {dispatchListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16537551)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16537551);
        } else {
            this.delegate.addDispatchListener(dispatchListener);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void addListener(EventListener eventListener) {
        Object[] objArr = {eventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 608169)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 608169);
        } else {
            this.delegate.addListener(eventListener);
        }
    }

    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void startDispatching() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15942153)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15942153);
        } else {
            this.delegate.startDispatching();
        }
    }

    /**
     * The event takes this instance's superclass path, built around the list emitter passed to the
     * constructor, while dispatchEvent and dispatchAllEvents act on delegate.
     */
    @Override // com.meituan.msc.uimanager.events.EventDispatcher
    public void postEvent(Event event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16739680)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16739680);
        } else {
            // handled by this dispatcher itself, not forwarded to the delegate
            super.postEvent(event);
        }
    }
}
