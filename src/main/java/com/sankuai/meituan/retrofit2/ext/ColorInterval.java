/*
 * Records tagged events through a manager implementation discovered at runtime, either directly by
 * tag or through a per-tag session held by an instance. initManager looks the manager up once and
 * keeps the first one found. Only create calls initManager, so the static report and getTags do
 * nothing until create or initManager has run. Forwarding calls go through only when
 * EnabledFlag.isEnabled() holds and a manager or session exists; otherwise they do nothing. Each
 * method first asks PatchProxy whether it supports the call and, if so, hands the arguments to
 * accessDispatch instead of running its own body.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class ColorInterval {

    public static final String FINISH_TAG = "finish";
    public static final long DEFAULT_INTERVAL = 5000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so threads that skip the lock in initManager still see the manager written inside
     * it.
     */
    public static volatile ColorIntervalManager manager = null;
    /**
     * Set to true even when the lookup throws or finds nothing, so a failed lookup is never
     * retried.
     */
    public static volatile boolean initialized = false;

    public interface IntervalSession {
        void sendEvent(String event);

        void setDuration(long duration);
    }

    public interface ColorIntervalListener {
        void onTagStart(String tag);

        void onInterval(String tag, String event, long left, long right);
    }

    public interface ColorIntervalManager {
        List<String> getTags();

        void report(String tag, String event);

        IntervalSession createSession(String tag);
    }

    public IntervalSession session;

    /**
     * Null or empty tags are dropped here. The event is passed on unchecked, so it may be null.
     */
    public static void report(final String tag, final String event) {
        Object[] args = {tag, event};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8295429)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8295429);
            return;
        }
        if (tag == null || tag.isEmpty()) {
            return;
        }
        if (manager != null && EnabledFlag.isEnabled()) {
            manager.report(tag, event);
        }
    }

    public static ColorInterval create(String tag) {
        Object[] args = {tag};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8918540)) {
            return (ColorInterval) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8918540);
        }
        // Runs before the tag check, so even a call with an empty tag triggers manager discovery.
        initManager();

        if (tag == null || tag.isEmpty()) {
            // Returns an instance with a null session rather than null, so callers can chain calls
            // without checks; every instance method then does nothing.
            return new ColorInterval(null);
        }
        if (manager != null && EnabledFlag.isEnabled()) {
            return new ColorInterval(manager.createSession(tag));
        }
        return new ColorInterval(null);
    }

    // Loads the first registered ColorIntervalManager, only once.
    public static void initManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8120482)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8120482);
            return;
        }
        // Returns without setting initialized, so a call made after the flag becomes enabled still
        // performs the lookup.
        if (!EnabledFlag.isEnabled()) {
            return;
        }
        if (initialized) {
            return;
        }
        synchronized (ColorInterval.class) {
            // Checked again under the lock so that only one of several racing threads runs the
            // lookup.
            if (initialized) {
                return;
            }
            try {
                List<ColorIntervalManager> managers = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(ColorIntervalManager.class, null);
                if (managers != null && managers.size() > 0) {
                    manager = managers.get(0);
                }
            } catch (Throwable ignore) {
            }
            initialized = true;
        }
    }

    public ColorInterval(IntervalSession session) {
        Object[] args = {session};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4688214)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4688214);
            return;
        }
        this.session = session;
    }

    public void sendEvent(String event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4541294)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4541294);
            return;
        }
        if (session != null && EnabledFlag.isEnabled()) {
            session.sendEvent(event);
        }
    }

    /**
     * Returns this so a call can be chained, for example create(tag).setDuration(d).finish().
     */
    public ColorInterval setDuration(long duration) {
        Object[] args = {duration};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15691746)) {
            return (ColorInterval) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15691746);
        }
        if (session != null && EnabledFlag.isEnabled()) {
            session.setDuration(duration);
        }
        return this;
    }

    /**
     * Sends the finish event by tag alone, for callers that hold no instance.
     */
    public static void reportFinish(final String tag) {
        Object[] args = {tag};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3121548)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3121548);
            return;
        }
        ColorInterval.report(tag, FINISH_TAG);
    }

    public void finish() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6990107)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6990107);
            return;
        }
        sendEvent(FINISH_TAG);
    }

    public void useDefaultDuration() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1836768)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1836768);
            return;
        }
        // Uses DEFAULT_INTERVAL, 5000, in whatever unit the session expects.
        setDuration(DEFAULT_INTERVAL);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getTags() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7300777)) {
            return (List<String>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7300777);
        }
        if (manager != null && EnabledFlag.isEnabled()) {
            // The manager's list is returned as is. Without a manager, or when disabled, the
            // caller gets an empty list that cannot be modified.
            return manager.getTags();
        }
        return Collections.emptyList();
    }
}
