/*
 * Process-wide holder of traffic listeners, grouped by interface. register puts a listener into
 * every list whose interface it implements, unregister removes it from the same lists, and the
 * getters hand the live lists to whatever dispatches events. Trace sources use the separate
 * registerTrace and unregisterTrace pair. All lists are CopyOnWriteArrayList, so dispatch can
 * iterate over them while listeners are added or removed on other threads.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficTrace;
import com.meituan.metrics.traffic.trace.TraceSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 流量监听注册中心
 */
public class TrafficListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared instance returned by getInstance. The constructor is public, so any registry built
     * separately holds its own, unrelated lists.
     */
    public static final TrafficListenerRegistry INSTANCE = new TrafficListenerRegistry();

    /**
     * Each list keeps registration order and allows duplicates. Its iterators work on a snapshot
     * taken when iteration starts, so a listener added during dispatch is not called in that
     * round.
     */
    public List<TrafficTrace> traceListeners;
    public List<HttpStatListener> httpListeners;
    public List<TrafficRecordListener> recordListeners;
    public List<TrafficEventListener> eventListeners;
    public List<TrafficStatListener> statListeners;
    public List<TrafficSummaryListener> summaryListeners;

    /**
     * The lists are built in the constructor, so INSTANCE has them ready as soon as the class is
     * initialised.
     */
    public TrafficListenerRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TrafficListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12967503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12967503);
            return;
        }
        traceListeners = new CopyOnWriteArrayList<>();
        httpListeners = new CopyOnWriteArrayList<>();
        recordListeners = new CopyOnWriteArrayList<>();
        eventListeners = new CopyOnWriteArrayList<>();
        statListeners = new CopyOnWriteArrayList<>();
        summaryListeners = new CopyOnWriteArrayList<>();
    }

    public static TrafficListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The checks are independent, not else-if, so a listener implementing both HttpStatListener
     * and TrafficStatListener lands in two lists. Nothing checks for duplicates: registering twice
     * adds the listener twice and needs two unregister calls to remove it. A TrafficTrace passed
     * here is not added to traceListeners, and a null listener matches no instanceof and is
     * ignored.
     */
    public void register(TrafficListener ls) {
        Object[] objArr = {ls};
        ChangeQuickRedirect changeQuickRedirect = TrafficListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15171990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15171990);
            return;
        }
        if (ls instanceof HttpStatListener) {
            httpListeners.add(((HttpStatListener) ls));
        }
        if (ls instanceof TrafficRecordListener) {
            recordListeners.add(((TrafficRecordListener) ls));
        }
        if (ls instanceof TrafficEventListener) {
            eventListeners.add(((TrafficEventListener) ls));
        }
        if (ls instanceof TrafficStatListener) {
            statListeners.add(((TrafficStatListener) ls));
        }
        if (ls instanceof TrafficSummaryListener) {
            summaryListeners.add(((TrafficSummaryListener) ls));
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void registerTrace(TraceSource ls) {
        Object[] objArr = {ls};
        ChangeQuickRedirect changeQuickRedirect = TrafficListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4817212)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4817212);
            return;
        }
        // Only TraceSource objects that are also TrafficTrace are kept; other sources are ignored
        // without error.
        if (ls instanceof TrafficTrace) {
            traceListeners.add(((TrafficTrace) ls));
        }
    }

    public void unregister(TrafficListener ls) {
        Object[] objArr = {ls};
        ChangeQuickRedirect changeQuickRedirect = TrafficListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2879244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2879244);
            return;
        }
        // List.remove(Object) drops only the first equal occurrence in each list; removing a
        // listener that is absent does nothing.
        if (ls instanceof HttpStatListener) {
            httpListeners.remove(ls);
        }
        if (ls instanceof TrafficRecordListener) {
            recordListeners.remove(ls);
        }
        if (ls instanceof TrafficEventListener) {
            eventListeners.remove(ls);
        }
        if (ls instanceof TrafficStatListener) {
            statListeners.remove(ls);
        }
        if (ls instanceof TrafficSummaryListener) {
            summaryListeners.remove(ls);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void unregisterTrace(TraceSource ls) {
        Object[] objArr = {ls};
        ChangeQuickRedirect changeQuickRedirect = TrafficListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13974078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13974078);
            return;
        }
        if (ls instanceof TrafficTrace) {
            traceListeners.remove(ls);
        }
    }

    /** @deprecated */
    @Deprecated
    public final List<TrafficTrace> getTraceListeners() {
        return traceListeners;
    }

    /**
     * The getters return the backing lists themselves, so any change made through them alters the
     * registry directly.
     */
    public final List<HttpStatListener> getHttpListeners() {
        return httpListeners;
    }

    public final List<TrafficEventListener> getEventListeners() {
        return eventListeners;
    }

    public final List<TrafficRecordListener> getRecordListeners() {
        return recordListeners;
    }

    public final List<TrafficStatListener> getStatListeners() {
        return statListeners;
    }

    public final List<TrafficSummaryListener> getSummaryListeners() {
        return summaryListeners;
    }
}
