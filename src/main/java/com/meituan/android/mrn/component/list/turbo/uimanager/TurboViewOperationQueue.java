/*
 * Adapts a UI view operation queue so that enqueued operations run at once and extra-data updates
 * go straight to views found through a TurboViewRegistry. Every method first asks PatchProxy
 * whether a patch covers its number, and if so hands the call to that patch. Unpatched, a0 looks
 * up the view manager and the view for a tag and applies the extra data. Unpatched, Z executes the
 * given operation on the calling thread, so nothing is held for a later batch. Every other
 * unpatched method throws UnsupportedOperationException, so callers reaching this queue must use
 * only a0 and Z unless patches cover the rest.
 */
package com.meituan.android.mrn.component.list.turbo.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.d1;
import com.facebook.react.uimanager.k0;
import com.facebook.react.uimanager.l0;
import com.facebook.react.uimanager.t0;
import com.facebook.react.uimanager.w0;
import com.facebook.react.uimanager.x0;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Operation queue that runs enqueued operations immediately and updates extra data
 * through a {@link TurboViewRegistry}; the other operations are unsupported and throw
 * unless a patch handles them.
 */
public class TurboViewOperationQueue extends UIViewOperationQueue {

    /**
     * Hook read by every PatchProxy check in this class; a match on a method's number routes the
     * call to accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the view managers and views used by a0; it is assigned only on the unpatched
     * constructor path, so a patched constructor leaves it null unless the patch sets it.
     */
    public TurboViewRegistry viewRegistry;

    public TurboViewOperationQueue(TurboViewRegistry viewRegistry) {
        super(null, null, 0);
        if (PatchProxy.isSupport(new Object[]{viewRegistry}, this, changeQuickRedirect, 11931169)) {
            PatchProxy.accessDispatch(new Object[]{viewRegistry}, this, changeQuickRedirect, 11931169);
            return;
        }
        this.viewRegistry = viewRegistry;
    }

    @Override
    public void a0(int reactTag, Object extraData) {
        // The int tag is boxed into an Integer because the patch hook takes its arguments as an
        // Object array.
        if (PatchProxy.isSupport(new Object[]{new Integer(reactTag), extraData}, this, changeQuickRedirect, 2164418)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), extraData}, this, changeQuickRedirect, 2164418);
            return;
        }
        // Any Throwable from lookup or from the manager, including a null registry, is caught
        // below, so a failed extra-data update never reaches the caller.
        try {
            ViewManager viewManager = viewRegistry.resolveViewManager(reactTag);
            View currentView = viewRegistry.resolveView(reactTag);
            // Both lookups must succeed; if the tag has no manager or no view, the extra data is
            // silently dropped.
            if (viewManager != null && currentView != null) {
                viewManager.updateExtraData(currentView, extraData);
            }
        } catch (Throwable e) {
            // The failure is only logged at verbose level under this tag, with no message text,
            // and the method returns normally.
            com.facebook.common.logging.FLog.v("[NativeViewHierarchyManager@updateViewExtraData]", null, e);
        }
    }

    @Override
    public void C(int tag, View view) {
        // The check is inverted here compared with a0: a missing patch throws first, and only a
        // patched call reaches accessDispatch.
        if (!PatchProxy.isSupport(new Object[]{new Integer(tag), view}, this, changeQuickRedirect, 12178607)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), view}, this, changeQuickRedirect, 12178607);
        }
    }

    @Override
    public void D(int commandId, long startTime, long layoutDuration) {
        // The long arguments are boxed as Long and the int as Integer so the patch can read them
        // back from the Object array.
        if (!PatchProxy.isSupport(new Object[]{new Integer(commandId), new Long(startTime), new Long(layoutDuration)}, this, changeQuickRedirect, 4989321)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(commandId), new Long(startTime), new Long(layoutDuration)}, this, changeQuickRedirect, 4989321);
        }
    }

    @Override
    public void F() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4481247)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4481247);
        }
    }

    @Override
    public void G(ReadableMap constants, Callback callback) {
        // Without a patch, the callback is never invoked; the caller gets an
        // UnsupportedOperationException instead.
        if (!PatchProxy.isSupport(new Object[]{constants, callback}, this, changeQuickRedirect, 900986)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{constants, callback}, this, changeQuickRedirect, 900986);
        }
    }

    @Override
    public void H(t0 classNameAndPaddingDiff, int tag, String className, @Nullable l0 diff) {
        // The tag is boxed alongside the other arguments, so a patch sees four entries in this
        // order: the first argument, the tag, className and diff.
        if (!PatchProxy.isSupport(new Object[]{classNameAndPaddingDiff, new Integer(tag), className, diff}, this, changeQuickRedirect, 4211387)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{classNameAndPaddingDiff, new Integer(tag), className, diff}, this, changeQuickRedirect, 4211387);
        }
    }

    @Override
    public void I() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13624682)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13624682);
        }
    }

    @Override
    public void J(int reactTag, int animationID, @Nullable ReadableArray values) {
        // values may be null, and it is passed to the patch as null.
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), new Integer(animationID), values}, this, changeQuickRedirect, 7825244)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), new Integer(animationID), values}, this, changeQuickRedirect, 7825244);
        }
    }

    @Override
    public void L(int reactTag, String viewClassName, @Nullable ReadableArray initialProps) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), viewClassName, initialProps}, this, changeQuickRedirect, 974836)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), viewClassName, initialProps}, this, changeQuickRedirect, 974836);
        }
    }

    @Override
    public void M(int tag, float x, float y, Callback callback) {
        // The float coordinates are boxed as Float before they reach the patch.
        if (!PatchProxy.isSupport(new Object[]{new Integer(tag), new Float(x), new Float(y), callback}, this, changeQuickRedirect, 10761193)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Float(x), new Float(y), callback}, this, changeQuickRedirect, 10761193);
        }
    }

    @Override
    public void N(k0 cssNodeToManage, x0.b layoutType) {
        // Node and layout type are handed to the patch untouched; unpatched, nothing is managed.
        if (!PatchProxy.isSupport(new Object[]{cssNodeToManage, layoutType}, this, changeQuickRedirect, 6191877)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{cssNodeToManage, layoutType}, this, changeQuickRedirect, 6191877);
        }
    }

    @Override
    public void O(int reactTag, @Nullable int[] viewsToAdd, @Nullable d1[] tagsToAdd, @Nullable int[] tagsToRemove) {
        // Any of the three nullable arrays is passed to the patch as it is, null included.
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), viewsToAdd, tagsToAdd, tagsToRemove}, this, changeQuickRedirect, 2042121)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), viewsToAdd, tagsToAdd, tagsToRemove}, this, changeQuickRedirect, 2042121);
        }
    }

    @Override
    public void P(int iD, Callback errorCallback) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(iD), errorCallback}, this, changeQuickRedirect, 3644900)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(iD), errorCallback}, this, changeQuickRedirect, 3644900);
        }
    }

    @Override
    public void Q(int tag, Callback callback) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(tag), callback}, this, changeQuickRedirect, 1177270)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), callback}, this, changeQuickRedirect, 1177270);
        }
    }

    @Override
    public void R(int callerTag, int ancestorTag, int x, int y, int batchId) {
        // All five int arguments are boxed in declaration order, so the patch reads callerTag at
        // index 0 and batchId at index 4.
        if (!PatchProxy.isSupport(new Object[]{new Integer(callerTag), new Integer(ancestorTag), new Integer(x), new Integer(y), new Integer(batchId)}, this, changeQuickRedirect, 3810347)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(callerTag), new Integer(ancestorTag), new Integer(x), new Integer(y), new Integer(batchId)}, this, changeQuickRedirect, 3810347);
        }
    }

    @Override
    public void S(int tag) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, changeQuickRedirect, 4087457)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, changeQuickRedirect, 4087457);
        }
    }

    @Override
    public void T(int reactTag, int toIndex) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), new Integer(toIndex)}, this, changeQuickRedirect, 15595333)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), new Integer(toIndex)}, this, changeQuickRedirect, 15595333);
        }
    }

    @Override
    public void U(int eventType, ReadableArray reactDiffArray) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(eventType), reactDiffArray}, this, changeQuickRedirect, 7026572)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventType), reactDiffArray}, this, changeQuickRedirect, 7026572);
        }
    }

    @Override
    public void V(int reactTag, int ancestorReactTag, boolean setTranslucent) {
        // The boolean is encoded as a Byte, 1 for true and 0 for false; for example,
        // setTranslucent true reaches the patch as Byte 1 in the third slot.
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), new Integer(ancestorReactTag), new Byte(setTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14527787)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), new Integer(ancestorReactTag), new Byte(setTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14527787);
        }
    }

    @Override
    public void W(boolean clearLayoutAnimation) {
        // The same encoding as in V is used: clearLayoutAnimation false is sent as Byte 0.
        if (!PatchProxy.isSupport(new Object[]{new Byte(clearLayoutAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 526508)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(clearLayoutAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 526508);
        }
    }

    @Override
    public void X(int viewTag, ReadableArray commandArgs, Callback onSuccess, Callback onFailure) {
        // Unpatched, neither onSuccess nor onFailure is called; the exception is the only signal
        // the caller receives.
        if (!PatchProxy.isSupport(new Object[]{new Integer(viewTag), commandArgs, onSuccess, onFailure}, this, changeQuickRedirect, 1931654)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), commandArgs, onSuccess, onFailure}, this, changeQuickRedirect, 1931654);
        }
    }

    @Override
    public void Y(w0 layoutUpdateListener) {
        // There is no else branch here, but the throw ends the method, so accessDispatch below
        // runs only when a patch exists.
        if (!PatchProxy.isSupport(new Object[]{layoutUpdateListener}, this, changeQuickRedirect, 7951590)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(new Object[]{layoutUpdateListener}, this, changeQuickRedirect, 7951590);
    }

    @Override
    public void Z(UIViewOperationQueue.y op) {
        // The patch check comes first, so a patch can replace immediate execution with other
        // handling.
        if (PatchProxy.isSupport(new Object[]{op}, this, changeQuickRedirect, 8799500)) {
            PatchProxy.accessDispatch(new Object[]{op}, this, changeQuickRedirect, 8799500);
            return;
        }
        // The operation runs synchronously on the caller's thread at the moment it is enqueued, so
        // its effects are visible as soon as Z returns.
        op.execute();
    }

    @Override
    public void b0(int reactTag, long delayMS) {
        // The delay is boxed as Long; unpatched, the call throws before any delay could apply.
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), new Long(delayMS)}, this, changeQuickRedirect, 14991021)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), new Long(delayMS)}, this, changeQuickRedirect, 14991021);
        }
    }

    @Override
    public void c0(int reactTag, int top, int right, int bottom, int left, int start, int end) {
        // All seven edge values are boxed in declaration order from reactTag through end, so the
        // patch must read them by position.
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), new Integer(top), new Integer(right), new Integer(bottom), new Integer(left), new Integer(start), new Integer(end)}, this, changeQuickRedirect, 9704423)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), new Integer(top), new Integer(right), new Integer(bottom), new Integer(left), new Integer(start), new Integer(end)}, this, changeQuickRedirect, 9704423);
        }
    }

    @Override
    public void d0(int reactTag, String themedContext, l0 initialProps) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(reactTag), themedContext, initialProps}, this, changeQuickRedirect, 205326)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), themedContext, initialProps}, this, changeQuickRedirect, 205326);
        }
    }

    @Override
    public NativeViewHierarchyManager g0() {
        // Unpatched, no hierarchy manager is returned; the call throws instead.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13037091)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        // The patch's result is cast to NativeViewHierarchyManager, so a patch returning another
        // type causes a ClassCastException here.
        return (NativeViewHierarchyManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13037091);
    }

    @Override
    public Map<String, Long> h0() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4501763)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        // The result goes through a raw Map cast, so its keys and values are not checked against
        // String and Long at this point.
        return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4501763);
    }

    @Override
    public boolean j0() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11362611)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        // The dispatched result is unboxed from Boolean, so the patch must return a non-null
        // Boolean or the unboxing throws a NullPointerException.
        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11362611);
    }

    @Override
    public void l0(w0 layoutUpdateListener) {
        // The listener is passed to the patch as is; unpatched, it is never registered.
        if (!PatchProxy.isSupport(new Object[]{layoutUpdateListener}, this, changeQuickRedirect, 6691632)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{layoutUpdateListener}, this, changeQuickRedirect, 6691632);
        }
    }

    @Override
    public void m0() {
        // The no-argument call still goes through the patch check with an empty argument array.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13225923)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13225923);
        }
    }

    @Override
    public void o0(@Nullable com.facebook.react.uimanager.debug.a listener) {
        // The listener parameter is nullable and is passed to the patch unchanged, including null;
        // unpatched, the call throws.
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6076696)) {
            throw new UnsupportedOperationException("Stub Method.");
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6076696);
        }
    }

}
