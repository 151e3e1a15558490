/*
 * Connects a renderer document's custom scrolling to Android scroll views. When enabled, a frame
 * callback on the DISPATCH_UI queue drives the tracked BlinkScrollView each frame and lets the
 * document flush leftover scroll commands in the time left in that frame. The other methods queue
 * UIBlocks on a UIViewOperationQueue, so their work runs when the queue executes: inserting list
 * children, applying content sizes, reporting scroll start, end and state, and timing schedule
 * commands. beginScheduleCommand and endScheduleCommand share the command fields, and a time is
 * recorded only when their blocks run in that order with the same type and id. A tag must pass
 * through registerScrollTag before setScrollViewTag accepts it, and when disabled these methods
 * queue nothing.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.renderer.MTDocument;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.mmpviews.scroll.ScrollStatsReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.GuardedFrameCallback;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.TraceAnalyzer;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.HashSet;
import java.util.Set;

public class BlinkScrollViewHandler {

    public static final String TAG = "BlinkScrollViewHandler";

    public static final boolean DEBUG = false;

    public static final boolean TRACE = false;

    /**
     * Cached view for scrollViewTag; refreshScrollView looks it up again once its id no longer
     * matches the tag.
     */
    public BlinkScrollView scrollView;
    /**
     * 0 means no scroll view is tracked; otherwise it only ever holds a tag from registeredTags.
     */
    public int scrollViewTag = 0;
    /**
     * Tags that setScrollViewTag will accept; registerReuse moves an entry from the reuse tag to
     * the new tag.
     */
    public Set<Integer> registeredTags = new HashSet<>();
    /**
     * Tags whose document scroll offset has already been reset by updateContentSize; nothing here
     * removes entries, so the reset happens once per tag.
     */
    public Set<Integer> initializedScrollTags = new HashSet<>();
    public GuardedFrameCallback frameCallback;
    public MTDocument document;
    public ReactContext reactContext;
    public ReactChoreographer dispatcher;
    public boolean enabled;
    /**
     * Stats reporter taken from the UI manager module; it is only called from inside queued UI
     * blocks.
     */
    public ScrollStatsReporter scrollManager;
    /**
     * The three command fields use -1 for no command in flight; the begin block sets them and the
     * end block clears them.
     */
    public long commandId = -1;
    public byte commandType = -1;
    public long commandStartTime = -1;

    /**
     * scrollManager is fetched even when scrolling is disabled, but the frame loop starts only
     * when it is enabled.
     */
    public BlinkScrollViewHandler(MTDocument document, ReactContext reactContext, boolean scrollEnabled) {
        this.document = document;
        this.reactContext = reactContext;
        this.enabled = scrollEnabled;
        if (scrollEnabled) {
            final boolean enableScheduleInScrolling = MSCRenderPageConfig.getBooleanConfig(reactContext, false, RenderPageConfigImpl.getInstance());
            document.enableCustomScrollView();
            if (enableScheduleInScrolling) {
                document.enableCustomScrollViewScheduleInScrolling();
            }
        }
        this.scrollManager = reactContext.getUIManagerModule().getScrollManager();
        initFrameCallback();
    }

    /**
     * Returns true only when scrollView can be used this frame. A tag whose view does not
     * resolve is rejected here.
     */
    public final boolean refreshScrollView() {
        if (!enabled)
            return false;
        // Neither a cached view nor a tag exists, so there is nothing to drive this frame.
        if (scrollView == null && scrollViewTag == 0) {
            return false;
        }

        if (scrollView != null && scrollView.getId() == scrollViewTag) {
            return true;
        }


        // The tracked tag has changed, so resolve the scroll view again by its tag.
        this.scrollView = (BlinkScrollView) reactContext.getUIImplementation().resolveView(scrollViewTag);
        return this.scrollView != null;
    }

    /**
     * Posts one callback that posts itself again at the end of each run, so it fires every frame
     * until removeFrameCallback takes it off.
     */
    public void initFrameCallback() {
        if (!enabled)
            return;
        dispatcher = ReactChoreographer.getInstance();
        frameCallback = new GuardedFrameCallback(reactContext) {
            @Override
            public void doFrameGuarded(long frameTimeNanos) {
                try {

                    // Time left in a 16 ms frame
                    long frameTimeMillis = 16 - (System.nanoTime() - frameTimeNanos) / 1000000;

                    // Stays false when no scroll view resolves, so the document flushes as if no
                    // tracking move is active.
                    boolean hasTrackingMove = false;
                    if (refreshScrollView()) {
                        scrollView.dispatchFrameTime(frameTimeNanos);
                        hasTrackingMove = scrollView.getScrollTracker().state != 0;
                    }

                    // Runs even without a usable scroll view, so pending document commands still
                    // drain every frame.
                    document.flushRemainScrollCommandOneFrame(frameTimeMillis, hasTrackingMove);


                    // Posting again here keeps the loop alive; an exception thrown earlier in the
                    // frame skips this, which ends the loop.
                    com.facebook.infer.annotation.Assertions.assertNotNull(dispatcher).postFrameCallback(
                            ReactChoreographer.CallbackType.DISPATCH_UI,
                            frameCallback
                    );


                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        dispatcher.postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);

    }

    /**
     * index is the scroll view's tag and indexes are child tags; children are appended after the
     * current list count, so with 3 items already present two children go to positions 3 and 4.
     */
    public void insertChildren(UIViewOperationQueue operationQueue, int index, int[] indexes) {
        if (!enabled)
            return;
        if (indexes == null || indexes.length == 0) {
            return;
        }

        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                ViewGroup scroll = (ViewGroup) nativeViewHierarchyManager.resolveView(index);
                // A null view or one of another type ends the block without logging.
                if (!(scroll instanceof BlinkScrollView)) {
                    return;
                }

                BlinkScrollView blinkList = (BlinkScrollView) scroll;
                // The tag's view manager, cast to TraceAnalyzer, is what performs each insertion.
                TraceAnalyzer analyzer = (TraceAnalyzer) nativeViewHierarchyManager.resolveViewManager(index);
                if (scroll == null || analyzer == null) {
                    ReporterLogger.logMessage(BlinkScrollViewHandler.TAG, "Trying to insert BlinkList Children view with tag " + index + " which doesn't exist! ");
                    return;
                }

                // Read once before the loop, so every position is baseIndex plus the child's slot
                // in indexes.
                int baseIndex = blinkList.getListCount();

                for (int i = 0; i < indexes.length; i++) {
                    final View child = nativeViewHierarchyManager.resolveView(indexes[i]);
                    if (child == null) {
                        ReporterLogger.logMessage(BlinkScrollViewHandler.TAG, "Trying to insert BlinkList Children view with tag " + index + " which doesn't exist! child " + indexes[i]);
                        continue;
                    }
                    analyzer.addView(scroll, child, baseIndex + i);
                }
            }
        });
    }

    /**
     * Records the average cost per item only when the in-flight command matches; for example
     * 6,000,000 ns with count 3 gives 6 ms / 3 = 2.0 ms, and a count of 0 yields an infinite
     * double.
     */
    public void endScheduleCommand(UIViewOperationQueue operationQueue, final byte commandType2, final long commandId2, final int count) {
        if (!enabled)
            return;
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                if (BlinkScrollViewHandler.this.commandType == commandType2 && BlinkScrollViewHandler.this.commandId == commandId2) {
                    final long diff = (System.nanoTime() - BlinkScrollViewHandler.this.commandStartTime);
                    final double costTime = (double) diff / 1000000.0 / count;
                    document.updateScheduleCommandTime(commandType2, costTime);
                }
                // The fields are cleared even on a mismatch, so an unmatched end still drops the
                // in-flight command.
                BlinkScrollViewHandler.this.commandId = -1;
                BlinkScrollViewHandler.this.commandType = -1;
                BlinkScrollViewHandler.this.commandStartTime = -1;
            }
        });
    }

    public void beginScheduleCommand(UIViewOperationQueue operationQueue, final byte commandType, final long commandId) {
        if (!enabled)
            return;
        // The id, type and start time are set only when the queue runs this block. The measured
        // span therefore covers only the UI work between the two
        // blocks.
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // The parameters shadow the fields, hence the qualified names on the assignments.
                BlinkScrollViewHandler.this.commandId = commandId;
                BlinkScrollViewHandler.this.commandType = commandType;
                commandStartTime = System.nanoTime();
            }
        });
    }

    /**
     * dispatcher stays null if the frame loop was never started, and then there is nothing to
     * remove.
     */
    public void removeFrameCallback() {
        if (!enabled)
            return;
        if (dispatcher != null) {
            dispatcher.removeFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);
        }
    }

    /**
     * The reporter's enabled flag is checked when the block runs, not when it is queued.
     */
    public void updateScrollState(UIViewOperationQueue operationQueue, final int tag, final int newState, final boolean userTriggered) {
        if (!enabled)
            return;
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                if (scrollManager.isEnabled()) {
                    scrollManager.reportScrollState(tag, newState, userTriggered);
                }
            }
        });
    }


    /**
     * Order: notification hook, queued start report, then the scroll event hook.
     */
    public void onScrollStart(byte commandType, int tag, UIViewOperationQueue operationQueue) {
        if (!enabled)
            return;
        notifyScrollEvent(commandType, tag);
        startScrollCommand(tag, operationQueue);
        onScrollEvent(tag, operationQueue);
    }

    public void startScrollCommand(final int tag, UIViewOperationQueue operationQueue) {
        if (!enabled)
            return;
        // Captured when the call is made, so the reported time excludes any delay before the queue
        // runs the block.
        final long scrollNanoTime = System.nanoTime();
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                scrollManager.reportScrollStart(tag, scrollNanoTime, false);
            }
        });
    }

    public void stopScrollCommand(final int tag, UIViewOperationQueue operationQueue) {
        if (!enabled)
            return;
        final long scrollNanoTime = System.nanoTime();
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                scrollManager.reportScrollEnd(tag, scrollNanoTime);
            }
        });
    }

    /**
     * Pending commands are flushed before the end report is queued, so the report follows any work
     * they queue.
     */
    public void onScrollEnd(byte commandType, int tag, UIViewOperationQueue operationQueue) {
        if (!enabled)
            return;
        notifyScrollEvent(commandType, tag);
        flushPendingCommands(operationQueue);
        stopScrollCommand(tag, operationQueue);
    }

    /**
     * Registration is what allows setScrollViewTag to select this tag later.
     */
    public void registerScrollTag(int tag) {
        if (!enabled)
            return;
        registeredTags.add(tag);
    }

    /**
     * The first block lays content out at the origin with the given size; the second, queued only
     * on a tag's first call, resets the document's offset for that tag to zero.
     */
    public void updateContentSize(final int tag, final int w, final int h, UIViewOperationQueue operationQueue) {
        if (!enabled)
            return;
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                final View view = reactContext.getUIImplementation().resolveView(tag);
                if (!(view instanceof BlinkScrollView)) {
                    ReporterLogger.logKeyValues(TAG, null, "UpdateContentSizeCommand view null, tag", tag, "width", w, "height", h);
                    return;
                }

                BlinkScrollView scrollView = (BlinkScrollView)view;

                scrollView.layoutContent(0, 0, w, h);
            }
        });
        // Checked and updated on the calling thread when the call is made, not when the block
        // runs.
        if (initializedScrollTags.contains(tag)) {
            return;
        }
        initializedScrollTags.add(tag);
        operationQueue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                document.updateScrollOffset(tag, 0, 0, 0);
            }
        });
    }

    /**
     * An unregistered tag is ignored and the current tag is kept.
     */
    public void setScrollViewTag(final int tag) {
        if (!enabled)
            return;

        if (!registeredTags.contains(tag)) {
            return;
        }

        scrollViewTag = tag;
    }

    /**
     * A view created with reuse takes the cached view of its reuse tag: a scroll view registered
     * under that tag stays registered, and stays the one driven each frame, under the new tag (a
     * guess by the names; the view's id becomes the new tag).
     */
    public void registerReuse(UIViewOperationQueue operationQueue, int tag, int reuseTag, boolean useCache) {
        // remove returns false when reuseTag was not registered, which ends the call; removing
        // before adding leaves the tag registered even when both tags are equal.
        if (!enabled || !useCache || !registeredTags.remove(reuseTag))
            return;
        registeredTags.add(tag);
        // Moving the tracked tag too keeps the frame loop driving the same view under its new id.
        if (scrollViewTag == reuseTag) {
            scrollViewTag = tag;
        }
    }

    /**
     * The document's scroll state is reported as the state of the scroll view driven each frame,
     * as not user triggered (a guess: the call carries no tag).
     */
    public void onScrollStateChanged(int newState) {
        // Goes through updateScrollState, so nothing is queued when disabled; scrollViewTag may
        // still be 0 here.
        updateScrollState(reactContext.getUIImplementation().getOperationQueue(), scrollViewTag, newState, false);
    }

    /**
     * This hook and the two below have empty bodies, so the calls to them from onScrollStart and
     * onScrollEnd have no effect here.
     */
    public void onScrollEvent(int tag, UIViewOperationQueue operationQueue) {
    }

    public void notifyScrollEvent(byte event, int tag, Object... params) {
    }

    public void flushPendingCommands(UIViewOperationQueue operationQueue) {
    }
}
