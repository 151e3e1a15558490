/*
 * Process-wide facade over one LbDelegate: getInstance lazily builds a single LbService whose
 * delegate uses LbConfig.getDefault(), and each instance method of the LbApi interface hands its
 * arguments straight to that delegate and returns its result. The static create overloads are
 * separate, each returning a new LbDefault that does not share the singleton's delegate. A static
 * listener, shared by all callers, only supplies the name getListenerName returns.
 */
package com.dianping.nvlbservice;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LbService implements LbApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so a listener set through setListener on one thread is seen by getListenerName on
     * another without locking.
     */
    public static volatile LbListener listener;
    /**
     * volatile makes the double-checked locking in getInstance work: a thread cannot see the
     * reference before the constructor has finished.
     */
    public static volatile LbService instance;
    /**
     * Assigned only in the constructor; the forwarding methods below call it without a null check.
     */
    public LbDelegate delegate;

    public LbService() {
        // When a redirect is installed and accepts this id it runs instead, and delegate stays
        // null; most methods here open with the same guard.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1810747)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1810747);
            return;
        }
        delegate = new LbDelegate(LbConfig.getDefault());
    }

    public static LbService getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10459121)) {
            return (LbService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10459121);
        }
        // The unlocked check keeps later calls lock-free; the second check inside the lock stops
        // two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LbService.class) {
                if (instance == null) {
                    instance = new LbService();
                }
            }
        }
        return instance;
    }

    public static String getListenerName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7291384)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7291384);
        }
        if (listener != null) {
            return listener.getName();
        }

        // Empty string rather than null when no listener has been set or it was cleared.
        return "";
    }

    /**
     * Each call builds a new, independent LbDefault; nothing here stores it, so the caller owns
     * it.
     */
    public static LbApi create(@NonNull LbConfig config, @NonNull LbOptions options) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config, options}, null, changeQuickRedirect, 11005155)) {
            return (LbApi) PatchProxy.accessDispatch(new Object[]{config, options}, null, changeQuickRedirect, 11005155);
        }
        return new LbDefault(config, options);
    }

    /** A load balancer of one service type, asking with config. */
    public static LbClient create(@NonNull LbServiceType type, @NonNull LbConfig config) {
        // The type's name() becomes the first LbOptions argument, and the second is an empty
        // string.
        return new LbDefault(config, new LbOptions(type.name(), ""));
    }

    /**
     * Same construction as the overload above, but taking an LbConfigProvider and returning the
     * LbServiceClient view.
     */
    public static LbServiceClient create(@NonNull LbType type, @NonNull LbConfigProvider config) {
        return new LbDefault(config, new LbOptions(type.name(), ""));
    }

    /**
     * Same pattern again with a ServiceType and an LbServiceConfig, returned as a LoadBalancer.
     */
    public static LoadBalancer create(@NonNull ServiceType type, @NonNull LbServiceConfig config) {
        return new LbDefault(config, new LbOptions(type.name(), ""));
    }

    /**
     * Replaces the listener for every caller in the process; passing null clears it.
     */
    public static void setListener(LbListener listener) {
        LbService.listener = listener;
    }

    @Override
    public void addExecutor(RequestExecutor executor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, 13753262)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, 13753262);
            return;
        }
        delegate.addExecutor(executor);
    }

    @Override
    public void removeExecutor(RequestExecutor executor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, 12844726)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, 12844726);
            return;
        }
        delegate.removeExecutor(executor);
    }

    @Override
    public List<LbResult> query(LbConfig... lbConfigs) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{lbConfigs}, this, changeQuickRedirect, 13361552)) {
            return (List<LbResult>) PatchProxy.accessDispatch(new Object[]{lbConfigs}, this, changeQuickRedirect, 13361552);
        }
        return delegate.query(lbConfigs);
    }

    @Override
    public void cancelById(long requestId, boolean fallback) {
        // The boolean is boxed as a Byte, 1 or 0, to fit the redirect's argument array.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(requestId), new Byte(fallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14539061)) {
            PatchProxy.accessDispatch(new Object[]{new Long(requestId), new Byte(fallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14539061);
            return;
        }
        delegate.cancelById(requestId, fallback);
    }

    @Override
    public void dispatch(List<LbResult> results) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, 5194833)) {
            PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, 5194833);
            return;
        }
        delegate.dispatch(results);
    }

    @Override
    public void cancel(long requestId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(requestId)}, this, changeQuickRedirect, 27514)) {
            PatchProxy.accessDispatch(new Object[]{new Long(requestId)}, this, changeQuickRedirect, 27514);
            return;
        }
        // Goes through this class's cancelById rather than the delegate directly, so a redirect on
        // cancelById also applies to cancel, with fallback false.
        cancelById(requestId, false);
    }

    @Override
    public void addCallback(LbCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13561971)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13561971);
            return;
        }
        delegate.addCallback(callback);
    }

    @Override
    public List<LbResult> lookup(LbConfig config) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 4178798)) {
            return (List<LbResult>) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 4178798);
        }
        return delegate.lookup(config);
    }

    @Override
    public void removeCallback(LbCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 4030602)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 4030602);
            return;
        }
        delegate.removeCallback(callback);
    }

    public void reset() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15363803)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15363803);
            return;
        }
        delegate.reset();
    }

    /**
     * This and the next two methods forward with no redirect guard.
     */
    @Override
    public List<LbAddress> getServers(LbType type) {
        return delegate.getServers(type);
    }

    @Override
    public void refresh(long maxAgeMillis) {
        delegate.refresh(maxAgeMillis);
    }

    @Override
    public void fetch(long delayMillis, boolean force) {
        delegate.fetch(delayMillis, force);
    }

    /**
     * Not one of the overridden interface methods; it still forwards to the same delegate.
     */
    public void register(LbRequest lbRequest) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{lbRequest}, this, changeQuickRedirect, 10944744)) {
            PatchProxy.accessDispatch(new Object[]{lbRequest}, this, changeQuickRedirect, 10944744);
            return;
        }
        delegate.register(lbRequest);
    }

}
