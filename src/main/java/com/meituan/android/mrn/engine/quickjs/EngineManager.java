/*
 * Coordinates loading of two engines, the primary event bus and the executor engine, into one
 * shared result for every caller waiting on it. Each call to load either answers at once when both
 * engines already report ready, joins a round already in progress, or starts a new round that
 * launches both loads. Each engine reports back through onPrimaryLoaded or onSecondaryLoaded.
 * Under one shared lock, these mark that side done. A failure on either side ends the round with
 * failure, and success is sent only once both sides have succeeded. The finished flag keeps each
 * round's callbacks from being notified more than once, and getInstance hands out one lazily built
 * shared instance.
 */
package com.meituan.android.mrn.engine.quickjs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EngineManager implements Engine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built instance.
     */
    public static volatile EngineManager sInstance;

    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_LOADING_ALL = 1;
    public static final int STATE_LOADING_PRIMARY = 2;
    public static final int STATE_LOADING_SECONDARY = 3;
    public static final int STATE_READY = 4;
    /**
     * Starts at -1, which matches none of the constants above, and is returned by getState only
     * when no load is running and the engines are not ready.
     */
    public int state;

    public EventBus primaryEngine;
    public ExecutorEngine executorEngine;
    public volatile boolean primaryDone;
    public volatile boolean secondaryDone;
    public volatile boolean primaryLoading;
    public volatile boolean secondaryLoading;
    /**
     * Guards the loading and done flags, finished and the callbacks list. Reads outside it rely on
     * those fields being volatile.
     */
    public Object lock;
    /**
     * Set by the first notifyCallbacks of a round and cleared when load starts a new round.
     */
    public volatile boolean finished;
    public List<LoadCallback> callbacks;

    public EngineManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3727392)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3727392);
        } else {
            state = -1;
            primaryDone = false;
            secondaryDone = false;
            primaryLoading = false;
            secondaryLoading = false;
            lock = new Object();
            finished = false;
            callbacks = new ArrayList<>();
            primaryEngine = new EventBus();
            executorEngine = new ExecutorEngine();
        }
    }

    public static EngineManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9617609)) {
            return (EngineManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 9617609);
        } else {
            if (sInstance == null) {
                synchronized (EngineManager.class) {
                    if (sInstance == null) {
                        sInstance = new EngineManager();
                    }
                }
            }
            return sInstance;
        }
    }

    @Override
    public boolean load(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 15540859)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 15540859);
        } else {
            // This fast path asks the engines themselves rather than the done flags, so it skips
            // the lock and runs the callback on the caller's thread.
            if (isReady()) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return true;
            }

            synchronized (lock) {
                // While either side is still loading, the caller joins the current round and is
                // notified when it ends. A null callback simply gets no notice.
                if (primaryLoading || secondaryLoading) {
                    if (callback != null) {
                        callbacks.add(callback);
                    }
                    return false;
                }
                // Resetting every flag here opens a new round. Clearing the list drops any entries
                // left over from the previous round.
                primaryDone = false;
                secondaryDone = false;
                primaryLoading = true;
                secondaryLoading = true;
                finished = false;
                callbacks.clear();
                if (callback != null) {
                    callbacks.add(callback);
                }
            }

            LoadCallback primaryCb = new LoadCallback() {
                @Override
                public void onSuccess() {
                    onPrimaryLoaded(true);
                }

                @Override
                public void onFailed() {
                    onPrimaryLoaded(false);
                }
            };

            LoadCallback secondaryCb = new LoadCallback() {
                @Override
                public void onSuccess() {
                    onSecondaryLoaded(true);
                }

                @Override
                public void onFailed() {
                    onSecondaryLoaded(false);
                }
            };

            // Both loads are started after the lock is released. This matters because an engine
            // that reports back straight away enters onPrimaryLoaded or onSecondaryLoaded, and
            // those take the same lock.
            primaryEngine.load(primaryCb);
            executorEngine.load(secondaryCb);

            // The result is always false here, even if both loads have already finished, so the
            // outcome arrives only through the callback.
            return false;
        }
    }

    public final void notifyIfReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12485828)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12485828);
        } else {
            synchronized (lock) {
                // Both done flags can only be true here after two successes, because a failure
                // finishes the round before this check can run.
                if (primaryDone && secondaryDone) {
                    notifyCallbacks(true);
                }
            }
        }
    }

    public int getState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15499378)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15499378);
        } else {
            // Running loads take priority over readiness. For example, once the primary is done
            // while the secondary still runs, this returns STATE_LOADING_SECONDARY (3).
            if (this.primaryLoading && this.secondaryLoading) {
                return STATE_LOADING_ALL;
            } else if (this.primaryLoading) {
                return STATE_LOADING_PRIMARY;
            } else if (this.secondaryLoading) {
                return STATE_LOADING_SECONDARY;
            } else if (isReady()) {
                return STATE_READY;
            } else {
                return this.state;
            }
        }
    }

    public final void notifyCallbacks(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9308670)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9308670);
        } else {
            // The callbacks are copied and the list is cleared under the lock, so callbacks can be
            // invoked while the shared list is already empty.
            List<LoadCallback> snapshot = new ArrayList<>();
            synchronized (lock) {
                // A second notification in the same round, whether success or failure, returns
                // here without calling anyone.
                if (finished) {
                    return;
                }
                finished = true;
                snapshot.addAll(callbacks);
                callbacks.clear();
            }
            for (LoadCallback cb : snapshot) {
                if (success) {
                    cb.onSuccess();
                } else {
                    cb.onFailed();
                }
            }
        }
    }

    public final void onPrimaryLoaded(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10564843)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10564843);
        } else {
            synchronized (lock) {
                // Late or repeated reports are ignored. For example, a primary success that
                // arrives after the secondary already failed only clears the loading flag.
                if (finished || primaryDone) {
                    // The loading flag is still cleared on an ignored report, so that once both
                    // flags drop, load can start a fresh round.
                    primaryLoading = false;
                    return;
                }
                primaryDone = true;
                primaryLoading = false;
                // A failure on one side ends the round at once, without waiting for the other
                // engine to report.
                if (!success) {
                    notifyCallbacks(false);
                    return;
                }
                notifyIfReady();
            }
        }
    }

    public final void onSecondaryLoaded(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9308411)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9308411);
        } else {
            synchronized (lock) {
                // The guard mirrors onPrimaryLoaded: a second report, or any report after the
                // round has finished, is dropped apart from clearing the loading flag.
                if (finished || secondaryDone) {
                    secondaryLoading = false;
                    return;
                }
                secondaryDone = true;
                secondaryLoading = false;
                if (!success) {
                    notifyCallbacks(false);
                    return;
                }
                notifyIfReady();
            }
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5997132)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5997132);
        } else {
            // Readiness comes from the engines alone, not from the done flags, so it holds across
            // rounds.
            return primaryEngine.isReady() && executorEngine.isReady();
        }
    }

    /**
     * Changes only what getState reports when nothing is loading and the engines are not ready.
     */
    public void setState(int state) {
        this.state = state;
    }
}
