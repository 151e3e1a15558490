/*
 * Tracks which scroll-views use the custom layout type and keeps one MSCCustomScrollController per
 * such view, keyed by react tag. registerView creates controllers, and update and append edit each
 * controller's childTags. refreshAll later flattens those children into item tags, diffs them
 * against the controller's itemTags, and dispatches removals, insertions and updates. Change
 * notifications for child nodes are routed to the controller that owns the tag, which marks it
 * dirty. Most public entry points return early when the runtime disables custom lists, and three
 * feature switches are read once and cached in Boolean fields.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.scroll.MPScrollShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler2;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.ChildPosition;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ViewIdStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义 scroll-view 管理器
 * 负责协调 MSCCustomScrollController 的创建、缓存和 item 一致性维护
 */
public class CustomScrollManager {

    public ReactContext reactContext;
    public NativeViewHierarchyManager viewHierarchyManager;
    /**
     * Only the presence of a key matters; registerView always stores true, so hasController tests
     * the key rather than the value.
     */
    public SparseBooleanArray customViewFlags;
    /**
     * Filled together with customViewFlags in registerView; removeController clears both for a
     * tag.
     */
    public SparseArray<MSCCustomScrollController> scrollControllers;
    /**
     * Tags whose props had isInLazyScroll set true; removeController does not remove entries from
     * this set.
     */
    public Set<Integer> lazyScrollTags = new HashSet<>();
    @NonNull
    public RenderOnlineTracer performanceMonitor;

    public boolean sectionsEnabled = true;

    public volatile boolean pendingUpdate = false;

    /**
     * 缓存的 sticky header 配置状态
     * null 表示未初始化，true/false 表示已缓存的值
     */
    public Boolean cachedStickyEnabled = null;

    /**
     * 缓存的 grid section 配置状态
     * null 表示未初始化，true/false 表示已缓存的值
     */
    public Boolean cachedGridSectionEnabled = null;

    /**
     * 缓存的 custom list 开关状态
     * null 表示未初始化，true/false 表示已缓存的值
     */
    public Boolean cachedCustomListEnabled = null;

    public boolean hasPendingChanges = false;

    public boolean destroyed = false;

    /**
     * viewHierarchyManager stays null here and is built on the first getViewHierarchyManager call.
     */
    public CustomScrollManager(ReactContext reactContext, RenderOnlineTracer renderPerformanceMonitor) {
        this.reactContext = reactContext;
        customViewFlags = new SparseBooleanArray();
        scrollControllers = new SparseArray<>();
        performanceMonitor = renderPerformanceMonitor;
    }

    /**
     * 检查小程序是否支持自定义 list
     *
     * @return true 表示支持自定义 list
     */
    public final boolean isCustomListAvailable() {
        // Queried on every call rather than cached, so each public entry point sees the runtime's
        // current setting.
        return reactContext.getRuntimeDelegate().enableCustomList();
    }

    public NativeViewHierarchyManager getViewHierarchyManager() {
        // The lazy creation below has no locking, so confining callers to the UI thread is what
        // keeps a single instance.
        UiThreadUtil.assertOnUiThread();
        if (viewHierarchyManager == null) {
            viewHierarchyManager = new NativeViewHierarchyManager(
                    reactContext.getUIImplementation().getViewManagerRegistry(),
                    performanceMonitor
            );
        }

        return viewHierarchyManager;
    }

    /**
     * 检查指定的 tag 是否是自定义 scroll-view
     *
     * @param reactTag 组件 tag
     * @return true 表示是自定义 scroll-view
     */
    public boolean hasController(int reactTag) {
        // 注意: SparseBooleanArray的指定key未设置值时value为false
        // 因此需要判断key是否存在
        return customViewFlags.indexOfKey(reactTag) >= 0;
    }

    /**
     * 根据子节点的 tag 查找其所属的父滚动视图控制器
     *
     * @param reactTag 子节点的 react tag
     * @return 找到的控制器，未找到返回 null
     */
    public MSCCustomScrollController findControllerByChild(int reactTag) {
        // SparseArray iterates in ascending key order, and the first controller that claims the
        // tag wins, so a tag held by two controllers resolves to the one with the lower
        // scroll-view tag.
        for (int i = 0; i < scrollControllers.size(); i++) {
            MSCCustomScrollController controller = scrollControllers.valueAt(i);
            if (controller.containsOpTag(reactTag)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * 判断指定的组件是否处于懒加载滚动中
     *
     * @param reactTag 组件 ID
     * @return 注册时是否带有 isInLazyScroll 属性
     */
    public boolean isLazyScroll(int reactTag) {
        return lazyScrollTags.contains(reactTag);
    }

    /**
     * 获取指定组件的自定义控制器
     *
     * @param reactTag 组件 ID
     * @return MSCCustomScrollController 或 null
     */
    public MSCCustomScrollController getController(int reactTag) {
        return scrollControllers.get(reactTag);
    }

    /**
     * 获取当前管理的自定义滚动视图控制器数量
     *
     * @return 控制器数量
     */
    public int getControllerCount() {
        return scrollControllers.size();
    }

    /**
     * 移除指定 tag 的控制器
     *
     * @param reactTag 组件 ID
     */
    public void removeController(int reactTag) {
        // The flag is cleared even when no controller is stored, so hasController turns false
        // either way; the controller's cache is reset before the entry is dropped.
        customViewFlags.delete(reactTag);
        MSCCustomScrollController controller = scrollControllers.get(reactTag);
        if (controller != null) {
            controller.resetCache();
            scrollControllers.delete(reactTag);
        }
    }

    /**
     * 刷新所有控制器：同步子节点后分发更新
     */
    public void refreshAll() {
        if (!isCustomListAvailable()) {
            return;
        }
        // Read once before the loop so every controller dispatches against the same dirty state,
        // even if a refresh step below changes it.
        boolean shadowTreeDirty = reactContext.getUIImplementation().isShadowTreeDirty();
        for (int i = 0; i < scrollControllers.size(); i++) {
            MSCCustomScrollController controller = scrollControllers.valueAt(i);

            // Layout mode and visible tags are refreshed first, then refreshChildren reconciles
            // the items, and updates are dispatched only after that reconciliation.
            controller.refreshLayoutModeNow();
            controller.refreshVisibleTags();
            refreshChildren(controller.parentTag);

            controller.dispatchUpdatesFor(shadowTreeDirty);
        }
    }

    /**
     * 通知子节点变更，标记其所属控制器
     *
     * @param childReactTag 子节点的 reactTag
     * @param isItem        是否为 item 节点
     */
    public void notifyItemLocalChanged(int childReactTag, boolean isItem) {
        if (!isCustomListAvailable()) {
            return;
        }

        // The direct dirty marking runs only while the runtime has not disabled the item-type fix;
        // the loop further down still offers the tag to the controllers in both cases.
        if (isItem && !reactContext.getRuntimeDelegate().disableItemTypeNPEFix()) {
            // 如果本身就是自定义 scroll-view，直接标记刷新
            if (hasController(childReactTag)) {
                getController(childReactTag).markDirty();
            } else {
                // 虚拟节点：找到包含它的控制器并标记刷新
                if (reactContext.getUIImplementation().resolveShadowNode(childReactTag) instanceof MSCVirtualShadowNode) {
                    for (int i = 0; i < scrollControllers.size(); i++) {
                        MSCCustomScrollController controller = scrollControllers.valueAt(i);
                        if (controller.containsStickyTag(childReactTag)) {
                            controller.markDirty();
                            break;
                        }
                    }
                }
            }
        }

        // A true result from markTagDirty means that controller claimed the tag, so no later
        // controller is asked; the second argument is true for non-item nodes.
        for (int i = 0; i < scrollControllers.size(); i++) {
            MSCCustomScrollController controller = scrollControllers.valueAt(i);
            if (controller.markTagDirty(childReactTag, !isItem)) {
                return;
            }
        }
    }

    /**
     * 批量通知子节点变更
     *
     * @param childReactTags 子节点的 reactTag 列表
     */
    public void notifyItemsLocalChanged(List<Integer> childReactTags) {
        if (!isCustomListAvailable()) {
            return;
        }
        // Each tag goes through markTagDirty with false, and it skips the virtual-node and
        // own-controller checks that the single-tag method runs.
        for (Integer childReactTag : childReactTags) {
            int reactTag = childReactTag;
            for (int i = 0; i < scrollControllers.size(); i++) {
                if (scrollControllers.valueAt(i).markTagDirty(reactTag, false)) {
                    break;
                }
            }
        }
    }

    /**
     * 展开 scroll-view 的直接子节点，收集所有 item 的 tag
     */
    public final List<Integer> collectChildTags(List<Integer> childTags, MSCCustomScrollController controller) {
        // The result keeps the order of childTags, with sections flattened depth-first; children
        // without a resolvable shadow node are dropped.
        List<Integer> itemTags = new ArrayList<>();

        //遍历 item，展开每个 item 找到所有的 leaf-view

        // 不包含 refresher
        for (int i = 0; i < childTags.size(); i++) {
            int reactTag = childTags.get(i);

            // Only the first child is tested for a refresher, so a refresher anywhere else would
            // be collected as an ordinary item.
            if (i == 0) {
                // refresher 只会出现在第一个位置
                ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(reactTag);
                if (shadowNode != null && "refresher".equals(shadowNode.getTagName())) {
                    continue;
                }
            }

            ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(reactTag);
            if (shadowNode == null) {
                continue;
            }
            // 递归展开 Section 节点
            collectLeafTags(shadowNode, itemTags, controller);
        }

        return itemTags;
    }

    /**
     * 对比控制器缓存的 itemTags 与当前展开后的 item 列表，移除失效项并插入新增项
     *
     * @param reactTag scroll-view 节点 ID
     */
    public final void refreshChildren(int reactTag) {
        // currentItems is the controller's own itemTags list, so the removals and insertions
        // dispatched below act on the same list that the diff read.
        MSCCustomScrollController controller = getController(reactTag);
        List<Integer> currentItems = getController(reactTag).itemTags;
        List<Integer> allItems = collectChildTags(controller.childTags, controller);

        // 简单实现方案
        // 检查子 view 的删除
        List<Integer> removedIndexes = new ArrayList<>();
        // 找到差异 tag，在下一步 refresh 做 view 的回收
        List<Integer> viewRemovedTagList = new ArrayList<>();

        // 检查新增的 tag
        List<ChildPosition> insertedItems = new ArrayList<>();

        // The two-pointer diff walks the old list, removing each entry that does not match the
        // next expected new tag. For example, old [1,3] and new [1,2,3]: 1 matches, 3 is not 2 so
        // index 1 is removed, and then 2 is inserted at 1 and 3 at 2.
        int n = 0, m = 0;
        while (n < currentItems.size() && m < allItems.size()) {
            int currentItem = currentItems.get(n);
            int newItem = allItems.get(m);
            if (currentItem != newItem) {
                removedIndexes.add(n);
                viewRemovedTagList.add(currentItem);
            } else {
                m++;
            }
            n++;
        }

        while (n < currentItems.size()) {
            // remove old
            removedIndexes.add(n);
            viewRemovedTagList.add(currentItems.get(n));
            n++;
        }

        while (m < allItems.size()) {
            int reactTag1 = allItems.get(m);
            // insert new
            insertedItems.add(new ChildPosition(reactTag1, m));
            // remove inserted tags
            if (viewRemovedTagList.contains(reactTag1)) {
                viewRemovedTagList.remove((Integer) reactTag1);
            }
            m++;
        }

        // Removals go from the highest index down so that earlier removals do not shift indexes
        // still pending. Out-of-range indexes are logged and skipped, and the flag is true only
        // for tags missing from the new list.
        for (int i = removedIndexes.size() - 1; i >= 0; i--) {
            int indexToRemove = removedIndexes.get(i);
            if (indexToRemove < 0) {
                ReporterLogger.log("indexToRemove < 0");
                continue;
            }
            if (indexToRemove >= controller.itemTags.size()) {
                ReporterLogger.log("indexToRemove > last");
                continue;
            }
            int reactTag1 = currentItems.get(indexToRemove);
            controller.dispatchUpdates(indexToRemove, viewRemovedTagList.contains(reactTag1));
        }
        // The kept items are exactly allItems before the first insert position, so inserting in
        // ascending index order builds the new list in order.
        for (ChildPosition childPosition : insertedItems) {
            controller.onChildInserted(reactTag, childPosition.index, childPosition.tag);
        }

        // 页面开关打开时刷新布局模式
        if (MSCRenderPageConfig.isLayoutModeRefreshEnabled(reactContext.getRuntimeDelegate().getPageId(),
                reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath())) {
            controller.refreshLayoutMode();
        }
    }

    /**
     * 注册 scroll-view 组件到控制器管理
     * 如果是自定义布局模式的 scroll-view，创建对应的控制器
     *
     * @param reactTag  组件 ID
     * @param className 组件类名
     * @param props     组件属性
     */
    public void registerView(int reactTag, String className, ReadableMap props) {
        if (!isCustomListAvailable()) {
            return;
        }
        // Lazy-scroll tags are recorded even for scroll-views that are not the custom type.
        if (isInLazyScroll(props)) {
            lazyScrollTags.add(reactTag);
        }

        // 检查是否是自定义 scroll-view
        if (isCustomScrollView(className, props)) {
            customViewFlags.put(reactTag, true);
            // Registering the same tag again replaces the stored controller; the sticky setting is
            // passed from the cached value.
            scrollControllers.put(reactTag, new MSCCustomScrollController(reactContext, reactTag, isStickyEnabled(), performanceMonitor));
        }
    }

    /**
     * Returns false when custom lists are off or the tag has no controller, and true otherwise,
     * even when every array is null or empty.
     */
    public boolean update(int tag, @Nullable ReadableArray removeFrom, @Nullable ReadableArray removeTags,
                          @Nullable ReadableArray addTags, @Nullable ReadableArray addToPosition,
                          @Nullable ReadableArray addFrom) {

        if (!isCustomListAvailable()) {
            return false;
        }
        if (!hasController(tag)) {
            return false;
        }

        MSCCustomScrollController controller = getController(tag);

        // 处理删除操作
        if (addFrom != null && addFrom.size() > 0) {
            // Indexes are removed in the order given, so each later index refers to the list after
            // earlier removals; for example, [0,0] removes the first two entries. An out-of-range
            // index makes ArrayList.remove throw.
            for (int i = 0; i < addFrom.size(); i++) {
                int removeIndex = addFrom.getInt(i);
                // 直接从 childTags 中移除指定索引的项目
                controller.childTags.remove(removeIndex);
            }
        }

        // 处理添加操作
        if (addTags != null && addToPosition != null && addTags.size() == addToPosition.size()) {
            for (int i = 0; i < addTags.size(); i++) {
                int reactTag = addTags.getInt(i);
                int addIndex = addToPosition.getInt(i);

                // 直接在 childTags 中插入项目
                controller.childTags.add(addIndex, reactTag);
            }
        }

        return true;
    }

    /**
     * 处理 scroll-view 的 append 操作
     * 将新添加的子节点追加到控制器的 childTags 末尾
     *
     * @param tag      scroll-view 节点的 reactTag
     * @param newItems 新添加的子节点 reactTag 数组
     */
    public boolean append(int tag, ReadableArray newItems) {
        if (!isCustomListAvailable()) {
            return false;
        }
        if (!hasController(tag)) {
            return false;
        }

        MSCCustomScrollController controller = getController(tag);

        // 将新的子节点追加到 childTags 末尾
        for (int i = 0; i < newItems.size(); i++) {
            int newReactTag = newItems.getInt(i);
            // A refresher in the first position is still appended to childTags, but its tag is
            // also sent through updateProps on the scroll-view as a one-element array.
            // collectChildTags later leaves it out of the items.
            if (i == 0) {
                // refresher 只会出现在第一个位置
                ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(newReactTag);
                if (shadowNode != null && "refresher".equals(shadowNode.getTagName())) {
                    JSONArray tags = new JSONArray();
                    tags.put(newReactTag);
                    reactContext.getUIImplementation().updateProps(tag, new MSCReadableArray(tags));
                }
            }
            controller.childTags.add(newReactTag);
        }
        return true;
    }

    /**
     * 递归收集节点的所有叶子节点
     * 如果是 grid/list 节点，收集其直接子节点
     * 如果是Section节点，递归收集其子节点
     * 否则直接添加到列表
     */
    public final void collectLeafTags(ShadowNode shadowNode, List<Integer> outputTags, MSCCustomScrollController controller) {
        // A grid or list node adds only its direct children, not itself and not deeper
        // descendants.
        if ("MSCGridView".equals(shadowNode.getViewClass()) ||
                "MSCListView".equals(shadowNode.getViewClass())) {
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                ShadowNode childNode = shadowNode.getChildAt(i);
                outputTags.add(childNode.getReactTag());
            }
            // 开关打开时，标记 grid/list 节点并直接计算、更新其布局
            if (isGridSectionEnabled()) {
                if (shadowNode instanceof MSCScrollGridShadowNode
                        || ((shadowNode instanceof MSCScrollListShadowNode) && isCustomListEnabled())) {
                    shadowNode.setClipped(true);
                    int tag = controller.uiImplementation.resolveNativeTag(shadowNode);
                    ArrayList<ViewIdStore.Entry> list = new ArrayList<>();
                    JSONObject node = shadowNode.getProps();
                    controller.uiImplementation.updateLayout(
                            0, shadowNode, tag,
                            node, true, list);
                }
            }
        } else if ("MSCStickySection".equals(shadowNode.getViewClass())) {
            // 如果是 Section 节点，递归处理所有子节点
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                ShadowNode childNode = shadowNode.getChildAt(i);
                collectLeafTags(childNode, outputTags, controller);
            }
        } else {
            // 如果不是 Section 节点，添加 react tag
            outputTags.add(shadowNode.getReactTag());
        }
    }

    /**
     * 判断是否为自定义 scroll-view
     * <scroll-view type="custom">
     *
     * @param className 组件类名
     * @param props     组件属性
     * @return true 表示是自定义布局的 scroll-view
     */
    public final boolean isCustomScrollView(String className, ReadableMap props) {
        // Only the exact MSCScrollView class with the type string custom qualifies; a missing type
        // key yields false.
        return "MSCScrollView".equals(className) &&
                props.hasKey("type") &&
                "custom".equals(props.getString("type"));
    }

    public final boolean isInLazyScroll(ReadableMap props) {
        // A missing key yields false instead of reading the prop.
        return props.hasKey("isInLazyScroll") && props.getBoolean("isInLazyScroll");
    }

    /**
     * 检查是否支持 stickyheader 功能，结果会被缓存
     *
     * @return true 表示支持
     */
    public final boolean isStickyEnabled() {
        // The first call fixes the value for this manager's lifetime.
        if (cachedStickyEnabled == null) {
            cachedStickyEnabled = StickyHeaderHandler2.isReactStickyEnabled(reactContext);
        }
        return cachedStickyEnabled;
    }

    /**
     * 根据滚动容器 tag 查找对应的 ShadowNode 并绑定滚动控制器
     */
    public void bindShadowController(int controllerTag) {
        MSCCustomScrollController controller =
                getController(controllerTag);
        // Does nothing when no controller is registered or when the resolved node is not an
        // MPScrollShadowNode.
        if (controller != null) {
            ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(controllerTag);
            if (node instanceof MPScrollShadowNode) {
                ((MPScrollShadowNode) node).setCustomScrollController(controller);
            }
        }
    }

    /**
     * 检查是否支持分组sticky功能，需先支持 stickyheader
     *
     * @return true 表示支持分组sticky
     */
    public final boolean isGridSectionEnabled() {
        // Sticky being off short-circuits before the cache, leaving cachedGridSectionEnabled null.
        // Otherwise both the grid section and grid clip switches must be true, with each
        // defaulting to false.
        if (!isStickyEnabled()) {
            return false;
        }
        if (cachedGridSectionEnabled == null) {
            cachedGridSectionEnabled = MSCRenderPageConfig.getBooleanConfig(reactContext, false, GridSectionChecker.getInstance()) &&
                    MSCRenderPageConfig.getBooleanConfig(reactContext, false, GridClipChecker.getInstance());
        }
        return cachedGridSectionEnabled;
    }

    /**
     * 检查是否支持 customList 功能，结果会被缓存
     *
     * @return true 表示支持，默认不支持
     */
    public final boolean isCustomListEnabled() {
        if (cachedCustomListEnabled == null) {
            // Defaults to false when the page switch gives no value; the first result is kept.
            cachedCustomListEnabled = MSCRenderPageConfig.getBooleanConfig(reactContext, false, CustomListChecker.getInstance());
        }
        return cachedCustomListEnabled;
    }
}
