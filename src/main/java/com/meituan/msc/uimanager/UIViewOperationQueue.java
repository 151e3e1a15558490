package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.performance.Reporter;
import com.meituan.msc.performance.StatsCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The renderer's queue of view operations, run on the UI thread in the order they were added.
 */
public class UIViewOperationQueue {

    public final ReactApplicationContext reactContext;
    public final NativeViewHierarchyManager nativeViewHierarchyManager;
    public final int containerId;
    @Nullable
    public final RenderOnlineTracer renderOnlineTracer;
    @Nullable
    public final ValueSupplier traceSupplier;
    public final Object operationsLock = new Object();
    public ArrayList<UIOperation> operations = new ArrayList<>();

    public UIViewOperationQueue(ReactApplicationContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager,
                                int containerId, @Nullable RenderOnlineTracer renderOnlineTracer, @Nullable ValueSupplier traceSupplier) {
        this.reactContext = reactContext;
        this.nativeViewHierarchyManager = nativeViewHierarchyManager;
        this.containerId = containerId;
        this.renderOnlineTracer = renderOnlineTracer;
        this.traceSupplier = traceSupplier;
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }

    public int getContainerId() {
        return containerId;
    }

    public void enqueueOperation(UIOperation operation) {
        synchronized (operationsLock) {
            if (capturedOperations != null) {
                capturedOperations.add(operation);
            } else {
                operations.add(operation);
            }
        }
    }

    /**
     * While capturing, the operations enqueued are kept aside for the caller (a lazy-load or custom
     * list item laid out ahead), not dispatched.
     */
    @Nullable
    public ArrayList<UIOperation> capturedOperations;

    public void startCapturingOperations() {
        synchronized (operationsLock) {
            capturedOperations = new ArrayList<>();
        }
    }

    /**
     * The operations enqueued since capture started, in order; capturing ends. Null when not capturing.
     */
    @Nullable
    public List<UIOperation> getCapturedOperations() {
        synchronized (operationsLock) {
            List<UIOperation> captured = capturedOperations;
            capturedOperations = null;
            return captured;
        }
    }

    /**
     * Takes the view operations of the given tags out of the queue (and out of a running capture),
     * in order, for the caller to run or keep.
     */
    public List<UIOperation> getOperationsForTags(@Nullable Collection<Integer> tags) {
        List<UIOperation> taken = new ArrayList<>();
        if (tags == null || tags.isEmpty()) {
            return taken;
        }
        synchronized (operationsLock) {
            moveOperations(operations, tags, taken);
            if (capturedOperations != null) {
                moveOperations(capturedOperations, tags, taken);
            }
        }
        return taken;
    }

    private static void moveOperations(List<UIOperation> from, Collection<Integer> tags, List<UIOperation> to) {
        Iterator<UIOperation> it = from.iterator();
        while (it.hasNext()) {
            UIOperation operation = it.next();
            if (operation instanceof ViewOperation && tags.contains(((ViewOperation) operation).tag)) {
                to.add(operation);
                it.remove();
            }
        }
    }

    /**
     * Ends a running capture: the captured operations of the given tags are returned, in order, the
     * others go to the queue as if enqueued now.
     */
    public List<UIOperation> takeOperations(@Nullable Collection<Integer> tags) {
        List<UIOperation> taken = new ArrayList<>();
        synchronized (operationsLock) {
            if (capturedOperations == null) {
                return taken;
            }
            if (tags != null) {
                moveOperations(capturedOperations, tags, taken);
            }
            operations.addAll(capturedOperations);
            capturedOperations = null;
        }
        return taken;
    }

    /**
     * Runs the given operations now, in order, on the calling (UI) thread. The flag (set for a new
     * item, or always with the custom list's flush fix) is kept: nothing tells what it changes.
     */
    public void executeOperations(@Nullable List<UIOperation> operationList, boolean flag) {
        if (operationList == null) {
            return;
        }
        for (UIOperation operation : operationList) {
            operation.execute();
        }
    }

    public void enqueueOperations(@Nullable List<UIOperation> operationList) {
        if (operationList == null) {
            return;
        }
        synchronized (operationsLock) {
            operations.addAll(operationList);
        }
    }

    public void enqueueViewOperation(ViewOperation operation) {
        enqueueOperation(operation);
    }

    public void enqueueUIBlock(UIBlock block) {
        enqueueOperation(new UIBlockOperation(block));
    }

    public void addUIBlock(UIBlock block) {
        enqueueUIBlock(block);
    }

    /**
     * A view of the named manager created for the tag with its initial props. The trace id marks
     * the operation in the page's trace (none is kept here); the flag tells whether it is traced.
     */
    public void enqueueCreateView(final MSCContext context, int traceId, final int tag, final String viewName,
                                  @Nullable final PropsMap props, boolean traced) {
        enqueueOperation(new CreateViewOperation(context, tag, -1, viewName, props));
    }

    public void enqueueCreateView(MSCContext context, int traceId, int tag, String viewName, @Nullable PropsMap props) {
        enqueueCreateView(context, traceId, tag, viewName, props, false);
    }

    /**
     * Views created in one go, each as {@link #enqueueCreateView}; the flag tells whether this is
     * the batch's first group of views.
     */
    public void enqueueCreateViews(MSCContext context, int traceId, int[] tags, String[] viewNames, PropsMap[] props,
                                   boolean firstInBatch) {
        for (int i = 0; i < tags.length; i++) {
            enqueueCreateView(context, traceId, tags[i], viewNames[i], props[i], false);
        }
    }

    /**
     * A view for the tag that may be the cached view of the reuse tag (see
     * {@link NativeViewHierarchyManager#createViewWithReuse}).
     */
    public void enqueueCreateViewWithReuse(final MSCContext context, int traceId, final int tag, final String viewName,
                                           @Nullable final PropsMap props, final int reuseTag, final boolean useCache,
                                           boolean firstInBatch) {
        enqueueOperation(new ViewOperation(tag) {
            @Override
            public void execute() {
                nativeViewHierarchyManager.createViewWithReuse(context, tag, viewName, props, reuseTag, useCache);
            }
        });
    }

    public void enqueueCreateViewsWithReuse(MSCContext context, int traceId, int[] tags, String[] viewNames,
                                            PropsMap[] props, int[] reuseTags, boolean[] useCaches, boolean firstInBatch) {
        for (int i = 0; i < tags.length; i++) {
            enqueueCreateViewWithReuse(context, traceId, tags[i], viewNames[i], props[i], reuseTags[i], useCaches[i], firstInBatch);
        }
    }

    public void enqueueUpdateProperties(final int tag, final String className, final PropsMap props) {
        enqueueOperation(new UpdatePropertiesOperation(tag, className, props));
    }

    /**
     * The view placed at x, y with its size, in pixels; the view class names the view in traces.
     */
    public void enqueueUpdateLayout(final int tag, final int x, final int y, final int width, final int height,
                                    String viewClass) {
        enqueueOperation(new UpdateLayoutOperation(-1, -1, tag, x, y, width, height, viewClass));
    }

    public void enqueueManageChildren(final int tag, @Nullable final int[] indicesToRemove,
                                      @Nullable final ChildPosition[] viewsToAdd, @Nullable final int[] tagsToDelete) {
        enqueueOperation(new ManageChildrenOperation(tag, indicesToRemove, viewsToAdd, tagsToDelete));
    }

    /**
     * The view's children become the views of the tags, in that order.
     */
    public void enqueueSetChildren(final int tag, ReadableArray childTags) {
        final ChildPosition[] children = new ChildPosition[childTags.size()];
        for (int i = 0; i < children.length; i++) {
            children[i] = new ChildPosition(childTags.getInt(i), i);
        }
        enqueueOperation(new ViewOperation(tag) {
            @Override
            public void execute() {
                nativeViewHierarchyManager.setChildren(tag, children);
            }
        });
    }

    public void enqueueUpdateExtraData(final int tag, final Object extraData) {
        enqueueOperation(new UpdateViewExtraDataOperation(tag, extraData));
    }

    /**
     * The operations queued so far go to the UI thread and run there in the order they were added.
     */
    public void dispatchViewUpdates(int batchId) {
        dispatchViewUpdates(batchId, false, "");
    }

    /**
     * As {@link #dispatchViewUpdates(int)}, told to the trace listener as the UI block of the batch,
     * under the batch's update id, on the UI thread as the block runs (its call start is the time of
     * this call); the flag tells that the batch is still being laid out (a step of it, not its end):
     * kept, nothing tells what the queue does otherwise with it.
     */
    public void dispatchViewUpdates(final int batchId, boolean renderStep, final String updateId) {
        final ArrayList<UIOperation> batch;
        synchronized (operationsLock) {
            if (operations.isEmpty()) {
                return;
            }
            batch = operations;
            operations = new ArrayList<>();
        }
        final UIOperationListener listener = traceListener;
        final StatsCollector stats = listener != null ? new StatsCollector() : null;
        final StatsCollector.TimePoint callStart = listener != null ? StatsCollector.Timer.start().toTimePoint() : null;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOperationStart(batchId, updateId, stats);
                    listener.onMessageExecuteStart(batchId, StatsCollector.Timer.start().toTimePoint());
                    listener.onCallStart(batchId, callStart);
                    stats.start();
                }
                for (UIOperation operation : batch) {
                    operation.execute();
                }
                if (listener != null) {
                    stats.recordPoint();
                    listener.onOperationEnd(batchId, stats);
                }
            }
        });
    }

    @Nullable
    public volatile UIOperationListener traceListener;

    /**
     * The listener told of each dispatched block's start, execution and end; null for none.
     */
    public void setTraceListener(@Nullable UIOperationListener traceListener) {
        this.traceListener = traceListener;
    }

    /**
     * Whether the page's render commands come in batches, as its renderer reads from the page
     * config; kept: nothing in the tree tells what the queue does otherwise with it.
     */
    public volatile boolean batchEnabled;

    public void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    public boolean isEmpty() {
        synchronized (operationsLock) {
            return operations.isEmpty();
        }
    }

    /**
     * An operation on the view of one tag.
     */
    public abstract static class ViewOperation implements UIOperation {
        public final int tag;

        public ViewOperation(int tag) {
            this.tag = tag;
        }
    }

    /**
     * A view of the named manager made under its root tag (-1: none named) with its initial props.
     */
    public class CreateViewOperation extends ViewOperation {
        public final MSCContext context;
        public final int rootTag;
        public final String className;
        @Nullable
        public final PropsMap props;

        public CreateViewOperation(MSCContext context, int tag, int rootTag, String className, @Nullable PropsMap props) {
            super(tag);
            this.context = context;
            this.rootTag = rootTag;
            this.className = className;
            this.props = props;
        }

        public int getRootTag() {
            return rootTag;
        }

        public String getClassName() {
            return className;
        }

        @Nullable
        public PropsMap getProps() {
            return props;
        }

        @Override
        public void execute() {
            nativeViewHierarchyManager.createView(context, tag, rootTag, className, props, 0, false);
        }
    }

    public class UpdatePropertiesOperation extends ViewOperation {
        public final String className;
        public final PropsMap props;

        public UpdatePropertiesOperation(int tag, String className, PropsMap props) {
            super(tag);
            this.className = className;
            this.props = props;
        }

        public PropsMap getProps() {
            return props;
        }

        @Override
        public void execute() {
            nativeViewHierarchyManager.updateProperties(tag, className, props);
        }
    }

    /**
     * The view placed in its parent; the parent and owner tags are -1 when the caller names none.
     */
    public class UpdateLayoutOperation extends ViewOperation {
        public final int parentTag;
        public final int ownerTag;
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final String viewClass;

        public UpdateLayoutOperation(int parentTag, int ownerTag, int tag, int x, int y, int width, int height, String viewClass) {
            super(tag);
            this.parentTag = parentTag;
            this.ownerTag = ownerTag;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.viewClass = viewClass;
        }

        public int getParentTag() {
            return parentTag;
        }

        public int getOwnerTag() {
            return ownerTag;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public void execute() {
            nativeViewHierarchyManager.updateLayout(tag, x, y, width, height);
        }
    }

    public class ManageChildrenOperation extends ViewOperation {
        @Nullable
        public final int[] indicesToRemove;
        @Nullable
        public final ChildPosition[] viewsToAdd;
        @Nullable
        public final int[] tagsToDelete;

        public ManageChildrenOperation(int tag, @Nullable int[] indicesToRemove, @Nullable ChildPosition[] viewsToAdd,
                                       @Nullable int[] tagsToDelete) {
            super(tag);
            this.indicesToRemove = indicesToRemove;
            this.viewsToAdd = viewsToAdd;
            this.tagsToDelete = tagsToDelete;
        }

        @Nullable
        public int[] getIndicesToRemove() {
            return indicesToRemove;
        }

        @Nullable
        public ChildPosition[] getViewsToAdd() {
            return viewsToAdd;
        }

        @Nullable
        public int[] getTagsToDelete() {
            return tagsToDelete;
        }

        @Override
        public void execute() {
            nativeViewHierarchyManager.manageChildren(tag, indicesToRemove, viewsToAdd, tagsToDelete);
        }
    }

    public class UpdateViewExtraDataOperation extends ViewOperation {
        public final Object extraData;

        public UpdateViewExtraDataOperation(int tag, Object extraData) {
            super(tag);
            this.extraData = extraData;
        }

        public Object getExtraData() {
            return extraData;
        }

        @Override
        public void execute() {
            nativeViewHierarchyManager.updateViewExtraData(tag, extraData);
        }
    }

    /**
     * A view operation that changes none of what the custom list keeps of an item's views, which
     * its replay of an item's operations passes over; none of this queue's operations is one.
     */
    public abstract static class IgnoredViewOperation extends ViewOperation {
        public IgnoredViewOperation(int tag) {
            super(tag);
        }
    }

    /**
     * A {@link UIBlock} run with the queue's hierarchy manager.
     */
    public class UIBlockOperation implements UIOperation {
        public final UIBlock block;

        public UIBlockOperation(UIBlock block) {
            this.block = block;
        }

        @Override
        public void execute() {
            block.execute(getNativeViewHierarchyManager());
        }
    }

    /**
     * Marks in the page's trace, on the UI thread and in queue order, where the operations of a
     * shadow batch begin or (a part of them, before the batch completes) end.
     */
    public static class TraceOperation implements UIOperation {
        public static final String NAME = "uiOperations";
        public final int batchId;
        public final OnlineTrace trace;
        public final boolean begin;

        public TraceOperation(int batchId, OnlineTrace trace, boolean begin) {
            this.batchId = batchId;
            this.trace = trace;
            this.begin = begin;
        }

        @Override
        public void execute() {
            if (begin) {
                trace.beginEvent(NAME, Reporter.Phase.BLINK_UI, batchId);
            } else {
                trace.endEvent(NAME);
            }
        }
    }

    /**
     * One view operation (create, update, move or remove a view), run once on the UI thread.
     */
    public interface UIOperation {
        void execute();
    }

    /**
     * Hears the queue's UI operations of a block: its start, when its message starts executing,
     * the call's start, and its end.
     */
    public interface UIOperationListener {
        void onOperationStart(int uiBlockId, String tag, StatsCollector statsCollector);

        void onMessageExecuteStart(int uiBlockId, StatsCollector.TimePoint uiMsgExecuteStart);

        void onCallStart(int uiBlockId, StatsCollector.TimePoint callStart);

        void onOperationEnd(int uiBlockId, StatsCollector statsCollector);
    }
}
