/*
 * Owns one lazily created AnimationDriver and calls its onFrame once per frame through
 * ReactChoreographer while the host is in the foreground. The frame callback re-posts itself after
 * each onFrame, so a single post keeps it running until it is removed. The constructor registers
 * for lifecycle events but does not post the callback, so frames flow only after
 * resumeFrameCallback or onHostResume, and stop on onHostPause. The start methods pass animation
 * arrays to the same driver: the perf-list variants first find the list item on the UI queue
 * thread, while the others run on the calling thread against the operation queue's
 * NativeViewHierarchyManager.
 */
package com.meituan.msc.uimanager.animate;

import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.mmpviews.perflist.common.RListItemLocator;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.uimanager.GuardedFrameCallback;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationLifecycleHost implements LifecycleEventListener {

    /**
     * Checked by PatchProxy.isSupport at the top of most methods here; when that reports support,
     * the arguments go to PatchProxy.accessDispatch instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<AnimationDriverCallback> callbacks;
    /**
     * Holds the ReactChoreographer singleton; the frame callback is posted to and removed from its
     * NATIVE_ANIMATED_MODULE queue.
     */
    public ReactChoreographer moduleRegistry;
    /**
     * Null until getDriver first runs; the frame callback and every start method read it through
     * getDriver, so they share one instance.
     */
    @Nullable
    public AnimationDriver driver;

    public GuardedFrameCallback frameCallback;
    /**
     * Kept for lifecycle registration, UI thread scheduling and reaching the UI manager module's
     * implementation.
     */
    public ReactApplicationContext context;

    public AnimationLifecycleHost(ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10212293)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10212293);
            return;
        }
        callbacks = new ArrayList<>();
        this.context = context;
        this.moduleRegistry = ReactChoreographer.getInstance();
        // Guarded callback bound to context; it is created here but posted only by
        // resumeFrameCallback.
        frameCallback =
                new GuardedFrameCallback(this.context) {
                    @Override
                    public void doFrameGuarded(long frameTimeNanos) {
                        // Posting the callback again after onFrame is what keeps the loop going
                        // one frame at a time.
                        try {
                            getDriver().onFrame(frameTimeNanos);
                            com.facebook.infer.annotation.Assertions.assertNotNull(moduleRegistry)
                                    .postFrameCallback(
                                            ReactChoreographer.CallbackType.NATIVE_ANIMATED_MODULE,
                                            frameCallback);
                        } catch (Exception ex) {
                            // A throwing onFrame skips the re-post, so no further frame is
                            // scheduled by this callback, and the failure surfaces wrapped in a
                            // RuntimeException.
                            throw new RuntimeException(ex);
                        }
                    }
                };
        // This registration is what lets onHostPause and onHostResume stop and restart the frame
        // loop.
        context.addLifecycleEventListener(this);
    }

    /**
     * Removes the pending frame callback, halting onFrame calls until resumeFrameCallback posts it
     * again.
     */
    public final void pauseFrameCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15680949)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15680949);
        } else {
            com.facebook.infer.annotation.Assertions.assertNotNull(moduleRegistry).removeFrameCallback(ReactChoreographer.CallbackType.NATIVE_ANIMATED_MODULE, frameCallback);
        }
    }

    /**
     * Finds the item at position with itemKey inside the PerfListView tagged viewTag and runs the
     * driver's clearAnimatedNode on it with params. Each early return here or in the runnable ends
     * silently without invoking callback.
     */
    public void startPerfListAnimation(
            final int viewTag, final int position, final String itemKey, final ReadableMap params, final RenderCallback callback
    ) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(position), itemKey, params, callback}, this, changeQuickRedirect, 4720037)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(position), itemKey, params, callback}, this, changeQuickRedirect, 4720037);
            return;
        }
        // Checked on the calling thread so no runnable is queued when there is no UI
        // implementation.
        final UIImplementation uiImplementation = context.getUIManagerModule().getImplementation();
        if (uiImplementation == null) {
            return;
        }

        // View lookup and item location happen inside this runnable on the UI queue thread, so
        // this method returns before the animation starts.
        context.runOnUiQueueThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A tag that does not resolve to a PerfListView, including a null result,
                        // ends the run.
                        View view = uiImplementation.resolveView(viewTag);
                        if (!(view instanceof PerfListView)) {
                            return;
                        }
                        Pair<NativeViewHierarchyManager, JSONArray> pair =
                                RListItemLocator.locateItem((PerfListView) view, position, itemKey);

                        // pair.first becomes the hierarchy manager and pair.second, wrapped in
                        // MSCReadableArray, becomes the animation array; if either half is missing
                        // nothing starts.
                        if (pair == null || pair.first == null || pair.second == null) {
                            return;
                        }
                        getDriver()
                                .clearAnimatedNode(
                                        context,
                                        pair.first,
                                        new MSCReadableArray(pair.second),
                                        params,
                                        callback);
                    }
                });
    }

    /**
     * Same lookup as startPerfListAnimation, then createAnimatedNodeWithCallback with toValue. The
     * located array goes in the argument position that startAnimationSequence uses for anims, and
     * anims goes in the position it uses for children.
     */
    public void startPerfListSequence(
            final int viewTag, final int position,
            final String itemKey, final ReadableArray anims, final int toValue,
            final RenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(position), itemKey, anims, new Integer(toValue), callback}, this, changeQuickRedirect, 5287424)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(position), itemKey, anims, new Integer(toValue), callback}, this, changeQuickRedirect, 5287424);
            return;
        }

        final UIImplementation uiImplementation = context.getUIManagerModule().getImplementation();
        if (uiImplementation == null) {
            return;
        }

        context.runOnUiQueueThread(
                new Runnable() {
                    @Override
                    public void run() {
                        View view = uiImplementation.resolveView(viewTag);
                        if (!(view instanceof PerfListView)) {
                            return;
                        }
                        Pair<NativeViewHierarchyManager, JSONArray> pair =
                                RListItemLocator.locateItem((PerfListView) view, position, itemKey);

                        if (pair == null || pair.first == null || pair.second == null) {
                            return;
                        }
                        getDriver()
                                .createAnimatedNodeWithCallback(
                                        context,
                                        pair.first,
                                        new MSCReadableArray(pair.second),
                                        anims,
                                        toValue,
                                        callback);
                    }
                });
    }

    /**
     * Posts the frame callback once, after which it re-posts itself each frame; onHostResume calls
     * this.
     */
    public final void resumeFrameCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8276713)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8276713);
            return;
        }
        com.facebook.infer.annotation.Assertions.assertNotNull(moduleRegistry).postFrameCallback(ReactChoreographer.CallbackType.NATIVE_ANIMATED_MODULE, frameCallback);
    }

    public final AnimationDriver getDriver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6586238)) {
            return (AnimationDriver) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6586238);
        }
        // The first caller, whether a start method or the frame callback, creates a
        // ScrollAnimatedNodesManager bound to context; later calls reuse it.
        if (driver == null) {
            driver = new ScrollAnimatedNodesManager(context);
        }
        return driver;
    }

    /**
     * Runs clearAnimatedNode on the calling thread against the operation queue's
     * NativeViewHierarchyManager, with no view lookup.
     */
    public void startAnimation(final ReadableArray anims, final ReadableMap params, final RenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{anims, params, callback}, this, changeQuickRedirect, 10527827)) {
            PatchProxy.accessDispatch(new Object[]{anims, params, callback}, this, changeQuickRedirect, 10527827);
        } else
            getDriver().clearAnimatedNode(context, context.getUIManagerModule().getImplementation().getOperationQueue().getNativeViewHierarchyManager(), anims, params, callback);
    }

    /**
     * Runs createAnimatedNodeWithCallback on the calling thread, passing anims and children
     * through unchanged together with toValue.
     */
    public void startAnimationSequence(
            final ReadableArray anims, final ReadableArray children,
            final int toValue, final RenderCallback callback
    ) {
        if (PatchProxy.isSupport(new Object[]{anims, children, new Integer(toValue), callback}, this, changeQuickRedirect, 885510)) {
            PatchProxy.accessDispatch(new Object[]{anims, children, new Integer(toValue), callback}, this, changeQuickRedirect, 885510);
        } else
            getDriver().createAnimatedNodeWithCallback(context, context.getUIManagerModule().getImplementation().getOperationQueue().getNativeViewHierarchyManager(), anims, children, toValue, callback);
    }

    /**
     * Builds animated nodes through the driver's createFromConfig, adding depNodes; unlike the
     * other start methods, no RenderCallback is passed.
     */
    public void startJsonAnimation(
            final ReadableArray anims, final ReadableArray children,
            final int toValue, final JSONObject depNodes
    ) {
        if (PatchProxy.isSupport(new Object[]{anims, children, new Integer(toValue), depNodes}, this, changeQuickRedirect, 6909712)) {
            PatchProxy.accessDispatch(new Object[]{anims, children, new Integer(toValue), depNodes}, this, changeQuickRedirect, 6909712);
        } else
            getDriver().createFromConfig(context, context.getUIManagerModule().getImplementation().getOperationQueue().getNativeViewHierarchyManager(), anims, children, toValue, depNodes);
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * Pausing removes the frame callback so onFrame does not run while the host is in the
     * background.
     */
    @Override
    public void onHostPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9678724)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9678724);
        } else {
            pauseFrameCallback();
        }
    }

    /**
     * Resuming posts the frame callback again, restarting the onFrame loop.
     */
    @Override
    public void onHostResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3391337)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3391337);
        } else {
            resumeFrameCallback();
        }
    }

    public interface AnimationDriverCallback {
        void onDriverAvailable(AnimationDriver driver);
    }
}
