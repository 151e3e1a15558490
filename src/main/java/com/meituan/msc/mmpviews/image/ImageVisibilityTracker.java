/*
 * Decides whether an image host sits near the visible area of its root view, and asks that host to
 * re-check its visibility whenever the page scrolls, changes, finishes a layout pass or resizes.
 * enableTracking arms the check and attaches three listeners: an event-dispatcher listener, a
 * view-hierarchy delegate and a root-view size callback. Each listener funnels into
 * refreshIfAttached, which calls back into the host's refreshVisibility. Once isImageVisible finds
 * an overlap it sets exposed, which silences further refreshes until disableTracking clears it.
 * The host is held through a weak reference, so the tracker does not keep it alive.
 */
package com.meituan.msc.mmpviews.image;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.RootViewHost;
import com.meituan.msc.uimanager.UIDelegate;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.rlist.RListOperationQueue;
import com.meituan.msc.utils.ViewUtils;
import com.meituan.msc.views.MSCRootView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageVisibilityTracker {
    /**
     * Multiplier of the root's own width and height added on each side; a 1080x1920 root at (0,0)
     * expands to (-2160,-3840,3240,5760).
     */
    public static final int EXPAND_FACTOR = 2;
    public static final int SCROLL_FACTOR = 2;

    /**
     * Only events with these names trigger a refresh; all other dispatched events are ignored.
     */
    public static final HashSet<String> VISIBILITY_EVENT_NAMES =
            new HashSet<>(Arrays.asList("onScroll", "onChange"));
    public WeakReference<ImageViewHost> viewRef;

    /**
     * Armed by enableTracking and cleared by disableTracking; while false, the geometric check in
     * isImageVisible returns false.
     */
    public boolean checkPending = false;
    /**
     * Once true, refreshIfAttached stops calling the host, so visibility is confirmed at most once
     * per tracking session.
     */
    public AtomicBoolean exposed = new AtomicBoolean(false);
    /**
     * While paused, isImageVisible reports visible without touching exposed.
     */
    public boolean paused = false;

    /**
     * Defaults to false, so setEnabled(true) must come before enableTracking, or attachListeners
     * returns false and nothing is registered.
     */
    public boolean enabled;

    public static HashSet<String> getEventNames() {
        return VISIBILITY_EVENT_NAMES;
    }

    public EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispatch(Event event) {
            if (event == null) return;

            String eventName = event.getEventName();
            if (!getEventNames().contains(eventName)) {
                return;
            }
            // Delegates to the shared guard so scroll and change events respect enabled, exposed
            // and the host's lifetime.
            ImageVisibilityTracker.this.refreshIfAttached();
        }
    };

    public UIDelegate layoutListener = new UIDelegate() {
        @Override
        public void onUpdateStart() {
        }

        @Override
        public void onUpdateEnd(int width) {
            // The width argument is ignored; any completed layout pass just requests a re-check.
            ImageVisibilityTracker.this.refreshIfAttached();
        }
    };

    public MSCRootView.SizeChangeCallback sizeChangeListener = new MSCRootView.SizeChangeCallback() {

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            ImageVisibilityTracker.this.refreshIfAttached();
        }
    };

    /**
     * Every listener ends here; it bails out when tracking is off, visibility is already
     * confirmed, the context is not a ReactContext or the host has been collected.
     */
    public final void refreshIfAttached() {
        if (!enabled) {
            return;
        }
        if (exposed.get()) {
            return;
        }
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        ImageViewHost view = viewRef.get();
        if (view == null) {
            return;
        }
        view.refreshVisibility();
    }

    public ImageVisibilityTracker(ImageViewHost view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns null once the host is collected; because instanceof is false for null, callers then
     * take their non-React early return.
     */
    public final Context getContext() {
        ImageViewHost view = viewRef.get();
        if (view == null) {
            return null;
        }
        return view.getContext();
    }

    /**
     * checkPending is set even when attaching fails, so a later isImageVisible can still run the
     * geometric check.
     */
    public boolean enableTracking() {
        checkPending = true;
        return attachListeners();
    }

    /**
     * Resetting exposed lets a later enableTracking refresh the host again.
     */
    public boolean disableTracking() {
        checkPending = false;
        exposed.set(false);
        return detachListeners();
    }

    /**
     * This returns true only when the host's root is an MSCRootView inside a ReactContext. The
     * event listener and delegate are added only if their sources are non-null, but the size
     * callback is always added.
     */
    public final boolean attachListeners() {
        if (!enabled) {
            return false;
        }

        if (getContext() instanceof ReactContext) {
            ImageViewHost view = viewRef.get();
            if (view == null) {
                return false;
            }
            // Only an MSCRootView offers the size callback, so any other root aborts before any
            // listener is added.
            RootViewHost rootView = ViewUtils.findAncestor(view, RootViewHost.class);
            if (!(rootView instanceof MSCRootView)) {
                return false;
            }

            ReactContext reactContext = (ReactContext) getContext();
            UIManagerModule uiManager =
                    reactContext.getUIManagerModule();
            EventDispatcher eventDispatcher = uiManager == null ? null : uiManager.getEventDispatcher();
            if (eventDispatcher != null) {
                eventDispatcher.addListener(eventListener);
            }

            if (uiManager != null) {
                uiManager.setViewHierarchyListener(layoutListener);
            }

            ((MSCRootView) rootView).addSizeChangeCallback(sizeChangeListener);
            return true;
        }
        return false;
    }

    /**
     * Unlike attachListeners, this ignores enabled, so listeners can still be removed after
     * setEnabled(false); with a null UIManagerModule it returns false and removes nothing,
     * including the size callback.
     */
    public final boolean detachListeners() {
        ImageViewHost view = viewRef.get();
        if (view == null) {
            return false;
        }
        RootViewHost rootView = ViewUtils.findAncestor(view, RootViewHost.class);
        if (!(rootView instanceof MSCRootView)) {
            return false;
        }

        if (getContext() instanceof ReactContext) {
            ReactContext reactContext =
                    (ReactContext) getContext();

            if (reactContext.getUIManagerModule() == null) {
                return false;
            }

            EventDispatcher eventDispatcher =
                    reactContext.getUIManagerModule().getEventDispatcher();
            if (eventDispatcher != null) {
                eventDispatcher.removeListener(eventListener);
            }

            UIManagerModule uiManager =
                    reactContext.getUIManagerModule();
            if (uiManager != null) {
                uiManager.removeViewHierarchyListener(layoutListener);
            }
            ((MSCRootView) rootView).removeSizeChangeCallback(sizeChangeListener);
            return true;
        }
        return false;
    }

    // Whether the image lies within the root view's visible area, widened by EXPAND_FACTOR times its size on every side.
    public boolean isImageVisible() {
        // Every early return that reports true here leaves exposed unset, so refreshes keep
        // coming.
        if (!enabled) return true;
        if (paused) return true;
        if (!(getContext() instanceof ReactContext)) {
            return true;
        }

        ReactContext reactContext = (ReactContext) getContext();
        // Per-page configuration switch, looked up by the runtime's page id.
        if (!MSCRenderPageConfig.isImageVisibilityCheckEnabled(reactContext.getRuntimeDelegate().getPageId())) {
            return true;
        }

        // RList pages skip the check and always report visible.
        // An RList page is one whose implementation queues through an RList queue.
        if (reactContext.getUIImplementation() != null
                && reactContext.getUIImplementation().getOperationQueue() instanceof RListOperationQueue) {
            return true;
        }

        ImageViewHost view = viewRef.get();
        // A collected host counts as visible.
        if (view == null) return true;

        // tracking has not been enabled
        if (!checkPending) return false;

        // This starts as the full display size. It is overwritten below when an MSCRootView is
        // found, so the display metrics are only a fallback.
        Rect rootRect = new Rect();
        if (view.getResources() != null) {
            DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
            rootRect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }

        RootViewHost rootView = ViewUtils.findAncestor(view, RootViewHost.class);
        if (rootView instanceof MSCRootView) {
            ((MSCRootView) rootView).getGlobalVisibleRect(rootRect);
        }

        Rect currentRect = new Rect();
        view.getGlobalVisibleRect(currentRect);

        Rect expandedRootRect = new Rect(rootRect);
        // These gaps are the root's own height and width, not the image's size.
        int heightGap = expandedRootRect.bottom - expandedRootRect.top;
        int widthGap = expandedRootRect.right - expandedRootRect.left;
        expandedRootRect.left -= widthGap * EXPAND_FACTOR;
        expandedRootRect.top -= heightGap * EXPAND_FACTOR;
        expandedRootRect.right += widthGap * EXPAND_FACTOR;
        expandedRootRect.bottom += heightGap * EXPAND_FACTOR;
        // Rect.intersect returns true only on overlap; an image whose top is 6000 under a 0..1920
        // root falls past the expanded bottom of 5760 and fails.
        boolean visible = expandedRootRect.intersect(currentRect);
        if (visible) {
            // Latching exposed here is what stops refreshIfAttached from calling the host again.
            exposed.set(true);
        }
        return visible;
    }
}
