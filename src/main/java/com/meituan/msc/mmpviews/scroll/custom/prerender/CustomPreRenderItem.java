/*
 * Builds and then runs, a step at a time, the queue of native view operations that pre-renders one
 * item of a custom scroll list, either by rendering a fresh node tree or by diffing it against a
 * reused item. Construction fills the deque at once: the render or diff ops come first, then a
 * step that maps the finished tree into the holder and clears the item's pending ops, and last a
 * step that saves the view. A caller drains the deque in time slices through executeWithinBudget
 * or all at once through flushOperations. Each nested operation class wraps one
 * NativeViewHierarchyManager call and hands any Throwable to a PrerenderCallback; for this class
 * that clears valid, so the final save gets no view and recycles the controller item. State goes
 * from 0 to 1 when the first sliced op runs and to 2 once the view is saved, after which appended
 * ops run immediately.
 */
package com.meituan.msc.mmpviews.scroll.custom.prerender;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.LogFormatter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ScrollReuseItem;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.ChildPosition;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Every method here first asks PatchProxy whether a replacement is registered for that method's
 * number; when one is, the replacement runs instead of the body shown, and a value-returning
 * method returns the replacement's result. The item passes itself as the PrerenderCallback to the
 * queued ops and to the reuse manager, so their failures all land in reportError.
 */
public class CustomPreRenderItem implements PrerenderCallback {
    /**
     * State codes held in state: 0 before any op has run through executeWithinBudget, 1 once one
     * has, 2 after getPreRenderView has tagged and returned the view.
     */
    public static final int STATE_DONE = 3;
    public static final int STATE_EXECUTING = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_VIEW_READY = 2;
    public static final String TAG = "CustomPreRenderItem";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Detached views popped from the reuse manager for this node's tag and the reused view, keyed
     * by tag. The reuse path passes this map to diffItemNodes; a ChangeTagOperation holding it
     * binds a matching entry and removes it, so one entry is bound at most once.
     */
    public SparseArray<View> childViews;
    /**
     * Pending ops in FIFO order; every runner takes from the head, and each op is dropped from the
     * deque as it is executed, so none runs twice.
     */
    public ArrayDeque<UIViewOperationQueue.UIOperation> operations;
    /**
     * Index of the item in the scroll controller. getCount returns it, and SaveViewOperation uses
     * it to look the controller item up again after the ops have run.
     */
    public int position;
    /**
     * One of two log labels chosen by createNew; it is also stored on the saved view as a view
     * tag.
     */
    public String preRenderType;
    public MSCCustomScrollController.CustomItem controllerItem;
    public ScrollReuseItem reuseItem;
    public ListNodeReuseManager reuseManager;
    public PerfListNode node;
    public NativeViewHierarchyManager viewManager;
    /**
     * True renders the node tree from scratch and later takes the root view from viewManager by
     * node tag; false diffs against oldItem and returns itemView.
     */
    public boolean createNew;
    public ScrollReuseItem oldItem;
    /**
     * -1 when built through the shorter constructor; in this class it only appears in log lines.
     */
    public int reuseIndex;
    public MSCCustomScrollView.ItemWrapper scrollViewHolder;
    public ReactContext reactContext;
    /**
     * Id of the reused view read in the constructor, or -1 when no view was given; passed on to
     * diffItemNodes.
     */
    public int reuseViewId;
    public int viewIndex;
    public boolean reuseEnabled;
    public View itemView;
    /**
     * Read by appendOperations: only the value 2 makes appended ops run at once.
     */
    public int state;
    /**
     * System.nanoTime of the first op run by executeWithinBudget; flushOperations never sets it,
     * so it stays 0 if the queue is only flushed.
     */
    public long startTime;
    /**
     * Starts true and is cleared by reportError; nothing here sets it back, so a single failed op
     * makes getPreRenderView return null.
     */
    public boolean valid;

    /**
     * Builds an item that always renders a new tree: it forwards createNew true, no old item,
     * reuse index -1, no reused view and view index -1. Java runs the delegating call first, so
     * the full constructor, including filling the op queue, has already finished before this
     * constructor's own PatchProxy check runs.
     */
    public CustomPreRenderItem(MSCCustomScrollController mSCCustomScrollController, ListNodeReuseManager listNodeReuseManager, MSCCustomScrollController.CustomItem customItem, ReactContext reactContext, MSCCustomScrollView mSCCustomScrollView, int i2, ScrollReuseItem scrollReuseItem, NativeViewHierarchyManager nativeViewHierarchyManager, MSCCustomScrollView.ItemWrapper itemWrapper, boolean z) {
        this(mSCCustomScrollController, listNodeReuseManager, customItem, reactContext, mSCCustomScrollView, i2, scrollReuseItem, nativeViewHierarchyManager, true, null, -1, itemWrapper, null, -1, z);
        Object[] objArr = {mSCCustomScrollController, listNodeReuseManager, customItem, reactContext, mSCCustomScrollView, new Integer(i2), scrollReuseItem, nativeViewHierarchyManager, itemWrapper, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1713896)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1713896);
        }
    }

    /**
     * Lets executeWithinBudget and SaveViewOperation skip their loops when nothing is queued.
     */
    public boolean isOperationsEmpty() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8702827) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8702827)).booleanValue() : this.operations.isEmpty();
    }

    @Override // com.meituan.msc.mmpviews.scroll.custom.prerender.PrerenderCallback
    public void reportError(Throwable th, Object... objArr) {
        Object[] objArr2 = {th, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 13670101)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 13670101);
            return;
        }
        this.valid = false;
        this.reactContext.getRuntimeDelegate().reportMessage(LogFormatter.joinLogArgs(TAG, "onFail report:", th.getMessage(), objArr));
    }

    /**
     * Adds ops that arrive after construction; a null or empty list only logs a warning. Before
     * the save, new ops wait behind everything queued, including the save step, and saveItemView
     * flushes them before it reads the view. After the save no step remains to drain them, so at
     * state 2 they run here.
     */
    public void appendOperations(List<UIViewOperationQueue.UIOperation> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5480513)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5480513);
            return;
        }
        if (list != null && !list.isEmpty()) {
            this.operations.addAll(list);
            if (this.state == 2) {
                flushOperations();
                return;
            }
            return;
        }
        ReporterLogger.warn(TAG, null, "updatePreRenderItem operations null:", "position:", Integer.valueOf(this.position));
    }

    /**
     * j2 is a System.nanoTime reading taken by the caller as the slice start and j3 the budget in
     * milliseconds; ops left over stay queued for the next call.
     */
    public void executeWithinBudget(long j2, long j3) {
        Object[] objArr = {new Long(j2), new Long(j3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5109972)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5109972);
            return;
        }
        if (isOperationsEmpty()) {
            return;
        }
        // The budget is checked only before each op, with elapsed time truncated to whole
        // milliseconds. With j3 = 8, a check at 8.9 ms gives 8 and lets one more op start, which
        // may run well past the budget; at 9.0 ms the loop stops. If j2 is already more than j3 ms
        // old on entry, nothing runs.
        while (!this.operations.isEmpty() && (System.nanoTime() - j2) / 1000000 <= j3) {
            UIViewOperationQueue.UIOperation pollFirst = this.operations.pollFirst();
            if (pollFirst != null) {
                // Only the first op run this way moves state from 0 to 1 and stamps startTime;
                // later calls see a nonzero state and leave both alone.
                if (this.state == 0) {
                    this.state = 1;
                    this.startTime = System.nanoTime();
                }
                pollFirst.execute();
            }
        }
    }

    /**
     * Runs every queued op with no time limit and without touching state or startTime. The loop
     * re-checks emptiness each pass, so ops queued while it runs are executed too.
     */
    public void flushOperations() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12987803)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12987803);
            return;
        }
        while (!this.operations.isEmpty()) {
            UIViewOperationQueue.UIOperation pollFirst = this.operations.pollFirst();
            if (pollFirst != null) {
                pollFirst.execute();
            }
        }
    }

    @Override // com.meituan.msc.mmpviews.scroll.custom.prerender.PrerenderCallback
    public int getCount() {
        return this.position;
    }

    /**
     * Returns the finished root view and marks the item ready, or null when an op failed earlier
     * or no view is found. A new tree is looked up in viewManager under the node's tag; a reused
     * item returns the view given to the constructor, which the shorter constructor leaves null.
     */
    public View getPreRenderView() {
        View view;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8740368)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8740368);
        }
        if (!this.valid) {
            return null;
        }
        if (this.createNew) {
            view = this.viewManager.resolveView(this.node.tag);
        } else {
            view = this.itemView;
        }
        // Both null cases leave state unchanged; SaveViewOperation reacts to the null by recycling
        // the controller item.
        if (view == null) {
            LogUtil2.reportMessage(this.reactContext, "saveWrapper, itemView is null, position:", Integer.valueOf(this.position), "tag:", Integer.valueOf(this.node.tag));
            return null;
        }
        // Links the holder to the controller item and stores the type label and the holder on the
        // view under two resource ids, so code holding only the view can get back to them.
        this.scrollViewHolder.item = this.controllerItem;
        view.setTag(R.id.native_item_prerender_type, this.preRenderType);
        view.setTag(R.id.native_item_tag, this.scrollViewHolder);
        // From here appendOperations executes new ops at once instead of queuing them.
        this.state = 2;
        ReporterLogger.info(TAG, null, "预渲染-保存wrapper, position:", Integer.valueOf(this.position), "item.index:", Integer.valueOf(this.controllerItem.index), "tag:", Integer.valueOf(this.node.tag), "itemView:", Integer.valueOf(view.hashCode()), this.viewManager, this.scrollViewHolder);
        return view;
    }

    /**
     * i2 is the position, z is createNew, scrollReuseItem2 the old item to diff against, i3 the
     * reuse index, view the reused view or null, i4 its view index and z2 whether reuse is enabled
     * for the diff. The node read from scrollReuseItem.currentNode supplies every tag lookup
     * afterwards.
     */
    public CustomPreRenderItem(MSCCustomScrollController mSCCustomScrollController, ListNodeReuseManager listNodeReuseManager, MSCCustomScrollController.CustomItem customItem, ReactContext reactContext, MSCCustomScrollView mSCCustomScrollView, int i2, ScrollReuseItem scrollReuseItem, NativeViewHierarchyManager nativeViewHierarchyManager, boolean z, ScrollReuseItem scrollReuseItem2, int i3, MSCCustomScrollView.ItemWrapper itemWrapper, View view, int i4, boolean z2) {
        Object[] objArr = {mSCCustomScrollController, listNodeReuseManager, customItem, reactContext, mSCCustomScrollView, new Integer(i2), scrollReuseItem, nativeViewHierarchyManager, new Byte(z ? (byte) 1 : (byte) 0), scrollReuseItem2, new Integer(i3), itemWrapper, view, new Integer(i4), new Byte(z2 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7244801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7244801);
            return;
        }
        // The deque, state and valid are set before CreateOperationsTask runs below, because that
        // task appends to operations and passes this object as callback to the reuse manager.
        this.operations = new ArrayDeque<>();
        this.state = 0;
        this.valid = true;
        this.reactContext = reactContext;
        this.position = i2;
        this.controllerItem = customItem;
        this.reuseItem = scrollReuseItem;
        this.viewManager = nativeViewHierarchyManager;
        this.node = scrollReuseItem.currentNode;
        this.reuseManager = listNodeReuseManager;
        this.createNew = z;
        this.oldItem = scrollReuseItem2;
        this.preRenderType = z ? "预渲染-新建" : "预渲染-复用";
        this.reuseIndex = i3;
        this.scrollViewHolder = itemWrapper;
        // Only the view's id is kept here; a null view gives -1.
        this.reuseViewId = view != null ? view.getId() : -1;
        this.itemView = view;
        this.viewIndex = i4;
        this.reuseEnabled = z2;
        // Must come before the task runs, since the reuse path hands childViews to diffItemNodes.
        this.childViews = listNodeReuseManager.popDetachedViews(this.node.tag, view);
        // Runs the task synchronously rather than through a UI queue, so operations is full when
        // the constructor returns. If rendering or diffing throws, the task reports the error and
        // rethrows it, and the constructor fails.
        new CreateOperationsTask(mSCCustomScrollController).execute();
        // The logged count includes the two trailing steps added by the task: a diff that yields 5
        // ops logs 7.
        Object[] objArr2 = new Object[8];
        objArr2[0] = "new CustomPreRenderItem position:";
        objArr2[1] = Integer.valueOf(this.position);
        objArr2[2] = "preRenderType";
        objArr2[3] = this.preRenderType;
        objArr2[4] = "operationList:";
        objArr2[5] = Integer.valueOf(this.operations.size());
        objArr2[6] = this.createNew ? "" : "复用位置:" + this.reuseIndex;
        objArr2[7] = !this.createNew ? "复用viewId:" + this.reuseViewId : "";
        ReporterLogger.info(TAG, objArr2);
    }

    /**
     * Fills the owner's deque once. Ops from render or diff are collected in a local list and
     * appended only after the call returns, so a throw leaves the deque without a partial batch.
     */
    public class CreateOperationsTask implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MSCCustomScrollController scrollController;

        public CreateOperationsTask(MSCCustomScrollController mSCCustomScrollController) {
            Object[] objArr = {CustomPreRenderItem.this, mSCCustomScrollController};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12364089)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12364089);
            } else {
                this.scrollController = mSCCustomScrollController;
            }
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7505739)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7505739);
                return;
            }
            Object[] objArr2 = new Object[8];
            objArr2[0] = null;
            objArr2[1] = "预渲染 开始, position:";
            objArr2[2] = Integer.valueOf(CustomPreRenderItem.this.position);
            objArr2[3] = "operation size:";
            objArr2[4] = Integer.valueOf(CustomPreRenderItem.this.operations.size());
            objArr2[5] = "preRenderType";
            objArr2[6] = CustomPreRenderItem.this.preRenderType;
            objArr2[7] = CustomPreRenderItem.this.createNew ? "" : "复用位置:" + CustomPreRenderItem.this.reuseIndex;
            ReporterLogger.info(CustomPreRenderItem.TAG, objArr2);
            ArrayList arrayList = new ArrayList();
            // A new item renders the whole node tree; a reused one diffs the old item against the
            // new one, using the holder's view map, the reused view id and index, and the detached
            // child views.
            if (CustomPreRenderItem.this.createNew) {
                try {
                    ListNodeReuseManager listNodeReuseManager2 = CustomPreRenderItem.this.reuseManager;
                    CustomPreRenderItem customPreRenderItem = CustomPreRenderItem.this;
                    listNodeReuseManager2.renderListNode(customPreRenderItem.node, customPreRenderItem.viewManager, true, arrayList, CustomPreRenderItem.this);
                } catch (Throwable th2) {
                    LogUtil2.reportMessage(CustomPreRenderItem.this.reactContext, "预渲染createNewItem异常, position:", Integer.valueOf(CustomPreRenderItem.this.position), ",error:", th2.getMessage());
                    throw th2;
                }
            } else {
                try {
                    CustomPreRenderItem.this.reuseManager.diffItemNodes(CustomPreRenderItem.this.oldItem, CustomPreRenderItem.this.reuseItem, CustomPreRenderItem.this.viewManager, CustomPreRenderItem.this.scrollViewHolder.reusedViews, CustomPreRenderItem.this.reuseViewId, CustomPreRenderItem.this.viewIndex, true, arrayList, CustomPreRenderItem.this.childViews, CustomPreRenderItem.this, CustomPreRenderItem.this.reuseEnabled);
                } catch (Throwable th) {
                    LogUtil2.reportMessage(CustomPreRenderItem.this.reactContext, "预渲染diffViewNode异常, position:", Integer.valueOf(CustomPreRenderItem.this.position), ",error:", th.getMessage());
                    throw th;
                }
            }
            // Order matters: the collected ops build the view tree, TraverseSetViewOperation then
            // maps the finished tree, and SaveViewOperation comes last so it reads the view only
            // after both.
            CustomPreRenderItem.this.operations.addAll(arrayList);
            CustomPreRenderItem.this.operations.add(new TraverseSetViewOperation(CustomPreRenderItem.this.reuseManager, CustomPreRenderItem.this.controllerItem, CustomPreRenderItem.this.scrollViewHolder, CustomPreRenderItem.this.viewManager, CustomPreRenderItem.this.reuseItem, CustomPreRenderItem.this));
            CustomPreRenderItem.this.operations.add(new SaveViewOperation(this.scrollController, CustomPreRenderItem.this, CustomPreRenderItem.this.reactContext));
        }
    }

    /**
     * Final queued step: finishes any ops still waiting, takes the view from its owner and checks
     * that the controller still wants it at the same position.
     */
    public static class SaveViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ReactContext context;
        public CustomPreRenderItem owner;
        public MSCCustomScrollController scrollController;

        public SaveViewOperation(MSCCustomScrollController mSCCustomScrollController, CustomPreRenderItem customPreRenderItem, ReactContext reactContext) {
            Object[] objArr = {mSCCustomScrollController, customPreRenderItem, reactContext};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2619346)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2619346);
                return;
            }
            this.scrollController = mSCCustomScrollController;
            this.owner = customPreRenderItem;
            this.context = reactContext;
        }

        public final void saveItemView() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5968330)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5968330);
                return;
            }
            // Ops appended after this step was queued sit behind it in the deque; flushing them
            // first makes the view complete before it is read.
            if (!this.owner.isOperationsEmpty()) {
                this.owner.flushOperations();
            }
            // On success this call also moves the owner to state 2.
            View preRenderView = this.owner.getPreRenderView();
            // Null means an op failed or no view exists, so the controller item is given back
            // instead of being marked pre-rendered.
            if (preRenderView == null) {
                this.scrollController.recycleItem(this.owner.controllerItem);
                ReporterLogger.warn(CustomPreRenderItem.TAG, null, "savePreRenderItemView, itemView is null", Integer.valueOf(this.owner.position), Integer.valueOf(this.owner.node.tag));
                return;
            }
            // The controller may have changed while ops ran in slices, so the item is fetched
            // again by position and its tag compared with this node's tag. A missing item or a
            // different tag means the view no longer fits there, and the controller item is
            // recycled.
            int i2 = this.owner.position;
            if (this.scrollController.getItem(i2) == null) {
                this.scrollController.recycleItem(this.owner.controllerItem);
                LogUtil2.reportMessage(this.context, "savePreRenderItemView 执行完后item为空了, position:", Integer.valueOf(i2), "tag:", Integer.valueOf(this.owner.node.tag), "itemViewId:", Integer.valueOf(preRenderView.getId()), "itemView:", Integer.valueOf(preRenderView.hashCode()));
            } else if (this.scrollController.getItem(i2).tag != this.owner.node.tag) {
                this.scrollController.recycleItem(this.owner.controllerItem);
                LogUtil2.reportMessage(this.context, "savePreRenderItemView 位置错误! tag:", Integer.valueOf(this.scrollController.getItem(i2).tag), "<->", Integer.valueOf(this.owner.node.tag), "position:", Integer.valueOf(i2));
            } else {
                // Only an item whose position and tag still match gets preRenderState 1.
                this.scrollController.getItem(i2).preRenderState = 1;
            }
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10416535)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10416535);
            } else {
                saveItemView();
            }
        }
    }

    /**
     * Queued form of one manageChildren call on the parent with the given tag. A failure is caught
     * and handed to the owner, so the ops after it in the queue still run.
     */
    public static class ManageChildrenOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ReactContext context;
        public PrerenderCallback owner;
        public int tag;
        public int[] tagsToRemove;
        public NativeViewHierarchyManager viewManager;
        public ChildPosition[] viewsToAdd;
        public int[] indexesToRemove;

        /**
         * iArr becomes indexesToRemove and iArr2 tagsToRemove; all three arrays may be null and
         * are passed on unchanged.
         */
        public ManageChildrenOperation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, int i2, @Nullable int[] iArr, @Nullable ChildPosition[] childPositionArr, @Nullable int[] iArr2, PrerenderCallback prerenderCallback) {
            Object[] objArr = {reactContext, nativeViewHierarchyManager, new Integer(i2), iArr, childPositionArr, iArr2, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12685379)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12685379);
                return;
            }
            this.context = reactContext;
            this.tag = i2;
            this.indexesToRemove = iArr;
            this.viewsToAdd = childPositionArr;
            this.tagsToRemove = iArr2;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7255374)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7255374);
                return;
            }
            try {
                this.viewManager.manageChildren(this.tag, this.indexesToRemove, this.viewsToAdd, this.tagsToRemove);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute manageChildren error, mTag:", Integer.valueOf(this.tag), "viewsToAdd:", this.viewsToAdd);
            }
        }
    }

    /**
     * Removes children at the given indexes from the parent view through removeChildren, passing
     * tag and className along; any failure goes to the owner.
     */
    public static class CustomManageChildrenOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ReactContext context;
        public int[] indexes;
        public PrerenderCallback owner;
        public ViewGroup parent;
        public int tag;
        public String className;
        public NativeViewHierarchyManager viewManager;

        public CustomManageChildrenOperation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, int i2, ViewGroup viewGroup, String str, int[] iArr, PrerenderCallback prerenderCallback) {
            Object[] objArr = {reactContext, nativeViewHierarchyManager, new Integer(i2), viewGroup, str, iArr, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10383973)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10383973);
                return;
            }
            this.context = reactContext;
            this.tag = i2;
            this.indexes = iArr;
            this.parent = viewGroup;
            this.className = str;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2824389)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2824389);
                return;
            }
            try {
                this.viewManager.removeChildren(this.tag, this.parent, this.className, this.indexes);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute ManageChildrenCustom error, mTag:", Integer.valueOf(this.tag), "className:", this.className);
            }
        }
    }

    /**
     * Creates the native view for one node under its root tag, tag and class name.
     */
    public static class CreateViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PrerenderCallback owner;
        public PerfListNode node;
        public NativeViewHierarchyManager viewManager;

        public CreateViewOperation(PerfListNode perfListNode, NativeViewHierarchyManager nativeViewHierarchyManager, PrerenderCallback prerenderCallback) {
            Object[] objArr = {perfListNode, nativeViewHierarchyManager, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6149234)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6149234);
                return;
            }
            this.node = perfListNode;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10998506)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10998506);
                return;
            }
            try {
                NativeViewHierarchyManager nativeViewHierarchyManager = this.viewManager;
                PerfListNode perfListNode = this.node;
                // Props are wrapped into a PropsMap only when the op runs, so they are read from
                // node.props at that moment rather than when the op was queued.
                nativeViewHierarchyManager.createView(perfListNode.rootTag, perfListNode.tag, perfListNode.className, new PropsMap(new MSCReadableMap(perfListNode.props)));
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute createView error, mTag:", Integer.valueOf(this.node.tag), "className:", this.node.className);
            }
        }
    }

    /**
     * Applies a position and size to one view, naming its parent by tag; any failure goes to the
     * owner.
     */
    public static class UpdateLayoutOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String className;
        public int height;
        public int parentTag;
        public int tag;
        public PrerenderCallback owner;
        public int width;
        public NativeViewHierarchyManager viewManager;
        public int x;
        public int y;

        /**
         * The ints after the manager are, in order, parentTag, tag, x, y, width and height.
         */
        public UpdateLayoutOperation(NativeViewHierarchyManager nativeViewHierarchyManager, int i2, int i3, int i4, int i5, int i6, int i7, String str, PrerenderCallback prerenderCallback) {
            Object[] objArr = {nativeViewHierarchyManager, new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), new Integer(i7), str, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12107142)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12107142);
                return;
            }
            this.parentTag = i2;
            this.tag = i3;
            this.x = i4;
            this.y = i5;
            this.width = i6;
            this.height = i7;
            this.className = str;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6574500)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6574500);
                return;
            }
            try {
                this.viewManager.updateLayout(this.parentTag, this.tag, this.x, this.y, this.width, this.height, this.className);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute updateLayout error, mTag:", Integer.valueOf(this.tag), "className:", this.className);
            }
        }
    }

    /**
     * Applies a PropsMap to the view with viewId; any failure goes to the owner.
     */
    public static class UpdatePropertiesOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String className;
        public PrerenderCallback owner;
        public PropsMap props;
        public int viewId;
        public NativeViewHierarchyManager viewManager;

        public UpdatePropertiesOperation(NativeViewHierarchyManager nativeViewHierarchyManager, int i2, String str, PropsMap propsMap, PrerenderCallback prerenderCallback) {
            Object[] objArr = {nativeViewHierarchyManager, new Integer(i2), str, propsMap, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3422360)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3422360);
                return;
            }
            this.viewId = i2;
            this.className = str;
            this.viewManager = nativeViewHierarchyManager;
            this.props = propsMap;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16334460)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16334460);
                return;
            }
            try {
                this.viewManager.updateProperties(this.viewId, this.className, this.props);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute updateProperties error, mTag:", Integer.valueOf(this.viewId), "className:", this.className);
            }
        }
    }

    /**
     * Keeps both the id and the view expected under it, so removal can check the view has not been
     * replaced.
     */
    public static class RemoveViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View view;
        public PrerenderCallback owner;
        public int viewId;
        public NativeViewHierarchyManager viewManager;

        public RemoveViewOperation(int i2, NativeViewHierarchyManager nativeViewHierarchyManager, View view, PrerenderCallback prerenderCallback) {
            Object[] objArr = {new Integer(i2), nativeViewHierarchyManager, view, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4609624)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4609624);
                return;
            }
            this.viewId = i2;
            this.viewManager = nativeViewHierarchyManager;
            this.view = view;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8306981)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8306981);
                return;
            }
            try {
                // Removes only when the id still resolves to the same View instance. If another
                // view has since been registered under this id, as ChangeTagOperation or
                // AddViewOperation can do, the removal is skipped and the newer view stays.
                if (this.viewManager.resolveView(this.viewId) == this.view) {
                    this.viewManager.removeViewByTag(this.viewId);
                }
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute removeView error, mTag:", Integer.valueOf(this.viewId));
            }
        }
    }

    /**
     * Hands an arbitrary extra data object to the view with this tag; any failure goes to the
     * owner.
     */
    public static class UpdateViewExtraDataOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Object extraData;
        public PrerenderCallback owner;
        public int tag;
        public NativeViewHierarchyManager viewManager;

        public UpdateViewExtraDataOperation(NativeViewHierarchyManager nativeViewHierarchyManager, int i2, Object obj, PrerenderCallback prerenderCallback) {
            Object[] objArr = {nativeViewHierarchyManager, new Integer(i2), obj, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6366222)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6366222);
                return;
            }
            this.tag = i2;
            this.extraData = obj;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11546239)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11546239);
                return;
            }
            try {
                this.viewManager.updateViewExtraData(this.tag, this.extraData);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute updateViewExtraData error, mTag:", Integer.valueOf(this.tag), "extraData:", this.extraData);
            }
        }
    }

    /**
     * Runs after the render or diff ops, so the map it builds covers the finished tree of the
     * reuse item's current node.
     */
    public static class TraverseSetViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MSCCustomScrollController.CustomItem controllerItem;
        public PrerenderCallback owner;
        public NativeViewHierarchyManager viewManager;
        public ListNodeReuseManager reuseManager;
        public MSCCustomScrollView.ItemWrapper holder;
        public ScrollReuseItem reuseItem;

        public TraverseSetViewOperation(ListNodeReuseManager listNodeReuseManager, MSCCustomScrollController.CustomItem customItem, MSCCustomScrollView.ItemWrapper itemWrapper, NativeViewHierarchyManager nativeViewHierarchyManager, ScrollReuseItem scrollReuseItem, PrerenderCallback prerenderCallback) {
            Object[] objArr = {listNodeReuseManager, customItem, itemWrapper, nativeViewHierarchyManager, scrollReuseItem, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10948169)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10948169);
                return;
            }
            this.holder = itemWrapper;
            this.reuseItem = scrollReuseItem;
            this.reuseManager = listNodeReuseManager;
            this.controllerItem = customItem;
            this.viewManager = nativeViewHierarchyManager;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16146654)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16146654);
                return;
            }
            try {
                // The holder's reusedViews is what CreateOperationsTask passes to diffItemNodes,
                // so a later item built with this holder diffs against the map made here.
                this.holder.reusedViews = this.reuseManager.collectViewMap(this.viewManager, this.reuseItem.currentNode);
                List<UIViewOperationQueue.UIOperation> list2 = this.controllerItem.pendingOps;
                // pendingOps may be null. It is cleared only after collectViewMap succeeded.
                if (list2 != null) {
                    list2.clear();
                }
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute traverseSetView error, mTag:", Integer.valueOf(this.controllerItem.tag));
            }
        }
    }

    /**
     * Binds an existing view to a new id. It prefers a detached view from childViews over the view
     * passed in.
     */
    public static class ChangeTagOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SparseArray<View> childViews;
        public String className;
        public PrerenderCallback owner;
        public int tag;
        public int viewId;
        public NativeViewHierarchyManager viewManager;
        public View view;

        /**
         * i2 becomes viewId, the id to bind; i3 becomes tag, the key looked up in childViews.
         */
        public ChangeTagOperation(NativeViewHierarchyManager nativeViewHierarchyManager, int i2, View view, String str, int i3, SparseArray<View> sparseArray, PrerenderCallback prerenderCallback) {
            Object[] objArr = {nativeViewHierarchyManager, new Integer(i2), view, str, new Integer(i3), sparseArray, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13917416)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13917416);
                return;
            }
            this.viewId = i2;
            this.view = view;
            this.className = str;
            this.viewManager = nativeViewHierarchyManager;
            this.childViews = sparseArray;
            this.tag = i3;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10852128)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10852128);
                return;
            }
            try {
                SparseArray<View> sparseArray = this.childViews;
                // Example: with childViews holding a view under 12, tag 12 and viewId 40, that
                // view is registered as 40 and the entry is removed; a second op with tag 12 then
                // finds nothing and re-tags its own view to 40 with changeViewTag.
                if (sparseArray != null && sparseArray.get(this.tag) != null) {
                    View view = this.childViews.get(this.tag);
                    this.viewManager.registerView(this.viewId, view, this.className);
                    this.childViews.remove(this.tag);
                } else {
                    this.viewManager.changeViewTag(this.viewId, this.view, this.className);
                }
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute changeTag error, mTag:", Integer.valueOf(this.viewId), "className:", this.className);
            }
        }
    }

    /**
     * Registers an already built View under viewId without creating a view; any failure goes to
     * the owner.
     */
    public static class AddViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String className;
        public PrerenderCallback owner;
        public View view;
        public int viewId;
        public NativeViewHierarchyManager viewManager;

        public AddViewOperation(NativeViewHierarchyManager nativeViewHierarchyManager, int i2, View view, String str, PrerenderCallback prerenderCallback) {
            Object[] objArr = {nativeViewHierarchyManager, new Integer(i2), view, str, prerenderCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8337683)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8337683);
                return;
            }
            this.viewManager = nativeViewHierarchyManager;
            this.viewId = i2;
            this.view = view;
            this.className = str;
            this.owner = prerenderCallback;
        }

        @Override // com.meituan.msc.uimanager.UIViewOperationQueue.UIOperation
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9532792)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9532792);
                return;
            }
            try {
                this.viewManager.registerView(this.viewId, this.view, this.className);
            } catch (Throwable th) {
                PrerenderCallback prerenderCallback = this.owner;
                prerenderCallback.reportError(th, "预渲染 execute addView error, mTag:", Integer.valueOf(this.viewId), "className:", this.className);
            }
        }
    }
}
