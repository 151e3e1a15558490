/*
 * Decides which children of a lazily loaded scroll container are laid out and handed to the native
 * view layer, a height budget at a time. addItem and removeItem keep itemTags in child order and
 * keep one ItemGroup per tag. The bdc, scroll and scroll-top dispatch paths build a list of
 * LazyItem through calculateItems, which lays out dirty groups with dispatchLazyItem. They then
 * post applyItems as a UI block, where the list is compared with the previously applied items and
 * the listener is told what changed. itemTags, itemGroupsByTag and loadedHeight are written on the
 * calling side, while items, lastItemCount and scrollDispatchedCount are written inside posted UI
 * blocks. A listener must be set before any posted applyItems runs.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.util.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class LazyLoadScrollController {
    /**
     * Multiplier on the container height that sets the preload budget; setPreloadContentSizeRatio
     * clamps it to at least 1.
     */
    public float preloadRatio = 1.5f;
    /**
     * Fraction of content height: loading more starts once the viewport bottom is within
     * max(minPreloadHeight, contentHeight * this) of the content end.
     */
    public float loadMoreThreshold = 0.3f;
    /**
     * Lower bound for every height budget, 50 dp converted to pixels.
     */
    public int minPreloadHeight = (int) PixelUtil.toPixelFromDIP(50f);
    /**
     * Total height of the last dispatched list; bdc uses it as a floor for its budget and
     * scroll-top uses it to widen its budget.
     */
    public int loadedHeight;
    /**
     * When true the refresher occupies child index 0 but is kept out of itemTags, so child indices
     * are shifted down by one.
     */
    public boolean hasRefresher = false;
    public ViewIdStore uiImplementation;
    public int parentTag;
    public boolean detachOnRemove;
    public List<Integer> itemTags = new ArrayList<>();
    public ReactContext reactContext;
    public LazyLoadListener listener;
    /**
     * Becomes true once a bdc pass has filled at least one screen height.
     */
    public boolean preloadFinished = false;
    /**
     * Tags dispatched at least once; decides whether captured operations are kept on the item or
     * posted immediately.
     */
    public Set<Integer> dispatchedTags = new HashSet<>();
    public List<LazyItem> items = new ArrayList<>();
    /**
     * -1 when no scroll load is pending; otherwise the applied item count at which one was
     * started, so the same count does not trigger twice.
     */
    public int scrollDispatchedCount = -1;
    /**
     * Child count as seen from posted UI blocks, updated in queue order; isLoadedAll compares it
     * with the applied items.
     */
    public int lastItemCount;
    public boolean bdcBugFixEnabled;
    public boolean scrollTopFixEnabled;
    /**
     * Every tag inside a group that has been laid out; markGroupDirty ignores any other tag.
     */
    public Set<Integer> renderedTags = new HashSet<>();
    public Map<Integer, ItemGroup> itemGroupsByTag = new HashMap<>();
    @NonNull
    public RenderOnlineTracer perfMonitor;

    /**
     * Reads both lazy-load fix flags from the runtime delegate once. The UI implementation must
     * also be a ViewIdStore, or the cast throws.
     */
    public LazyLoadScrollController(ReactContext reactContext, int parentTag, boolean detachOnRemove, RenderOnlineTracer perfMonitor) {
        this.perfMonitor = perfMonitor;
        if (reactContext == null) {
            // NOTE: 如果为null直接上抛异常，避免出现空指针
            throw new RuntimeException("reactContext can not be null");
        }
        this.bdcBugFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadBdcBugFix();
        this.scrollTopFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadScrollTopFix();
        this.detachOnRemove = detachOnRemove;
        this.reactContext = reactContext;
        this.uiImplementation = (ViewIdStore) reactContext.getUIImplementation();
        this.parentTag = parentTag;
    }

    /**
     * Returns the queued operations for the group's own tag and descendant tags. An unknown tag
     * gives an empty list, and so does a group whose childTags have not been filled by
     * refreshItemGroup yet.
     */
    public List<UIViewOperationQueue.UIOperation> getViewOperations(int tag) {
        final ItemGroup itemGroup = itemGroupsByTag.get(tag);
        if (itemGroup == null) {
            return new ArrayList<>();
        }
        return uiImplementation.getOperationQueue().getOperationsForTags(itemGroup.childTags);
    }

    /**
     * Takes min and max over the list, where the first element seeds both and later zeros are
     * skipped, and calls the list contiguous when max - min <= size - 1. For example [2,3,4] gives
     * span 2 <= 2, so true, while [1,5] gives span 4 > 1, so false. An empty list throws on
     * get(0).
     */
    public boolean isContiguous(List<Integer> indexList) {
        // 计算下标的的最小值和最大值
        int minValue = indexList.get(0);
        int maxValue = indexList.get(0);
        for (int i = 1; i < indexList.size(); i++) {
            if (indexList.get(i) < minValue && indexList.get(i) != 0) {
                minValue = indexList.get(i);
            }
            if (indexList.get(i) > maxValue && indexList.get(i) != 0) {
                maxValue = indexList.get(i);
            }
        }
        // 计算最小值和最大值之间的跨度，如果跨度不超过列表长度减一，则连续
        int span = maxValue - minValue;
        if (span > indexList.size() - 1) {
            return false;
        }
        return true;
    }

    /**
     * 将包含该 tag 的分组标记为 dirty
     */
    public boolean markGroupDirty(int tag) {
        // Only tags laid out before can belong to a group's childTags; the first matching group is
        // flagged, and the next calculateItems lays it out again through dispatchLazyItem.
        if (!renderedTags.contains(tag)) {
            return false;
        }
        for (ItemGroup group : itemGroupsByTag.values()) {
            if (group.childTags.contains(tag)) {
                group.dirty = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Queues removal of each item's shadow subtree and views, and forgets all groups and tags. A
     * UI block then resets lastItemCount and applies an empty list, so the listener sees every old
     * item as removed.
     */
    public void clear() {
        for (Integer itemTag : itemTags) {
            removeViewsForTag(itemTag);
        }
        itemGroupsByTag.clear();
        itemTags.clear();
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                lastItemCount = 0;
                applyItems(new ArrayList<LazyItem>(), "clear");
            }
        });
    }

    /**
     * 移除 tag 对应的 shadow 节点及其后代的 view
     */
    public final void removeViewsForTag(final int tag) {
        final ShadowNode containerNode = uiImplementation.resolveShadowNode(tag);
        if (containerNode == null) return;
        // Descendant tags are collected before the shadow node is removed, while the subtree can
        // still be walked.
        final Set<Integer> tags = collectTagSet(tag);
        uiImplementation.removeShadowNode(containerNode.getReactTag());
        // Views are dropped in a UI block so this runs in queue order after view operations
        // already enqueued; a tag with no view is skipped.
        uiImplementation.getOperationQueue().enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View virtualNode = nativeViewHierarchyManager.resolveView(tag);
                if (virtualNode != null) {
                    nativeViewHierarchyManager.dropView(virtualNode);
                }
                for (Integer ltag : tags) {
                    View viewToRemove = nativeViewHierarchyManager.resolveView(ltag);
                    if (viewToRemove != null) {
                        nativeViewHierarchyManager.dropView(viewToRemove);
                    }
                }
            }
        });
    }

    public void removeItem(int index) {
        // index counts the refresher, so it is adjusted; for example, child index 3 with a
        // refresher removes itemTags[2].
        final int removedTag = itemTags.remove(hasRefresher ? index - 1 : index);
        final int size = itemTags.size();
        // Views are dropped only when detachOnRemove is set, but the group is always forgotten.
        if (detachOnRemove) {
            removeViewsForTag(removedTag);
        }
        removeItemGroup(removedTag);
        // The new size is captured now and written in a UI block so lastItemCount moves in step
        // with the other posted blocks.
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                lastItemCount = size;
            }
        });
    }

    /**
     * Compares newItems with the applied items by tag. A tag not applied before is reported in
     * newIndices. A kept item that is not laid out yet and has operations is reported in
     * optIndices, and every kept item not yet laid out is marked laid out. Old tags left unmatched
     * give removedIndices, which are positions in the old list. Example: old [A,B,C], new [A,C,D]
     * gives new [2] and removed [1].
     */
    public final void applyItems(List<LazyItem> newItems, String source) {
        long startTimestamp = System.nanoTime();
        List<Integer> removedIndices = new ArrayList<>();
        List<Integer> newIndices = new ArrayList<>();
        List<Integer> optIndices = new ArrayList<>();
        List<Integer> oldTags = new ArrayList<>();
        for (LazyItem item : items) {
            oldTags.add(item.tag);
        }
        for (int index = 0; index < newItems.size(); index++) {
            LazyItem item = newItems.get(index);
            // 执行暂存的视图操作
            if (item.operations != null && item.operations.size() > 0) {
                reactContext.getUIImplementation().getOperationQueue().enqueueOperations(item.operations);
            }
            if (!oldTags.contains(item.tag)) {
                newIndices.add(index);
            } else if (!item.laidOut) {
                if (item.hasOperations) {
                    optIndices.add(index);
                }
                item.laidOut = true;
            }
            // The cast makes this List.remove(Object), removing one occurrence of the tag instead
            // of an element at that index.
            oldTags.remove((Integer) item.tag);
        }
        for (int index = 0; index < items.size(); index++) {
            if (oldTags.contains(items.get(index).tag)) {
                removedIndices.add(index);
            }
        }
        items = newItems;
        listener.onItemsChanged(removedIndices, newIndices, optIndices);
        perfMonitor.recordSecondary(-1, 7, startTimestamp);
    }

    public void setPreloadContentSizeRatio(double ratio) {
        // Values below 1 are reported through the runtime's exception handler and replaced by 1.
        if (ratio < 1.0f) {
            reactContext.getRuntimeDelegate().handleException(new Exception("preloadContentSizeRatio 应该设置大于1的值，当前值" + ratio));
            ratio = 1.0f;
        }
        this.preloadRatio = (float) ratio;
    }

    public void setLoadMoreThreshold(double triggerLoadMoreThreshold) {
        // A negative threshold is reported and replaced by 0.
        if (triggerLoadMoreThreshold < 0) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] triggerLoadMoreThreshold < 0");
            triggerLoadMoreThreshold = 0.0d;
        }
        this.loadMoreThreshold = (float) triggerLoadMoreThreshold;
    }

    /**
     * 遍历计算懒加载 view 的属性，包括宽高。
     *
     * @param startIndex 开始遍历计算的下标。
     * @param threshold  高度计算阈值。
     * @return 总共加载的高度。
     */
    public final int calculateItems(int startIndex, int threshold, List<LazyItem> resultItems, boolean isFuzzy, String source) {
        // A non-positive budget is reported, and nothing is added to resultItems.
        if (threshold <= 0) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] traverseCalculationLazyLoadItem threshold <= 0.", source);
            return 0;
        }
        // Each item is measured with at most the container's laid-out width.
        int finiteWidth = (int) uiImplementation.resolveShadowNode(parentTag).getLayoutWidth();
        int loadedHeight = 0;
        // The budget is checked before each item is added, so the last item may overshoot it.
        // Example: budget 100 with heights 60, 60, 60 adds two items and returns 120. Every tag
        // reached must have a group.
        for (int index = startIndex; index < itemTags.size(); index++) {
            int tag = itemTags.get(index);
            if (loadedHeight >= threshold) {
                break;
            }
            final ItemGroup itemGroup = itemGroupsByTag.get(tag);
            LazyItem item = new LazyItem(tag, index);
            // Dirty groups are laid out now; clean ones reuse the sizes already on their shadow
            // node.
            if (itemGroup.dirty) {
                dispatchLazyItem(index, item, finiteWidth, source, isFuzzy);
            } else {
                ShadowNode shadowNode = uiImplementation.resolveShadowNode(tag);
                item.width = (int) shadowNode.getLayoutWidth();
                item.height = (int) shadowNode.getLayoutHeight();
                item.laidOut = true;
            }

            loadedHeight += item.height;
            resultItems.add(item);
        }
        return loadedHeight;
    }

    /**
     * Pre-order walk adding the node and all its descendants to outTags; a null node adds nothing.
     */
    public final void collectTags(ShadowNode node, Set<Integer> outTags) {
        if (node == null) {
            return;
        }

        outTags.add(node.getReactTag());

        // child 层，递归
        for (int i = 0; i < node.getChildCount(); i++) {
            collectTags(node.getChildAt(i), outTags);
        }
    }

    public void addItem(int parentTag, int index, int tag) {
        final ShadowNode shadowNode = uiImplementation.resolveShadowNode(tag);
        if (shadowNode == null) {
            throw new RuntimeException("reactShadowNode is null");
        }

        // A refresher is only allowed at child index 0. The parent is told about it through
        // updateProps with a one-element array holding its tag.
        if ("refresher".equals(shadowNode.getTagName())) {
            if (index > 0) {
                throw new RuntimeException("refresher must be first and must be only");
            }
            hasRefresher = true;
            JSONArray array = new JSONArray();
            array.put(tag);
            uiImplementation.updateProps(parentTag, new MSCReadableArray(array));
        } else {
            // The new group starts dirty, so the first calculateItems that reaches this tag lays
            // it out.
            itemTags.add(hasRefresher ? index - 1 : index, tag);
            final int size = itemTags.size();
            createItemGroup(tag);
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    lastItemCount = size;
                }
            });
        }
    }

    /**
     * A second call for the same tag replaces the group, making it dirty again with empty
     * childTags.
     */
    public final void createItemGroup(int tag) {
        ItemGroup itemGroup = new ItemGroup(tag);
        itemGroupsByTag.put(itemGroup.tag, itemGroup);
    }

    /**
     * Called after layout: it recomputes the subtree tags, clears dirty and records those tags as
     * rendered. The group must already exist.
     */
    public final void refreshItemGroup(int tag) {
        ItemGroup itemGroup = itemGroupsByTag.get(tag);
        itemGroup.childTags = collectTagSet(tag);
        itemGroup.dirty = false;
        renderedTags.addAll(itemGroup.childTags);
    }

    /**
     * 判断是否已加载全部 item
     */
    public boolean isLoadedAll(int verticalGap, int scrollViewHeight, int lastSubviewsHeight) {
        // While the applied list lags the registered child count, more items may still come.
        if (items.size() != lastItemCount) {
            return false;
        }
        int totalHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            totalHeight += items.get(i).height;
        }
        double visibleHeight = scrollViewHeight;
        // Example: heights 300 and 400, lastSubviewsHeight 100, gap 0 give 600, which fits a
        // viewport of 800, so everything counts as loaded.
        double nowHeight = totalHeight - lastSubviewsHeight - verticalGap;
        if (visibleHeight >= nowHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lays out one item's subtree and records its size and the view operations this produced. If
     * there is no shadow node, the item keeps width and height 0. When iterate is false and the
     * tag was dispatched before, the operations stay on the item for applyItems; otherwise they
     * are posted at once.
     */
    public final void dispatchLazyItem(int index, LazyItem item, int finiteWidth, String source, boolean iterate) {
        long startTimestamp = System.nanoTime();
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(item.tag);
        if (shadowNode == null) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadItem rootShadowNode is null.");
            return;
        }
        shadowNode.setClipped(true);
        // Unspecified height lets the item take its natural height, and AT_MOST caps its width at
        // the container width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(finiteWidth, View.MeasureSpec.AT_MOST);
        shadowNode.setMeasureSpecs(widthSpec, heightSpec);
        // Operations produced by dispatchViewUpdates are captured instead of going straight to the
        // queue.
        uiImplementation.getOperationQueue().startCapturingOperations();
        uiImplementation.dispatchViewUpdates(item.tag, -1);
        List<UIViewOperationQueue.UIOperation> operations = uiImplementation.getOperationQueue().getCapturedOperations();

        item.width = (int) shadowNode.getLayoutWidth();
        item.height = (int) shadowNode.getLayoutHeight();
        item.hasOperations = operations != null && operations.size() > 0;
        refreshItemGroup(item.tag);
        final Set<Integer> tagSet = itemGroupsByTag.get(item.tag).childTags;
        if (!iterate && dispatchedTags.contains(item.tag)) {
            item.operations = operations;
        } else {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    reactContext.getUIImplementation().getOperationQueue().enqueueOperations(operations);
                    // On the fuzzy path, the queued operations for the group's tags are executed
                    // inside this same UI block.
                    if (iterate) {
                        if (tagSet == null) {
                            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] tagSet is null.");
                            return;
                        }
                        for (UIViewOperationQueue.UIOperation operation : uiImplementation.getOperationQueue().getOperationsForTags(tagSet)) {
                            operation.execute();
                        }
                    }
                }
            });
        }

        dispatchedTags.add(item.tag);
        perfMonitor.recordPrimary(-1, 8, startTimestamp);
    }

    /**
     * Lays out items after a batch of shadow-tree changes. The budget is max(minPreloadHeight,
     * height * preloadRatio, loadedHeight); for example height 800, ratio 1.5 and loadedHeight 0
     * give 1200. Until the first screen is filled, one screen height is laid out on the fuzzy path
     * first, and that list is applied early.
     */
    public void dispatchViewUpdatesWhenBdc(boolean fuzzy) {
        ShadowNode parentShadowNode = uiImplementation.resolveShadowNode(parentTag);
        if (parentShadowNode == null) {
            return;
        }
        int scrollViewHeight = (int) parentShadowNode.getLayoutHeight();
        if (scrollViewHeight <= 0) {
            if (fuzzy) {
                LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenBdc scrollViewHeight <= 0.");
            }
            return;
        }
        int threshold = Math.max((int) Math.max(minPreloadHeight, scrollViewHeight * preloadRatio), loadedHeight);

        int currentLoadedHeight = 0;
        final List<LazyItem> list = new ArrayList<>();

        if (!preloadFinished) {
            // 首屏未填满时，先按一屏高度计算 item
            currentLoadedHeight += calculateItems(0, scrollViewHeight, list, true, "bdc");

            if (currentLoadedHeight >= scrollViewHeight) {
                preloadFinished = true;
            }

            // An empty first pass gives 0 here.
            int lastLoadedIndex = list.size() > 0 ? list.get(list.size() - 1).index : 0;
            if (lastLoadedIndex < itemTags.size() - 1) {
                // A copy is posted because the second calculateItems call below keeps appending to
                // list before the block runs.
                final List<LazyItem> listCopy = new ArrayList<>(list);
                postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyItems(listCopy, "bdc");
                        scrollDispatchedCount = -1;
                    }
                });
                // Only the remaining budget is spent on the items after the first screen.
                currentLoadedHeight += calculateItems(lastLoadedIndex + 1, threshold - currentLoadedHeight, list, false, "bdc");
            }
        } else {
            currentLoadedHeight += calculateItems(0, threshold, list, false, "bdc");
        }
        loadedHeight = currentLoadedHeight;

        postToUiThread(new Runnable() {
            @Override
            public void run() {
                applyItems(list, "bdc");
                scrollDispatchedCount = -1;
                // When the fix flag is set or lazy loading is off, the load-more check runs right
                // away on the new list.
                if (bdcBugFixEnabled || !listener.isLazyLoadEnabled()) {
                    dispatchViewUpdatesWhenScroll(listener.getListVisibilityData());
                }
            }
        });
    }

    /**
     * Checks whether the viewport bottom is close enough to the content end to lay out more items,
     * and if so continues on the native modules queue thread from the applied count.
     */
    public void dispatchViewUpdatesWhenScroll(final StickyPositions positions) {
        if (positions == null) return;
        View parentView = reactContext.getUIImplementation().resolveView(parentTag);
        if (parentView == null) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScroll parentView is null.");
            return;
        }
        final int size = items.size();
        // A load for this same item count is already pending.
        if (size == scrollDispatchedCount) return;
        int scrollViewHeight = parentView.getHeight();
        int scrollOffset = calculateScrollOffset(positions);
        int contentHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            contentHeight += items.get(i).height;
        }
        // Content shorter than one preload budget is left to the bdc path.
        if (contentHeight < (int) Math.max(minPreloadHeight, scrollViewHeight * preloadRatio)) {
            return;
        }
        // Example: content 3000 and threshold 0.3 give a margin of 900; a viewport of 800 at
        // offset 1500 reaches 2300 > 2100, so more is loaded.
        boolean isloadMore = scrollOffset + scrollViewHeight > contentHeight - (int) Math.max(minPreloadHeight, contentHeight * loadMoreThreshold);
        if (!isloadMore) return;
        scrollDispatchedCount = size;
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                dispatchViewUpdatesWhenScrollInner(size);
            }
        });
    }

    /**
     * Rebuilds the list: items before curIndex reuse their current layout, and items from curIndex
     * on are laid out with a fresh budget. Nothing happens when no item exists past curIndex.
     */
    public final void dispatchViewUpdatesWhenScrollInner(final int curIndex) {
        final ShadowNode parentShadowNode = uiImplementation.resolveShadowNode(parentTag);
        if (parentShadowNode == null) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollInner parentShadowNode is null.");
            return;
        }
        int scrollViewHeight = (int) parentShadowNode.getLayoutHeight();
        if (curIndex >= itemTags.size()) return;

        int threshold = (int) Math.max(minPreloadHeight, scrollViewHeight * preloadRatio);

        int currentLoadedHeight = 0;
        final List<LazyItem> list = new ArrayList<>();
        for (int index = 0; index < curIndex; index++) {
            LazyItem item = new LazyItem(itemTags.get(index), index);
            ShadowNode shadowNode = uiImplementation.resolveShadowNode(item.tag);
            item.width = (int) shadowNode.getLayoutWidth();
            item.height = (int) shadowNode.getLayoutHeight();
            item.laidOut = true;
            list.add(item);
            currentLoadedHeight += item.height;
        }
        currentLoadedHeight += calculateItems(curIndex, threshold, list, false, "scroll");
        loadedHeight = currentLoadedHeight;

        postToUiThread(new Runnable() {
            @Override
            public void run() {
                applyItems(list, "scroll");
                scrollDispatchedCount = -1;
            }
        });
    }

    /**
     * Walks the applied items to find the one containing scrollY (curIndex, with scrollY0 the
     * offset inside it). If the content already reaches scrollY plus one budget, only visibility
     * is reported. Example: budget 1200, scrollY 500, items of 400 each report (500, 1, 100) once
     * 2000 > 1700.
     */
    public void dispatchViewUpdatesWhenScrollTop(final int scrollY) {
        View parentView = reactContext.getUIImplementation().resolveView(parentTag);
        if (parentView == null) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTop parentView is null.");
            return;
        }
        int scrollViewHeight = parentView.getHeight();
        int threshold = (int) Math.max(minPreloadHeight, scrollViewHeight * preloadRatio);

        boolean isConditionMet = false;
        int preItemsTotalHeight = 0;
        int scrollY0 = -1;
        int curIndex = -1;

        for (int index = 0; index < items.size(); index++) {
            int itemHeight = items.get(index).height;
            preItemsTotalHeight += itemHeight;
            if (preItemsTotalHeight > scrollY + threshold) {
                isConditionMet = true;
                break;
            }
            if (preItemsTotalHeight > scrollY && scrollY0 < 0) {
                scrollY0 = scrollY - (preItemsTotalHeight - itemHeight);
                curIndex = index;
            }
        }
        if (isConditionMet) {
            if (listener != null) {
                listener.onItemVisibilityChanged(scrollY, curIndex, scrollY0);
            }
            return;
        } else if (!scrollTopFixEnabled && preItemsTotalHeight < threshold) {
            return;
        }
        final int size = items.size();
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                dispatchViewUpdatesWhenScrollTopInner(scrollY, size);
            }
        });
    }

    public final void dispatchViewUpdatesWhenScrollTopInner(int scrollY, int curIndex) {
        ShadowNode parentShadowNode = uiImplementation.resolveShadowNode(parentTag);
        if (parentShadowNode == null) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner parentShadowNode is null.");
            return;
        }
        int scrollViewHeight = (int) parentShadowNode.getLayoutHeight();
        int threshold = (int) Math.max(minPreloadHeight, scrollViewHeight * preloadRatio);
        // The budget grows by how far scrollY is past loadedHeight; for example budget 1200,
        // scrollY 2000 and loadedHeight 1500 give 1700.
        threshold = Math.max(threshold, threshold + scrollY - loadedHeight);

        // With the fix flag, this check is skipped and calculateItems simply adds nothing past the
        // end.
        if (!scrollTopFixEnabled && curIndex >= itemTags.size()) {
            LogUtil2.reportMessage(reactContext, "[LazyLoadScrollView] dispatchLazyLoadViewUpdatesWhenScrollTopInner curIndex >= lazyLoadItemTagList.size().");
            return;
        }

        int currentLoadedHeight = 0;
        final List<LazyItem> list = new ArrayList<>();
        for (int index = 0; index < curIndex; index++) {
            LazyItem item = new LazyItem(itemTags.get(index), index);
            ShadowNode shadowNode = uiImplementation.resolveShadowNode(item.tag);
            item.width = (int) shadowNode.getLayoutWidth();
            item.height = (int) shadowNode.getLayoutHeight();
            item.laidOut = true;
            list.add(item);
            currentLoadedHeight += item.height;
        }
        currentLoadedHeight += calculateItems(curIndex, threshold, list, false, "scrollTop");
        loadedHeight = currentLoadedHeight;

        postToUiThread(new Runnable() {
            @Override
            public void run() {
                applyItems(list, "scrollTop");
                // Finds the item containing scrollY in the newly applied list; if scrollY lies
                // past the content, the last item with offset 0 is reported.
                int curIndex = -1;
                int scrollY0 = 0;
                int preItemsTotalHeight = 0;
                for (int index = 0; index < items.size(); index++) {
                    int itemHeight = items.get(index).height;
                    preItemsTotalHeight += itemHeight;
                    if (preItemsTotalHeight > scrollY) {
                        scrollY0 = scrollY - (preItemsTotalHeight - itemHeight);
                        curIndex = index;
                        break;
                    }
                }
                if (curIndex < 0) {
                    curIndex = items.size() - 1;
                    scrollY0 = 0;
                }
                if (listener != null) {
                    listener.onItemVisibilityChanged(scrollY, curIndex, scrollY0);
                }
            }
        });
    }

    /**
     * 收集 tag 对应节点及其后代的 tag
     */
    public final Set<Integer> collectTagSet(final int tag) {
        Set<Integer> tagSet = new HashSet<>();
        ShadowNode containerNode = reactContext.getUIImplementation().resolveShadowNode(tag);
        if (containerNode == null) {
            return tagSet;
        }
        collectTags(containerNode, tagSet);
        return tagSet;
    }

    /**
     * Adds the heights of items from stickyBeginIndex up to currentIndex - 1 (indices outside
     * items are skipped) to firstItemY plus firstVisiblePosition.
     */
    public int calculateTopOffset(StickyPositions positions, int currentIndex, int firstItemY) {
        int contentOffset = 0;
        for (int i = positions.stickyBeginIndex; i < currentIndex; i++) {
            if (i >= 0 && i < items.size()) {
                contentOffset += items.get(i).height;
            }
        }
        return contentOffset + (firstItemY + positions.firstVisiblePosition);
    }

    /**
     * Heights of the items before stickyBeginIndex, minus firstVisiblePosition. Example: two items
     * of 300, stickyBeginIndex 2 and firstVisiblePosition -50 give 650. stickyBeginIndex must not
     * exceed the applied count.
     */
    public int calculateScrollOffset(StickyPositions positions) {
        int contentOffset = 0;
        for (int i = 0; i < positions.stickyBeginIndex; i++) {
            contentOffset += items.get(i).height;
        }
        return contentOffset - positions.firstVisiblePosition;
    }

    // 从 groups 中移除 itemGroup
    public final void removeItemGroup(final int tag) {
        itemGroupsByTag.remove(tag);
    }

    /**
     * Wraps the runnable in a UIBlock on the operation queue, so it runs in order with the other
     * blocks and view operations on that queue.
     */
    public final void postToUiThread(final Runnable runnable) {
        reactContext.getUIImplementation().getOperationQueue().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                runnable.run();
            }
        });
    }

    public void setListener(LazyLoadListener listener) {
        this.listener = listener;
    }

    public void setMinPreloadHeight(int minPreloadHeight) {
        this.minPreloadHeight = minPreloadHeight;
    }

    /**
     * Counts applied items, which can lag behind itemTags until a posted applyItems runs.
     */
    public int getItemCount() {
        return items.size();
    }

    public int getItemTag(int index) {
        return items.get(index).tag;
    }

    /**
     * Indexes the applied list, not itemTags.
     */
    public LazyItem getItem(int index) {
        return items.get(index);
    }

    /**
     * 懒加载 item 的分组，记录其自身及后代的 tag
     */
    public static class ItemGroup {
        // 等价于 id
        public int tag;

        // 是否需要重新计算布局
        public boolean dirty = true;

        // 当前组所有 tag，包括自己
        public Set<Integer> childTags = new HashSet<>();

        /**
         * A new group is dirty and has empty childTags until refreshItemGroup fills them.
         */
        public ItemGroup(int tag) {
            this.tag = tag;
        }
    }

    /**
     * 懒加载 item 的位置及布局信息
     */
    public static class LazyItem {
        public int tag;
        /**
         * Position in itemTags, which excludes the refresher.
         */
        public int index;
        /**
         * Width and height are shadow-layout pixels truncated to int.
         */
        public int width;
        public int height;
        // 是否已完成布局
        public boolean laidOut;
        /**
         * Set when laying out the item produced view operations; applyItems reports such items in
         * optIndices the first time they are laid out.
         */
        public boolean hasOperations = false;
        /**
         * Operations kept back by dispatchLazyItem; applyItems enqueues them.
         */
        public List<UIViewOperationQueue.UIOperation> operations;

        public LazyItem(int tag, int index) {
            this.tag = tag;
            this.index = index;
        }
    }
}
