/*
 * Wraps an existing UIManagerModule so that list content can be driven through the same module
 * interface. Both constructors hand the superclass the wrapped module's event dispatcher and perf
 * monitor, then keep three things: the wrapped module, a ListUIImplementation and a separate event
 * dispatcher. Almost every override first asks PatchProxy whether it should take the call. If not,
 * the call goes unchanged to the wrapped module, so shadow nodes, batches, callbacks and root
 * layout state all live there. Only getViewByTag, getImplementation and getEventDispatcher answer
 * from this object's own fields, and a constructor must set those fields before any call.
 */
package com.meituan.msc.uimanager.list;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.uimanager.BatchCompleteListener;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIDelegate;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager2;
import com.meituan.msc.uimanager.ViewManagerRegistry;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * UIManagerModule for list content: forwards almost every call to the wrapped module,
 * but resolves views through its own implementation and exposes its own event dispatcher.
 */
public class ListUIManagerProxy extends UIManagerModule {
    /**
     * Shared by every instance. Each guarded method passes it to PatchProxy.isSupport and
     * accessDispatch, together with the arguments boxed into an Object array and that method's own
     * integer constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The module that does the real work: each forwarding override calls the same-named method on
     * it, and this proxy holds no copy of that state. Both constructors assign it before
     * eventDispatcher2, and the second constructor builds eventDispatcher2 from it.
     */
    public UIManagerModule uiManager;
    /**
     * The dispatcher handed out by getEventDispatcher. It is kept apart from the one given to the
     * superclass constructor, which is always the wrapped module's own dispatcher. Code inside the
     * base class and code that asks this proxy can therefore end up with different dispatchers.
     */
    public EventDispatcher eventDispatcher2;
    /**
     * The same ListUIImplementation that is passed to the superclass, kept with its narrow type.
     * This lets getImplementation return it without a cast and lets getViewByTag look views up in
     * it.
     */
    public ListUIImplementation viewRegistry;

    /**
     * Uses the supplied dispatcher as eventDispatcher2 exactly as given, with no wrapping.
     */
    public ListUIManagerProxy(ReactApplicationContext reactContext, ListUIImplementation viewRegistry, EventDispatcher eventDispatcher, UIManagerModule manager) {
        // The wrapped module is read here, before any field is assigned, so manager must not be
        // null. Its dispatcher and perf monitor go to the base class, and the second argument is
        // null.
        super(reactContext, null, viewRegistry, manager.getEventDispatcher(), manager.getPerfMonitor());
        // When PatchProxy takes the constructor, it returns before the three fields below are
        // assigned.
        if (PatchProxy.isSupport(new Object[]{reactContext, viewRegistry, eventDispatcher, manager}, this, changeQuickRedirect, 10545317)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, viewRegistry, eventDispatcher, manager}, this, changeQuickRedirect, 10545317);
            return;
        }
        // In this constructor none of the three assignments depends on another, so their order is
        // free.
        this.uiManager = manager;
        this.eventDispatcher2 = eventDispatcher;
        this.viewRegistry = viewRegistry;
    }

    /**
     * Overload for an MSCListEventEmitter. The emitter is not used as the dispatcher directly; it
     * is combined with the wrapped module's dispatcher inside a ForwardingEventDispatcher.
     */
    public ListUIManagerProxy(ReactApplicationContext reactContext, ListUIImplementation viewRegistry, MSCListEventEmitter eventDispatcher, UIManagerModule manager) {
        // Same base-class setup as the other constructor: the superclass gets manager's
        // dispatcher, not the emitter.
        super(reactContext, null, viewRegistry, manager.getEventDispatcher(), manager.getPerfMonitor());
        if (PatchProxy.isSupport(new Object[]{reactContext, viewRegistry, eventDispatcher, manager}, this, changeQuickRedirect, 12834738)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, viewRegistry, eventDispatcher, manager}, this, changeQuickRedirect, 12834738);
            return;
        }
        this.uiManager = manager;
        // Reads the uiManager field assigned on the line above, so it must stay after that
        // assignment. If it were moved before it, the field would still hold its default null when
        // getEventDispatcher is called on it.
        this.eventDispatcher2 = new ForwardingEventDispatcher(reactContext, uiManager.getEventDispatcher(), eventDispatcher);
        this.viewRegistry = viewRegistry;
    }

    /**
     * View managers are looked up by name in the wrapped module, so the proxy shares that module's
     * set of view managers; viewRegistry is not consulted.
     */
    @Override
    public ViewManager2 getViewManager2(String s) {
        // The static field is read once into a local, so isSupport and accessDispatch see the same
        // reference even if the field changes between the two calls. Every guarded method below
        // repeats this pattern.
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 3834163)) {
            // The dispatched Object is cast back to the declared return type. Each value-returning
            // guarded method makes the same kind of cast.
            return (ViewManager2) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 3834163);
        }
        return uiManager.getViewManager2(s);
    }

    /**
     * Returns the wrapped module's registry, the same one getViewManager2 searches, so the two
     * stay consistent.
     */
    @Override
    public ViewManagerRegistry getViewManagerRegistry() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10515243)) {
            return (ViewManagerRegistry) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10515243);
        }
        return uiManager.getViewManagerRegistry();
    }

    /**
     * Attaches the emitter on the wrapped module. Nothing is done here with eventDispatcher2.
     */
    @Override
    public void attachEventEmitter() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5623183)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5623183);
            return;
        }
        uiManager.attachEventEmitter();
    }

    /**
     * The tag reaches the wrapped module unchanged; this class never translates tags between the
     * list and the module.
     */
    @Override
    public void dirtyShadowNode(int i) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        // The int is boxed into an Integer so it fits the Object array PatchProxy takes. Every
        // primitive parameter below is boxed the same way.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11358266)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11358266);
            return;
        }
        uiManager.dirtyShadowNode(i);
    }

    /**
     * All five arrays, null or not, are passed through in the order received; the proxy neither
     * checks nor copies them.
     */
    @Override
    public void updateViewLayout(int i, @Nullable ReadableArray readableArray, @Nullable ReadableArray readableArray2, @Nullable ReadableArray readableArray3, @Nullable ReadableArray readableArray4, @Nullable ReadableArray readableArray5) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), readableArray, readableArray2, readableArray3, readableArray4, readableArray5}, this, changeQuickRedirect, 9638418)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), readableArray, readableArray2, readableArray3, readableArray4, readableArray5}, this, changeQuickRedirect, 9638418);
            return;
        }
        uiManager.updateViewLayout(i, readableArray, readableArray2, readableArray3, readableArray4, readableArray5);
    }

    /**
     * Callback registration is kept by the wrapped module; this proxy has no callback storage of
     * its own.
     */
    @Override
    public void registerCallback(int i, RenderCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), callback}, this, changeQuickRedirect, 2071652)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), callback}, this, changeQuickRedirect, 2071652);
            return;
        }
        uiManager.registerCallback(i, callback);
    }

    /**
     * Like registerCallback, the layout callback is stored only by the wrapped module.
     */
    @Override
    public void registerLayoutCallback(int i, RenderCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), callback}, this, changeQuickRedirect, 13853835)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), callback}, this, changeQuickRedirect, 13853835);
            return;
        }
        uiManager.registerLayoutCallback(i, callback);
    }

    /**
     * Both callbacks are handed over in their original order. The proxy neither measures nor calls
     * either of them itself.
     */
    @Override
    public void measureLayout(int i, int i2, RenderCallback renderCallback, RenderCallback renderCallback2) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), renderCallback, renderCallback2}, this, changeQuickRedirect, 8647591)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), renderCallback, renderCallback2}, this, changeQuickRedirect, 8647591);
            return;
        }
        uiManager.measureLayout(i, i2, renderCallback, renderCallback2);
    }

    /**
     * Pending work for the tag is flushed by the wrapped module, which also decides which of the
     * two callbacks runs.
     */
    @Override
    public void dispatchPending(int tag, RenderCallback errorCallback, RenderCallback successCallback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), errorCallback, successCallback}, this, changeQuickRedirect, 11163191)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), errorCallback, successCallback}, this, changeQuickRedirect, 11163191);
            return;
        }
        uiManager.dispatchPending(tag, errorCallback, successCallback);
    }

    /**
     * The proxy keeps no batch state. completeBatch, clearBatch and flushPendingBatch therefore
     * all act on the wrapped module's batch.
     */
    @Override
    public void completeBatch(int batchId) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(batchId)}, this, changeQuickRedirect, 8727918)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(batchId)}, this, changeQuickRedirect, 8727918);
            return;
        }
        uiManager.completeBatch(batchId);
    }

    /**
     * Clears the wrapped module's batch. Nothing in this proxy needs resetting alongside it.
     */
    @Override
    public void clearBatch() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8049965)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8049965);
            return;
        }
        uiManager.clearBatch();
    }

    /**
     * The UIBlock is queued on the wrapped module. This object never runs it itself.
     */
    @Override
    public void registerShadowCallback(UIBlock uiBlock) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{uiBlock}, this, changeQuickRedirect, 12069573)) {
            PatchProxy.accessDispatch(new Object[]{uiBlock}, this, changeQuickRedirect, 12069573);
            return;
        }
        uiManager.registerShadowCallback(uiBlock);
    }

    /**
     * Both the command array and the map go through untouched, along with the callback.
     */
    @Override
    public void runCommand(ReadableArray bundle, ReadableMap bundle1, RenderCallback renderCallback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle, bundle1, renderCallback}, this, changeQuickRedirect, 1894779)) {
            PatchProxy.accessDispatch(new Object[]{bundle, bundle1, renderCallback}, this, changeQuickRedirect, 1894779);
            return;
        }
        uiManager.runCommand(bundle, bundle1, renderCallback);
    }

    /**
     * Config changes apply to the wrapped module; this proxy reads no config of its own.
     */
    @Override
    public void updateConfig(ReadableMap object, RenderCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{object, callback}, this, changeQuickRedirect, 9850345)) {
            PatchProxy.accessDispatch(new Object[]{object, callback}, this, changeQuickRedirect, 9850345);
            return;
        }
        uiManager.updateConfig(object, callback);
    }

    /**
     * Removes the shadow entry in the wrapped module only; viewRegistry is not updated by this
     * call.
     */
    @Override
    public void removeShadow(int i) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 8001461)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 8001461);
            return;
        }
        uiManager.removeShadow(i);
    }

    /**
     * As with removeShadow, only the wrapped module is told. viewRegistry, which getViewByTag
     * reads, is left as it is.
     */
    @Override
    public void removeViewTag(int i) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9838308)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9838308);
            return;
        }
        uiManager.removeViewTag(i);
    }

    /**
     * Listeners live on the wrapped module, so this pairs with addListener below. A listener added
     * through the proxy can be removed directly on the module, and the reverse also works.
     */
    @Override
    public void removeListener(BatchCompleteListener listener) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14484576)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14484576);
            return;
        }
        uiManager.removeListener(listener);
    }

    /**
     * Child changes are applied by the wrapped module; the nullable array is passed on even when
     * null.
     */
    @Override
    public void manageChildren(int i, int i2, @Nullable ReadableArray readableArray) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), readableArray}, this, changeQuickRedirect, 9453937)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), readableArray}, this, changeQuickRedirect, 9453937);
            return;
        }
        uiManager.manageChildren(i, i2, readableArray);
    }

    /**
     * The listener is installed on the wrapped module; the proxy does not keep a reference to it.
     */
    @Override
    public void setViewHierarchyListener(@Nullable UIDelegate uiDelegate) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{uiDelegate}, this, changeQuickRedirect, 408060)) {
            PatchProxy.accessDispatch(new Object[]{uiDelegate}, this, changeQuickRedirect, 408060);
            return;
        }
        uiManager.setViewHierarchyListener(uiDelegate);
    }

    /**
     * Views are created through the wrapped module rather than viewRegistry, although getViewByTag
     * later looks views up in viewRegistry.
     */
    @Override
    public void createView(int i, String s, @Nullable ReadableArray readableArray) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s, readableArray}, this, changeQuickRedirect, 8555903)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), s, readableArray}, this, changeQuickRedirect, 8555903);
            return;
        }
        uiManager.createView(i, s, readableArray);
    }

    /**
     * The two measured sizes reach the wrapped module in the same order, i then j.
     */
    @Override
    public void setMeasuredSize(int i, int j) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(j)}, this, changeQuickRedirect, 9048625)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(j)}, this, changeQuickRedirect, 9048625);
            return;
        }
        uiManager.setMeasuredSize(i, j);
    }

    /**
     * Property updates go to the wrapped module together with the tag they arrived with.
     */
    @Override
    public void updateView(int i, ReadableMap object) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), object}, this, changeQuickRedirect, 5499864)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), object}, this, changeQuickRedirect, 5499864);
            return;
        }
        uiManager.updateView(i, object);
    }

    /**
     * Tag resolution belongs to the wrapped module; its result is returned unchanged.
     */
    @Override
    public int resolveTag(int tag) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, changeQuickRedirect, 11413062)) {
            // The dispatched Object is cast to Integer and then auto-unboxed to the int return
            // type.
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, changeQuickRedirect, 11413062);
        }
        return uiManager.resolveTag(tag);
    }

    /**
     * Unlike the forwarding methods, this lookup skips the wrapped module. The tag is searched in
     * viewRegistry, so the answer depends on what the list implementation has registered.
     */
    @Override
    public View getViewByTag(int reactTag) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(reactTag)}, this, changeQuickRedirect, 710844)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(reactTag)}, this, changeQuickRedirect, 710844);
        }
        return viewRegistry.getViewById(reactTag);
    }

    /**
     * The props array is forwarded whole; the proxy does not inspect individual props.
     */
    @Override
    public void updateViewProps(int i, ReadableArray readableArray) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), readableArray}, this, changeQuickRedirect, 7272169)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), readableArray}, this, changeQuickRedirect, 7272169);
            return;
        }
        uiManager.updateViewProps(i, readableArray);
    }

    /**
     * UI blocks go to the wrapped module; eventDispatcher2 plays no part here.
     */
    @Override
    public void dispatchUiEvent(UIBlock uiBlock) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{uiBlock}, this, changeQuickRedirect, 799803)) {
            PatchProxy.accessDispatch(new Object[]{uiBlock}, this, changeQuickRedirect, 799803);
            return;
        }
        uiManager.dispatchUiEvent(uiBlock);
    }

    /**
     * The flag value is forwarded as a plain boolean. Only the PatchProxy check below needs a
     * boxed form.
     */
    @Override
    public void setShadowFlag(int i, boolean b) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        // The boolean is packed as a Byte for PatchProxy: true becomes Byte 1 and false becomes
        // Byte 0. The original b is still what gets forwarded if no handler takes the call.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11400786)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11400786);
            return;
        }
        uiManager.setShadowFlag(i, b);
    }

    /**
     * Adds the listener to the wrapped module's listeners, the same place removeListener above
     * removes it from.
     */
    @Override
    public void addListener(BatchCompleteListener listener) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6027213)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6027213);
            return;
        }
        uiManager.addListener(listener);
    }

    /**
     * Extra data for the root tag is stored by the wrapped module; the Object is passed without
     * any cast.
     */
    @Override
    public void updateExtraData(int rootViewTag, Object extraData) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(rootViewTag), extraData}, this, changeQuickRedirect, 10258109)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootViewTag), extraData}, this, changeQuickRedirect, 10258109);
            return;
        }
        uiManager.updateExtraData(rootViewTag, extraData);
    }

    /**
     * Has no PatchProxy guard. It returns eventDispatcher2 rather than the dispatcher the
     * superclass was built with, and that is how callers of this proxy reach the list's
     * dispatcher.
     */
    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher2;
    }

    /**
     * The counters are the wrapped module's; this proxy adds no counters of its own.
     */
    @Override
    public Map<String, Long> getPerformanceCounters() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3519611)) {
            // An unchecked cast: the dispatched Object is assumed to be a Map of String to Long.
            return (Map<String, Long>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3519611);
        }
        return uiManager.getPerformanceCounters();
    }

    /**
     * The delegate is set on the wrapped module only; a null delegate is passed on as null.
     */
    @Override
    public void setDelegate(@Nullable UIDelegate uiDelegate) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{uiDelegate}, this, changeQuickRedirect, 12842318)) {
            PatchProxy.accessDispatch(new Object[]{uiDelegate}, this, changeQuickRedirect, 12842318);
            return;
        }
        uiManager.setDelegate(uiDelegate);
    }

    /**
     * Measurement and both callbacks are handled by the wrapped module, keyed by the same
     * reactTag.
     */
    @Override
    public void measureWithCallback(int reactTag, ReadableArray readableArray, RenderCallback errorCallback, RenderCallback successCallback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(reactTag), readableArray, errorCallback, successCallback}, this, changeQuickRedirect, 14252116)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reactTag), readableArray, errorCallback, successCallback}, this, changeQuickRedirect, 14252116);
            return;
        }
        uiManager.measureWithCallback(reactTag, readableArray, errorCallback, successCallback);
    }

    /**
     * Flushes the wrapped module's pending batch, the same batch completeBatch and clearBatch act
     * on.
     */
    @Override
    public void flushPendingBatch() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10576680)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10576680);
            return;
        }
        uiManager.flushPendingBatch();
    }

    /**
     * Resets the wrapped module's root. viewRegistry and eventDispatcher2 are not reset.
     */
    @Override
    public void resetRoot() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1822824)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1822824);
            return;
        }
        uiManager.resetRoot();
    }

    /**
     * Version, width and height are forwarded in that order without adjustment.
     */
    @Override
    public void applyRootLayoutSpecs(int version, int width, int height) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(version), new Integer(width), new Integer(height)}, this, changeQuickRedirect, 15124695)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version), new Integer(width), new Integer(height)}, this, changeQuickRedirect, 15124695);
            return;
        }
        uiManager.applyRootLayoutSpecs(version, width, height);
    }

    /**
     * The style name and map go to the wrapped module along with the tag.
     */
    @Override
    public void setViewStyle(int i, String s, ReadableMap object) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s, object}, this, changeQuickRedirect, 15235730)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), s, object}, this, changeQuickRedirect, 15235730);
            return;
        }
        uiManager.setViewStyle(i, s, object);
    }

    /**
     * All five values, including childCount and initialProps, are forwarded as received. Creation
     * happens in the wrapped module, not in viewRegistry.
     */
    @Override
    public void createViewInRoot(final int tag, final int rootTag, final String className, final int childCount, final ReadableMap initialProps) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Integer(rootTag), className, new Integer(childCount), initialProps}, this, changeQuickRedirect, 7501989)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Integer(rootTag), className, new Integer(childCount), initialProps}, this, changeQuickRedirect, 7501989);
            return;
        }
        uiManager.createViewInRoot(tag, rootTag, className, childCount, initialProps);
    }

    /**
     * Measurement of the node is done by the wrapped module, which then calls the callback.
     */
    @Override
    public void measureNode(int rootTag, int reactTag, RenderCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(rootTag), new Integer(reactTag), callback}, this, changeQuickRedirect, 8212133)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootTag), new Integer(reactTag), callback}, this, changeQuickRedirect, 8212133);
            return;
        }
        uiManager.measureNode(rootTag, reactTag, callback);
    }

    /**
     * Has no PatchProxy guard. The covariant return type lets callers get the ListUIImplementation
     * from the constructor without casting.
     */
    @Override
    public ListUIImplementation getImplementation() {
        return viewRegistry;
    }

    /**
     * Invalidates the wrapped module's root. The proxy holds no root state to invalidate.
     */
    @Override
    public void invalidateRoot() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7115543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7115543);
            return;
        }
        uiManager.invalidateRoot();
    }

    /**
     * The dynamic command id and its nullable arguments are passed through unchanged.
     */
    @Override
    public void dispatchCommand(int viewTag, Dynamic commandId, @Nullable ReadableArray commandArgs) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), commandId, commandArgs}, this, changeQuickRedirect, 5635019)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), commandId, commandArgs}, this, changeQuickRedirect, 5635019);
            return;
        }
        uiManager.dispatchCommand(viewTag, commandId, commandArgs);
    }

    /**
     * Profiling is turned on in the wrapped module for its next batch.
     */
    @Override
    public void profileNextBatch() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 452805)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 452805);
            return;
        }
        uiManager.profileNextBatch();
    }

    /**
     * The scroll request and its callback are handled by the wrapped module for the given root
     * tag.
     */
    @Override
    public void scrollTo(int rootTag, ReadableArray data, RenderCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(rootTag), data, callback}, this, changeQuickRedirect, 10332452)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootTag), data, callback}, this, changeQuickRedirect, 10332452);
            return;
        }
        uiManager.scrollTo(rootTag, data, callback);
    }

    /**
     * Constants come from the wrapped module, and its nullable result is returned as is.
     */
    @Override
    @Nullable
    public WritableMap getViewConstants(@Nullable String componentName) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{componentName}, this, changeQuickRedirect, 2284266)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{componentName}, this, changeQuickRedirect, 2284266);
        }
        return uiManager.getViewConstants(componentName);
    }

    /**
     * The accessibility event type is forwarded together with the tag, without checks.
     */
    @Override
    public void sendAccessibilityEvent(int tag, int types) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Integer(types)}, this, changeQuickRedirect, 3639298)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Integer(types)}, this, changeQuickRedirect, 3639298);
            return;
        }
        uiManager.sendAccessibilityEvent(tag, types);
    }

    /**
     * The proxy reports the wrapped module's UI constants rather than building its own.
     */
    @Override
    public WritableMap getUIConstants() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14346076)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14346076);
        }
        return uiManager.getUIConstants();
    }

    /**
     * Name resolution is shared with the wrapped module through the resolver it returns.
     */
    @Override
    public UIManagerModule.NameResolver getNameResolver() {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4677813)) {
            return (UIManagerModule.NameResolver) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4677813);
        }
        return uiManager.getNameResolver();
    }

    /**
     * The measure specs are forwarded unchanged; the proxy keeps no root size of its own.
     */
    @Override
    public void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {
        ChangeQuickRedirect changeQuickRedirect = ListUIManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(rootViewTag), new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 13893799)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootViewTag), new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 13893799);
            return;
        }
        uiManager.updateRootLayoutSpecs(rootViewTag, widthMeasureSpec, heightMeasureSpec);
    }
}
