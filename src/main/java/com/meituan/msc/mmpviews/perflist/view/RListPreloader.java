/*
 * Renders one list item ahead of display by running a chain of UI operations from a deque. The
 * chain runs InitItemOperation, BindItemKeyOperation, CreateItemOperation, ShowItemOperation and
 * then CacheItemOperation; each stage appends the next to the tail when it executes, and the last
 * appends nothing. runNextOperation therefore advances one stage per call, while runAllOperations
 * drives the whole chain to the end. Stages share state through the preloader's fields: the item
 * holder, adapter and controller set by the first stage, and the key set by the second. They also
 * share one RenderProps object whose rootTag is rewritten on the way. The static accessors give
 * the inner classes that access.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.RListNode;
import com.meituan.msc.mmpviews.perflist.node.RListNodeManager;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.rlist.RListAdapter;
import com.meituan.msc.uimanager.rlist.RListOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;

public class RListPreloader {

    /**
     * One RenderProps instance is built by InitItemOperation and passed unchanged through every
     * later stage, so a change such as CreateItemOperation's new rootTag is seen by Show and
     * Cache.
     */
    public static class RenderProps {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MSCContext context;
        // View 的绘制位置
        public int position;
        // Shadow 的 index 映射
        public int shadowPosition;
        // 可能有变化
        public int rootTag;

        public RenderProps(MSCContext context, int position, int shadowPosition, int rootTag) {
            ChangeQuickRedirect changeQuickRedirect = RenderProps.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(position), Integer.valueOf(shadowPosition), Integer.valueOf(rootTag)}, this, changeQuickRedirect, 9216879)) {
                PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(position), Integer.valueOf(shadowPosition), Integer.valueOf(rootTag)}, this, changeQuickRedirect, 9216879);
                return;
            }
            this.context = context;
            this.position = position;
            this.shadowPosition = shadowPosition;
            this.rootTag = rootTag;
        }

        @Override
        public String toString() {
            ChangeQuickRedirect changeQuickRedirect = RenderProps.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8275262)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8275262);
            }
            return "RenderProps{" +
                    "position=" + position +
                    ", shadowPosition=" + shadowPosition +
                    ", rootTag=" + rootTag +
                    '}';
        }
    }

    /**
     * Common base for the four stages that need the shared render properties; InitItemOperation
     * creates them, so it implements UIOperation directly.
     */
    public static abstract class RenderOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RenderProps renderProps;

        public RenderOperation(RenderProps renderProps) {
            ChangeQuickRedirect changeQuickRedirect = RenderOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{renderProps}, this, changeQuickRedirect, 11427574)) {
                PatchProxy.accessDispatch(new Object[]{renderProps}, this, changeQuickRedirect, 11427574);
                return;
            }
            this.renderProps = renderProps;
        }
    }

    /**
     * 布局 item 视图，之后排入缓存操作
     */
    public class ShowItemOperation extends RenderOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShowItemOperation(RenderProps renderProps) {
            super(renderProps);
            ChangeQuickRedirect changeQuickRedirect = ShowItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 4465988)) {
                PatchProxy.accessDispatch(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 4465988);
            }
        }

        @Override
        public void execute() {
            ChangeQuickRedirect changeQuickRedirect = ShowItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11228581)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11228581);
                return;
            }
            getRListAdapter(RListPreloader.this).setSyncEnabled(false);
            getListView(RListPreloader.this).layoutItem(getRListAdapter(RListPreloader.this), renderProps.rootTag, renderProps.position);
            getRListAdapter(RListPreloader.this).setSyncEnabled(true);
            getRListController(RListPreloader.this).setImmediateMode(true);
            getPendingOperations(RListPreloader.this).add(new CacheItemOperation(renderProps));
        }
    }

    /**
     * 将预渲染的节点与视图加入缓存
     */
    public class CacheItemOperation extends RenderOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CacheItemOperation(RenderProps renderProps) {
            super(renderProps);
            ChangeQuickRedirect changeQuickRedirect = CacheItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 5082790)) {
                PatchProxy.accessDispatch(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 5082790);
            }
        }

        @Override
        public void execute() {
            ChangeQuickRedirect changeQuickRedirect = CacheItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6630120)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6630120);
                return;
            }
            // shadowPosition 为负时使用当前预取的 position
            getNodeManager(RListPreloader.this).cacheNode(renderProps.position,
                    renderProps.shadowPosition < 0 ? position : renderProps.shadowPosition, renderProps.rootTag,
                    getRListController(RListPreloader.this).getPendingOperations());
            getListView(RListPreloader.this).cacheItem(getRListAdapter(RListPreloader.this), renderProps.position,
                    renderProps.rootTag);
            getRListController(RListPreloader.this).clearPendingOperations();
            // Recording rootTag and position on the shared holder lets the next preload of the
            // same view type take the reuse branch in InitItemOperation. For example, caching
            // position 5 with rootTag 42 makes a later preload of position 8 start with
            // shadowPosition 5 and rootTag 42.
            getItemHolder(RListPreloader.this).rootTag = renderProps.rootTag;
            getItemHolder(RListPreloader.this).position = renderProps.position;
            ReporterLogger.w(TAG, "[CacheItemNodeOperation@execute] cache over", renderProps);
        }
    }

    public class CreateItemOperation extends RenderOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CreateItemOperation(RenderProps renderProps) {
            super(renderProps);
            ChangeQuickRedirect changeQuickRedirect = CreateItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 14712135)) {
                PatchProxy.accessDispatch(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 14712135);
            }
        }

        @Override
        public void execute() {
            ChangeQuickRedirect changeQuickRedirect = CreateItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13767330)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13767330);
                return;
            }
            getRListController(RListPreloader.this).setImmediateMode(false);
            // 生成 rootTag
            renderProps.rootTag = getListView(RListPreloader.this).createItem(getRListAdapter(RListPreloader.this),
                    renderProps.context,
                    getItemKey(RListPreloader.this), renderProps.rootTag);
            getPendingOperations(RListPreloader.this).add(new ShowItemOperation(renderProps));
        }

    }

    /**
     * 计算 item 的 key
     */
    public class BindItemKeyOperation extends RenderOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BindItemKeyOperation(RenderProps renderProps) {
            super(renderProps);
            ChangeQuickRedirect changeQuickRedirect = BindItemKeyOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 11062746)) {
                PatchProxy.accessDispatch(new Object[]{RListPreloader.this, renderProps}, this, changeQuickRedirect, 11062746);
            }
        }

        @Override
        public void execute() {
            ChangeQuickRedirect changeQuickRedirect = BindItemKeyOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4634915)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4634915);
                return;
            }
            itemKey = getListView(RListPreloader.this).computeItemKey(renderProps.position, renderProps.shadowPosition, null);
            getPendingOperations(RListPreloader.this).add(new CreateItemOperation(renderProps));
        }
    }

    /**
     * First stage: resolves the item holder, adapter and controller for this view type and decides
     * whether to reuse a cached node.
     */
    public class InitItemOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InitItemOperation() {
            ChangeQuickRedirect changeQuickRedirect = InitItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{RListPreloader.this}, this, changeQuickRedirect, 10839382)) {
                PatchProxy.accessDispatch(new Object[]{RListPreloader.this}, this, changeQuickRedirect, 10839382);
            }
        }

        @Override
        public void execute() {
            ChangeQuickRedirect changeQuickRedirect = InitItemOperation.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5604068)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5604068);
                return;
            }
            // Holders are keyed by view type, so every preload of a type shares one holder and one
            // adapter; the adapter is created only the first time, from the position being
            // preloaded.
            itemHolder = getListView(RListPreloader.this).itemHolders.get(itemViewType);

            if (itemHolder == null) {
                itemHolder = new PerfListView.ItemHolder();
                itemHolder.rListAdapter = getListView(RListPreloader.this).createRListAdapter(position);
                getListView(RListPreloader.this).itemHolders.put(itemViewType, itemHolder);
            }

            rList = itemHolder.rListAdapter;

            rList.prepare();

            // The cast assumes the adapter's queue is an RListOperationQueue; any other type
            // throws ClassCastException here.
            rListController = (RListOperationQueue) rList.getOperationQueue();

            // The holder's position is the item cached last for this type (see CacheItemOperation)
            // and serves as the node key.
            int shadowNodeTag = itemHolder.position;

            RenderProps renderProps;

            // A negative value means nothing is cached for the holder yet, so a fresh MSCContext
            // is built and both shadowPosition and rootTag start at -1.
            if (shadowNodeTag < 0) {
                MSCContext context = new MSCContext(rList.getRootContext(),
                        getListView(RListPreloader.this).uiContext, reactContext);
                renderProps = new RenderProps(context, position, -1, -1);
            } else {
                // Otherwise the cached node's context and the holder's rootTag are reused. A
                // missing node is treated as fatal rather than falling back to a fresh context.
                RListNode rootListNode = nodeManager.getNode(shadowNodeTag);
                if (rootListNode == null) {
                    throw new RuntimeException("rootListNode is null");
                }
                renderProps = new RenderProps(rootListNode.context, position, shadowNodeTag, itemHolder.rootTag);
            }

            getPendingOperations(RListPreloader.this).add(new BindItemKeyOperation(renderProps));
        }
    }

    public static final String TAG = "RList";

    public static ChangeQuickRedirect changeQuickRedirect;

    public PerfListView listView;

    public ReactContext reactContext;

    public RListNodeManager nodeManager;

    /**
     * Stages run first in, first out; each appends its successor to the tail, so the deque holds
     * at most one stage in between calls.
     */
    public ArrayDeque<UIViewOperationQueue.UIOperation> pendingOperations;

    /**
     * Adapter position being preloaded, fixed at construction; CacheItemOperation also falls back
     * to it when shadowPosition is negative.
     */
    public int position;
    /**
     * Key into listView.itemHolders, read once from the list in the constructor.
     */
    public int itemViewType;

    public PerfListView.ItemHolder itemHolder;

    public RListAdapter rList;

    public RListOperationQueue rListController;

    /**
     * Filled by BindItemKeyOperation; the constructor's itemKey argument is only logged, not
     * stored.
     */
    public String itemKey;

    /**
     * 预取某个 item
     */
    public RListPreloader(ReactContext reactContext, PerfListView listView, int position, String itemKey) {
        ChangeQuickRedirect changeQuickRedirect = RListPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{reactContext, listView, Integer.valueOf(position), itemKey}, this, changeQuickRedirect, 15546227)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, listView, Integer.valueOf(position), itemKey}, this, changeQuickRedirect, 15546227);
            return;
        }
        // Only InitItemOperation is queued here; nothing runs until runNextOperation or
        // runAllOperations is called.
        this.pendingOperations = new ArrayDeque<>();
        this.reactContext = reactContext;
        this.listView = listView;
        this.position = position;
        this.nodeManager = listView.getRListNodeManager();
        this.itemViewType = listView.getItemViewType(position);
        this.pendingOperations.add(new InitItemOperation());
        ReporterLogger.w(TAG, "RListPreloadRenderItem ", listView.getId(),
                position, itemKey);
    }

    public boolean isQueueEmpty() {
        ChangeQuickRedirect changeQuickRedirect = RListPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15833944)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15833944);
        }
        return pendingOperations.isEmpty();
    }

    public void runAllOperations() {
        ChangeQuickRedirect changeQuickRedirect = RListPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8866126)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8866126);
            return;
        }
        // The loop keeps going as each executed stage appends the next one, and it ends after
        // CacheItemOperation, which appends nothing.
        while (!pendingOperations.isEmpty()) {
            UIViewOperationQueue.UIOperation operation = pendingOperations.pollFirst();
            if (operation != null) {
                operation.execute();
            }
        }
    }

    /**
     * Executes one stage per call, so the five stages can be spread over separate calls;
     * isQueueEmpty tells the caller when the chain is done.
     */
    public void runNextOperation() {
        ChangeQuickRedirect changeQuickRedirect = RListPreloader.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2814928)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2814928);
            return;
        }
        if (isQueueEmpty()) {
            return;
        }
        UIViewOperationQueue.UIOperation operation = pendingOperations.pollFirst();
        if (operation != null) {
            operation.execute();
        }
    }

    /**
     * Static accessors let the inner operation classes reach the preloader's fields; the setters
     * return the value they assign.
     */
    public static PerfListView.ItemHolder getItemHolder(RListPreloader preloader) {
        return preloader.itemHolder;
    }

    public static PerfListView.ItemHolder setItemHolder(RListPreloader preloader, PerfListView.ItemHolder itemHolder) {
        preloader.itemHolder = itemHolder;
        return itemHolder;
    }

    public static int getItemViewType(RListPreloader preloader) {
        return preloader.itemViewType;
    }

    public static PerfListView getListView(RListPreloader preloader) {
        return preloader.listView;
    }

    public static RListAdapter getRListAdapter(RListPreloader preloader) {
        return preloader.rList;
    }

    public static RListAdapter setRListAdapter(RListPreloader preloader, RListAdapter rList) {
        preloader.rList = rList;
        return rList;
    }

    public static RListOperationQueue getRListController(RListPreloader preloader) {
        return preloader.rListController;
    }

    public static RListOperationQueue setRListController(RListPreloader preloader, RListOperationQueue rListController) {
        preloader.rListController = rListController;
        return rListController;
    }

    public static ReactContext getReactContext(RListPreloader preloader) {
        return preloader.reactContext;
    }

    public static RListNodeManager getNodeManager(RListPreloader preloader) {
        return preloader.nodeManager;
    }

    /**
     * Returns the raw ArrayDeque type, so the stages' add calls are unchecked.
     */
    public static ArrayDeque getPendingOperations(RListPreloader preloader) {
        return preloader.pendingOperations;
    }

    public static String getItemKey(RListPreloader preloader) {
        return preloader.itemKey;
    }

    public static String setItemKey(RListPreloader preloader, String itemKey) {
        preloader.itemKey = itemKey;
        return itemKey;
    }
}
