/*
 * Keeps a registry of listener holders keyed by a string name, creating each holder on first
 * lookup and sharing it afterwards. Each holder owns one IoUtils store and serves two roles: as
 * Immediate it builds registration options (types, priority, sticky, lifecycle context) and then
 * adds, removes or clears listeners; as Deferred it builds dispatch options (types, one-shot,
 * retain) and then runs a visitor over the stored listeners. Every option call on a holder starts
 * a fresh notifier over the shared store, so options count only along one chain that ends in add,
 * remove or dispatch. Lookups read a concurrent map, and creation is serialized on the service.
 */
package com.sankuai.xm.base.service.impl;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.lifecycle.LifecycleCallback;
import com.sankuai.xm.base.service.ArenaAbTestConfig;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.IoUtils;
import com.sankuai.xm.monitor.report.MonitorReporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service entry point that maps names to ListenerHolder instances; get and getNotifier both hand
 * back the same holder object, seen through different interfaces.
 */
public class ListenerServiceImpl extends ArenaAbTestConfig implements ListenerService {
    /**
     * When a redirect is installed here, each guarded method below sends its arguments to
     * PatchProxy.accessDispatch and skips its own body; when it is null the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Type marker registered by allTypes()
    public static final short ANY_TYPE = -1;
    /**
     * Entries are added only by createHolder and nothing in this class removes them, so a holder
     * lives as long as the service. getByClass(X.class) and get(X.class.getName()) reach the same
     * entry.
     */
    public Map<String, ListenerHolder> listeners;

    public ListenerServiceImpl() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3478330)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3478330);
            return;
        }
        // A ConcurrentHashMap rejects null keys, so get(null) or getNotifier(null) fails with a
        // NullPointerException instead of creating a holder.
        listeners = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public final <T> ListenerHolder<T> getHolder(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13338741)) {
            return (ListenerHolder<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13338741);
        }
        ListenerHolder<T> holder = listeners.get(name);
        // The unsynchronized read serves the common case; a miss falls through to createHolder,
        // which re-checks under the lock, so two racing callers get the same holder. The map
        // itself is a concurrent map, so this read may safely overlap a put.
        return holder == null ? createHolder(name) : holder;
    }

    /**
     * Synchronized on the service so the check-then-put below runs for one caller at a time; if
     * two threads both missed in getHolder, the second finds the first one's holder here and
     * returns it, giving each name exactly one holder.
     */
    @SuppressWarnings("unchecked")
    public final synchronized <T> ListenerHolder<T> createHolder(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1850129)) {
            return (ListenerHolder<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1850129);
        }
        ListenerHolder<T> holder = listeners.get(name);
        if (holder == null) {
            holder = new ListenerHolder<T>();
            listeners.put(name, holder);
        }
        return holder;
    }

    @Override
    @NonNull
    public <T> Immediate<T> getByClass(@NonNull Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3274483)) {
            return (Immediate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3274483);
        }
        // Keys by Class.getName(), the binary name, so a nested class is stored under a name
        // containing a dollar sign, not its canonical dotted form.
        return get(cls.getName());
    }

    @Override
    @NonNull
    public <T> Deferred<T> getNotifierByClass(@NonNull Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1136321)) {
            return (Deferred) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1136321);
        }
        return getNotifier(cls.getName());
    }

    @Override
    @NonNull
    public <T> Immediate<T> get(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3840184)) {
            return (Immediate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3840184);
        }
        // Returns the holder itself; the Immediate options called on it each create a new
        // ImmediateNotifier over the holder's store.
        return getHolder(str);
    }

    @Override
    @NonNull
    public <T> Deferred<T> getNotifier(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6549659)) {
            return (Deferred) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6549659);
        }
        return getHolder(str);
    }

    /**
     * Single-chain registration builder: the option methods fill the fields below and return this,
     * and add or remove then read them. Its fields are plain and unsynchronized, so one chain
     * belongs to one thread.
     */
    public static final class ImmediateNotifier<T> implements Immediate<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public IoUtils<T> notifier;
        /**
         * An empty set means an untyped registration, done with a null type. Being a set, repeated
         * type(3).type(3) calls register the listener for type 3 only once.
         */
        public HashSet<Short> types;
        public boolean sticky;
        public int priority;

        public ImmediateNotifier(@NonNull IoUtils<T> notifier) {
            Object[] objArr = {notifier};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5697314)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5697314);
                return;
            }
            this.types = new HashSet<>();
            this.sticky = false;
            this.priority = 0;
            this.notifier = notifier;
        }

        // Unregisters the listener once the bound context's lifecycle releases it
        public final void deliverWhenReady(T listener) {
            Object[] objArr = {listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7572347)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7572347);
            } else if (listener != null && context != null) {
                // Runs only when both a listener and a context were supplied, so without a
                // context() call the listener stays registered until removed explicitly. The
                // callback keeps the listener as its target and, when the tracker releases the
                // context, asks the store to unregister it before the superclass finishes its own
                // release.
                ActivityTracker.register(context, new LifecycleCallback<T>(listener) {
                    @Override
                    public void onRelease(Context context) {
                        ImmediateNotifier.this.notifier.unregister(getTarget());
                        super.onRelease(context);
                    }
                });
            }
        }

        @Override
        public Immediate<T> type(short type) {
            Object[] objArr = {new Short(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8619800)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8619800);
            }
            types.add(type);
            return this;
        }

        @Override
        public Immediate<T> allTypes() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 150094)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 150094);
            }
            // Adds the marker next to any explicit types instead of replacing them:
            // type(2).allTypes() leaves {2, -1}, and add then registers the listener twice, once
            // per entry.
            types.add(ANY_TYPE);
            return this;
        }

        @Override
        public Immediate<T> sticky() {
            sticky = true;
            return this;
        }

        @Override
        public Immediate<T> priority(@IntRange(from = 0) int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public Immediate<T> context(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public boolean hasListeners() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10614248)) {
                return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10614248);
            }
            return notifier.hasListeners();
        }

        @Override
        public void add(T listener) {
            Object[] objArr = {listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4916402)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4916402);
                return;
            }
            // The lifecycle binding is set up before any registration, so it is in place even when
            // the type loop below registers the listener several times.
            deliverWhenReady(listener);
            // Each type gets its own registration with the same priority and sticky flag: with
            // types {1, 4} the store receives two add calls; with no types it receives one call
            // with a null type.
            if (types.size() > 0) {
                Iterator<Short> it = types.iterator();
                while (it.hasNext()) {
                    notifier.add(listener, priority, it.next(), sticky);
                }
            } else {
                notifier.add(listener, priority, null, sticky);
            }
        }

        @Override
        public void remove(T listener) {
            Object[] objArr = {listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14380640)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14380640);
            } else if (types.size() > 0) {
                Iterator<Short> it = types.iterator();
                while (it.hasNext()) {
                    notifier.remove(it.next(), listener);
                }
            } else {
                notifier.remove(listener);
            }
        }

        @Override
        public void clear() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4436770)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4436770);
            } else {
                // Ignores the type set and acts on the store shared by every notifier built from
                // the same holder.
                notifier.clear();
            }
        }
    }

    /**
     * Single-chain dispatch builder: types, oneShot and retain set its fields, and dispatch reads
     * them to choose which store call runs.
     */
    public static final class DeferredNotifier<T> implements Deferred<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IoUtils<T> notifier;
        public HashSet<Short> types;
        public boolean retain;
        /**
         * When set, dispatch goes to dispatchAll and the type set is ignored.
         */
        public boolean oneShot;

        public DeferredNotifier(@NonNull IoUtils<T> notifier) {
            Object[] objArr = {notifier};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15040686)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15040686);
                return;
            }
            this.types = new HashSet<>();
            this.retain = false;
            this.oneShot = false;
            this.notifier = notifier;
        }

        @Override
        public Deferred<T> types(short... sArr) {
            Object[] objArr = {sArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10993562)) {
                return (Deferred<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10993562);
            }
            // A null or empty argument list leaves the set unchanged, so types() with nothing
            // passed adds nothing.
            if (sArr != null && sArr.length > 0) {
                for (short s : sArr) {
                    types.add(Short.valueOf(s));
                }
            }
            return this;
        }

        @Override
        public Deferred<T> oneShot() {
            oneShot = true;
            return this;
        }

        @Override
        public Deferred<T> retain() {
            retain = true;
            return this;
        }

        @Override
        public void dispatch(CollectionUtils.Visitor<T> listener) {
            Object[] objArr = {listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16620826)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16620826);
                return;
            }
            // Any Throwable from the store or the visitor is caught and reported under the "base"
            // category, so dispatch always returns normally and the caller never sees the failure.
            try {
                if (oneShot) {
                    notifier.dispatchAll(listener, retain);
                } else {
                    if (types.size() > 0) {
                        // Copies the boxed set into the primitive array the store takes; order
                        // follows HashSet iteration, so types {5, 2} may arrive as [2, 5] and must
                        // not be order-sensitive.
                        short[] typeList = new short[types.size()];
                        int i = 0;
                        for (Short type : types) {
                            typeList[i++] = type;
                        }
                        notifier.dispatch(listener, retain, typeList);
                    }
                    notifier.dispatch(listener, retain);
                }
            } catch (Throwable e) {
                MonitorReporter.reportException("base", "ListenerService::safeNotify", e);
            }
        }
    }

    /**
     * The per-name object kept in the service map; it owns the one store for that name and
     * implements both interfaces by forwarding each call to a freshly built notifier.
     */
    public static final class ListenerHolder<T> implements Immediate<T>, Deferred<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IoUtils<T> delegate;

        public ListenerHolder() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10536378)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10536378);
                return;
            }
            // Created once per holder; every notifier made from this holder wraps this same
            // instance, so a listener added through one chain is seen by dispatches and clears
            // from any other chain on the same name.
            delegate = new IoUtils<T>();
        }

        public final Immediate<T> immediate() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6175145)) {
                return (Immediate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6175145);
            }
            // A new notifier each time, so options never stick to the holder: holder.sticky();
            // holder.add(x) registers x as not sticky, while holder.sticky().add(x) registers it
            // as sticky.
            return new ImmediateNotifier<T>(delegate);
        }

        public final Deferred<T> deferred() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12849858)) {
                return (Deferred) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12849858);
            }
            return new DeferredNotifier<T>(delegate);
        }

        @Override
        public Immediate<T> type(short s) {
            Object[] objArr = {new Short(s)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5089371)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5089371);
            }
            // Returns the new notifier, not the holder, so further options and the final add must
            // be chained on the result.
            return immediate().type(s);
        }

        @Override
        public Immediate<T> allTypes() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2718789)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2718789);
            }
            return immediate().allTypes();
        }

        @Override
        public Immediate<T> sticky() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2717750)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2717750);
            }
            return immediate().sticky();
        }

        @Override
        public Immediate<T> priority(int nPriority) {
            Object[] objArr = {new Integer(nPriority)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8508993)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8508993);
            }
            return immediate().priority(nPriority);
        }

        @Override
        public Immediate<T> context(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12573991)) {
                return (Immediate<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12573991);
            }
            return immediate().context(context);
        }

        @Override
        public boolean hasListeners() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11505577)) {
                return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11505577);
            }
            // Builds a throwaway notifier only to reach the shared store; its options play no part
            // in the answer.
            return immediate().hasListeners();
        }

        @Override
        public void add(T t) {
            Object[] objArr = {t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11232988)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11232988);
            } else {
                // Adds with default options: no types (one registration with a null type),
                // priority 0, not sticky and no context, so no lifecycle unbinding is set up.
                immediate().add(t);
            }
        }

        @Override
        public void clear() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11660253)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11660253);
            } else {
                // Clears the shared store, dropping listeners added through every chain on this
                // name.
                immediate().clear();
            }
        }

        @Override
        public void remove(T t) {
            Object[] objArr = {t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9739417)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9739417);
            } else {
                immediate().remove(t);
            }
        }

        @Override
        public Deferred<T> types(short... sArr) {
            Object[] objArr = {sArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10386633)) {
                return (Deferred<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10386633);
            }
            // Like the Immediate options, each Deferred option starts a new DeferredNotifier, so
            // oneShot() or retain() must be chained before dispatch for them to apply.
            return deferred().types(sArr);
        }

        @Override
        public Deferred<T> oneShot() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1680020)) {
                return (Deferred<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1680020);
            }
            return deferred().oneShot();
        }

        @Override
        public Deferred<T> retain() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1853611)) {
                return (Deferred<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1853611);
            }
            return deferred().retain();
        }

        @Override
        public void dispatch(CollectionUtils.Visitor<T> t) {
            Object[] objArr = {t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8548540)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8548540);
            } else {
                // With defaults (not one-shot, no types, retain false) this becomes a single call
                // to the store's dispatch with the visitor and false, still inside the catch that
                // reports failures.
                deferred().dispatch(t);
            }
        }
    }
}
