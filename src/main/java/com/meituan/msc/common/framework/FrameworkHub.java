/*
 * Fans framework callbacks out to groups of listeners. The constructor builds four facade
 * callbacks: view host, event reporter, event listener and component binder. Each forwards every
 * call to all entries of a matching listener list through dispatchToListeners, which reuses one
 * ListenerTask per dispatch and catches whatever a listener throws. getInstance builds the single
 * shared hub and loads three of those lists from ServiceRegistry before publishing it, while event
 * listeners and feedback reporters are added and removed at runtime. The hub's own methods and
 * ListenerTask.run first ask PatchProxy whether a redirect applies and, if so, hand the call over
 * and skip their own body.
 */
package com.meituan.msc.common.framework;

import android.app.Activity;
import android.os.IBinder;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.interfaces.feedbackblock.FeedbackReporter;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.lib.interfaces.ComponentBinder;
import com.meituan.msc.lib.interfaces.MiniAppViewHost;
import com.meituan.msc.lib.interfaces.MscEventReporter;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.reporter.TimedEvent;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameworkHub {
    /**
     * Static redirect that every PatchProxy.isSupport check in this class consults; while it does
     * not support a call, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only inside getInstance's synchronized block, after initServices has run; volatile
     * so a thread reading it outside the lock sees a fully loaded hub.
     */
    public static volatile FrameworkHub instance;
    public List<EventListener> eventListeners;
    public List<FeedbackReporter> feedbackBlocks;
    public List<MiniAppViewHost> binderListeners;
    /**
     * A MiniAppViewHost whose five methods each forward their exact arguments to every entry of
     * binderListeners.
     */
    public MiniAppViewHost binderCallback;
    public List<MscEventReporter> lifecycleListeners;
    public MscEventReporter lifecycleCallback;
    public List<ComponentBinder> ipcListeners;
    /**
     * Gets one PointEvent per eventCallback.onEvent call; timed events are not queued here.
     */
    public Queue<TimedEvent> pendingEvents;
    public EventListener eventCallback;
    public ComponentBinder ipcCallback;

    /**
     * Adapts one listener-interface call to Runnable: withTarget sets which listener accept
     * receives, and run calls accept only for a non-null target. Because withTarget overwrites the
     * field and returns the same object, one task serves a whole dispatch loop, one listener at a
     * time.
     */
    public abstract static class ListenerTask<T> implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public T target;

        public abstract void accept(T t);

        public ListenerTask() {
        }

        public ListenerTask<T> withTarget(T t) {
            this.target = t;
            return this;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5561595)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5561595);
                return;
            }
            // A null target, such as a null entry added through addEventListener, is skipped
            // silently instead of being passed to accept.
            T t = this.target;
            if (t != null) {
                accept(t);
            }
        }
    }

    /**
     * Double-checked locking: the unlocked null test avoids the lock once the hub exists, and the
     * second test inside the lock stops two racing threads from both building one.
     */
    public static FrameworkHub getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15634402)) {
            return (FrameworkHub) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15634402);
        }
        if (instance == null) {
            synchronized (FrameworkHub.class) {
                if (instance == null) {
                    FrameworkHub hub = new FrameworkHub();
                    // initServices runs before the hub is assigned, so no caller can obtain the
                    // instance while its service lists are still loading.
                    hub.initServices();
                    instance = hub;
                }
            }
        }
        return instance;
    }

    public FrameworkHub() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14328496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14328496);
            return;
        }
        // Copy-on-write list filled by addEventListener. Entries are neither deduplicated nor
        // checked for null.
        this.eventListeners = new CopyOnWriteArrayList();
        this.feedbackBlocks = new CopyOnWriteArrayList();
        // Arguments are captured as finals so each dispatched task replays the identical call on
        // every host.
        this.binderCallback = new MiniAppViewHost() {
            @Override
            public void attachView(final String str, final String str2, final ViewGroup viewGroup) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.binderListeners, new ListenerTask<MiniAppViewHost>() {
                    @Override
                    public void accept(MiniAppViewHost miniAppViewHost) {
                        miniAppViewHost.attachView(str, str2, viewGroup);
                    }
                });
            }

            @Override
            public void bindPage(final String str, final String str2, final IBinder iBinder) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.binderListeners, new ListenerTask<MiniAppViewHost>() {
                    @Override
                    public void accept(MiniAppViewHost miniAppViewHost) {
                        miniAppViewHost.bindPage(str, str2, iBinder);
                    }
                });
            }

            @Override
            public void unbindPage(final String str, final String str2, final IBinder iBinder) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.binderListeners, new ListenerTask<MiniAppViewHost>() {
                    @Override
                    public void accept(MiniAppViewHost miniAppViewHost) {
                        miniAppViewHost.unbindPage(str, str2, iBinder);
                    }
                });
            }

            @Override
            public void attachViewToken(final String str, final IBinder iBinder) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.binderListeners, new ListenerTask<MiniAppViewHost>() {
                    @Override
                    public void accept(MiniAppViewHost miniAppViewHost) {
                        miniAppViewHost.attachViewToken(str, iBinder);
                    }
                });
            }

            @Override
            public void detachViewToken(final String str, final IBinder iBinder) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.binderListeners, new ListenerTask<MiniAppViewHost>() {
                    @Override
                    public void accept(MiniAppViewHost miniAppViewHost) {
                        miniAppViewHost.detachViewToken(str, iBinder);
                    }
                });
            }
        };
        // A reporter facade whose six methods fan out to every entry of lifecycleListeners, with
        // two differing in what they do besides forwarding.
        this.lifecycleCallback = new MscEventReporter() {
            @Override
            public void onAppStart(final String str) {
                // The perf event is committed once per call, before and regardless of whether any
                // reporter is registered.
                PerfTracer2.getInstance().event("on_service_ready").commit();
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        mscEventReporter.onAppStart(str);
                    }
                });
            }

            @Override
            public void onAppStop(final String str) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        mscEventReporter.onAppStop(str);
                    }
                });
            }

            @Override
            public void onAppError(final String str) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        mscEventReporter.onAppError(str);
                    }
                });
            }

            @Override
            public void onKeyValueReport(final String str, final String str2) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        mscEventReporter.onKeyValueReport(str, str2);
                    }
                });
            }

            @Override
            public void onEventReport(final String str, final String str2, final Map<String, Object> map) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        // Each reporter gets two calls for one report: onKeyValueReport with the
                        // first two arguments, then onEventReport with the map too. If the first
                        // throws, that reporter misses the second, while dispatchToListeners still
                        // moves on to the next reporter.
                        mscEventReporter.onKeyValueReport(str, str2);
                        mscEventReporter.onEventReport(str, str2, map);
                    }
                });
            }

            @Override
            public void onWarning(final String str) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.lifecycleListeners, new ListenerTask<MscEventReporter>() {
                    @Override
                    public void accept(MscEventReporter mscEventReporter) {
                        mscEventReporter.onWarning(str);
                    }
                });
            }
        };
        // A concurrent queue, so onEvent can append from any thread without locking.
        this.pendingEvents = new ConcurrentLinkedQueue();
        this.eventCallback = new EventListener() {
            @Override
            public void onEvent(final String str) {
                // The point event is queued before dispatch, so it is recorded even when no
                // listener is registered or a listener throws.
                FrameworkHub.this.pendingEvents.add(new TimedEvent.PointEvent(str));
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.eventListeners, new ListenerTask<EventListener>() {
                    @Override
                    public void accept(EventListener eventListener) {
                        eventListener.onEvent(str);
                    }
                });
            }

            @Override
            public void onTimedEvent(final String str, final long j) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.eventListeners, new ListenerTask<EventListener>() {
                    @Override
                    public void accept(EventListener eventListener) {
                        eventListener.onTimedEvent(str, j);
                    }
                });
            }
        };
        // A binder facade with a single method that forwards each bindComponent call to every
        // entry of ipcListeners.
        this.ipcCallback = new ComponentBinder() {
            @Override
            public void bindComponent(final String str, final String str2, final IBinder iBinder) {
                FrameworkHub frameworkHub = FrameworkHub.this;
                FrameworkHub.this.dispatchToListeners(frameworkHub.ipcListeners, new ListenerTask<ComponentBinder>() {
                    @Override
                    public void accept(ComponentBinder componentBinder) {
                        componentBinder.bindComponent(str, str2, iBinder);
                    }
                });
            }
        };
    }

    /**
     * Runs synchronously on the caller's thread, visiting listeners in list order. A Throwable
     * from one listener goes to DebugHelper.handleThrowable and the loop continues, so with
     * listeners A, B and C where B throws, A and C still get the call. For the two copy-on-write
     * lists the loop walks a snapshot, so adds or removes during a dispatch do not affect the
     * current pass.
     */
    public final <T> void dispatchToListeners(List<T> list, ListenerTask<T> listenerTask) {
        Object[] objArr = {list, listenerTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4070527)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4070527);
        } else if (!CollectionUtils.isEmpty(list)) {
            for (T listener : list) {
                try {
                    listenerTask.withTarget(listener).run();
                } catch (Throwable th) {
                    DebugHelper.handleThrowable(th);
                }
            }
        }
    }

    /**
     * Only the view-host, reporter and binder lists come from ServiceRegistry; eventListeners and
     * feedbackBlocks start empty in the constructor and are filled by the add methods.
     */
    public final void initServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11974413)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11974413);
            return;
        }
        // The three lists load in this order; if one load throws, the catch leaves that list and
        // any later one null, and getInstance still publishes the hub.
        try {
            this.binderListeners = ServiceRegistry.loadServices(MiniAppViewHost.class, null);
            this.lifecycleListeners = ServiceRegistry.loadServices(MscEventReporter.class, null);
            this.ipcListeners = ServiceRegistry.loadServices(ComponentBinder.class, null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Null and already-present reporters are ignored, so registering the same reporter twice still
     * yields one report per notifyFeedbackBlocks call.
     */
    public void addFeedbackBlock(FeedbackReporter feedbackReporter) {
        Object[] objArr = {feedbackReporter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13889762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13889762);
        } else if (feedbackReporter != null && !this.feedbackBlocks.contains(feedbackReporter)) {
            this.feedbackBlocks.add(feedbackReporter);
        }
    }

    /**
     * Each registered reporter receives the activity, the fixed source tag "msc", then the
     * remaining arguments in their original order.
     */
    public void notifyFeedbackBlocks(final Activity activity, final String str, final String str2, final boolean z, final String str4, final Map<String, String> map) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, for the redirect argument
        // array.
        Object[] objArr = {activity, str, str2, Byte.valueOf(z ? (byte) 1 : 0), str4, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9828978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9828978);
        } else {
            dispatchToListeners(this.feedbackBlocks, new ListenerTask<FeedbackReporter>() {
                @Override
                public void accept(FeedbackReporter feedbackReporter) {
                    feedbackReporter.report(activity, "msc", str, str2, z, str4, map);
                }
            });
        }
    }

    /**
     * Null is ignored; otherwise an equal entry is removed, and a reporter that was never added
     * leaves the list unchanged.
     */
    public void removeFeedbackBlock(FeedbackReporter feedbackReporter) {
        Object[] objArr = {feedbackReporter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2543562)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2543562);
        } else if (feedbackReporter != null) {
            this.feedbackBlocks.remove(feedbackReporter);
        }
    }

    /**
     * Unlike addFeedbackBlock, adding one listener twice makes it receive every event twice, once
     * per entry.
     */
    public void addEventListener(EventListener eventListener) {
        Object[] objArr = {eventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1424493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1424493);
        } else {
            this.eventListeners.add(eventListener);
        }
    }
}
