/*
 * Finds the first list item whose subtree contains the view named by tag. It then lays out items
 * from the start through that item, plus one viewport height of content below it. Finally it
 * queues a ScrollAnchorUpdateTask to apply the layout and scroll. It reads and writes shared
 * controller state: item tags, the reuse cache, tag groups and contentHeight. The scroll happens
 * only after the controller's layout runs.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.mmpviews.scroll.ScrollViewUtil;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.Vec3Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScrollIntoViewTask implements Runnable {
    public final MSCCustomScrollController controller;
    public final String tag;
    public final double ratio;


    public ScrollIntoViewTask(MSCCustomScrollController controller, String tag, double ratio) {
        this.controller = controller;
        this.tag = tag;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // id is overwritten by each findTargetTag result; the loop stops at the first positive
        // one.
        int idx = -1;
        int id = -1;
        ShadowNode contentNode = null;

        // find the first item whose subtree contains the target view
        for (int i = 0; i < controller.itemTags.size(); ++i) {
            ShadowNode node = controller.reactContext.getUIImplementation()
                    .resolveShadowNode(controller.itemTags.get(i));
            if (node != null) {
                id = ScrollViewUtil.findTargetTag(tag, node);
                if (id > 0) {
                    idx = i;
                    contentNode = node;
                    break;
                }
            }
        }

        // A negative id means the search did not locate the target, so nothing is laid out or
        // scrolled.
        if (id < 0) {
            return;
        }

        // The scroll node's layout width is used to render items, and its height is the viewport
        // added below the target.
        ReactShadowNodeImpl scrollNode = (MPLayoutShadowNode) controller.uiImplementation.resolveShadowNode(controller.parentTag);
        int contentWidth = (int) scrollNode.getLayoutWidth();
        Vec3Table out = new Vec3Table();
        int contentHeight = (int) scrollNode.getLayoutHeight();
        // A non-positive viewport height would make targetHeight equal the target's bottom, laying
        // out nothing past it; a relaxed height check skips this.
        if (!controller.heightCheckRelaxed && contentHeight <= 0) {
            controller.reactContext.getRuntimeDelegate()
                    .reportMessage("scrollViewHeight error dispatchCustomViewUpdatesWhenScrollIntoView");
            return;
        }

        MSCCustomScrollController.LaneCursor cursor = new MSCCustomScrollController.LaneCursor(0, 0);
        int[] columns = new int[controller.columnCount];
        List items = new ArrayList<>();
        int targetHeight = 0;
        // Items up to idx are always placed. After that, placing continues while the cursor is
        // below targetHeight. For example, a target ending at 800 with a 600 viewport keeps
        // placing items until the cursor reaches 1400.
        for (int i = 0; i < controller.itemTags.size() && (i <= idx || cursor.height < targetHeight); i++) {
            int tag = controller.itemTags.get(i);
            MSCCustomScrollController.CustomItem item = new MSCCustomScrollController.CustomItem(tag, i);
            controller.fillItemLayout(item);
            // Items already in the reuse cache take their size from their existing shadow node
            // instead of being rendered again.
            if (controller.reuseCache.containsKey(tag)) {
                ShadowNode shadowNode = controller.uiImplementation.resolveShadowNode(tag);
                item.width = (int) shadowNode.getLayoutWidth();
                item.height = (int) shadowNode.getLayoutHeight();
                item.measured = true;
            } else {
                controller.renderCustomItem(i, item, contentWidth, out, 2, null);
            }

            // Without optimizeMeasure, each item keeps a copy of its tag group's tags and its
            // reuse-cache entry.
            if (!controller.optimizeMeasure) {
                item.renderTags = new HashSet<>(controller.tagGroups.get(item.tag).tags);
                item.cachedReuseItem = controller.reuseCache.get(item.tag);
            }

            controller.placeItem(item, cursor, columns); // 摆放 item
            items.add(item); // 收集摆放结果
            // targetHeight is set once, from the cursor height right after the target item is
            // placed.
            if (i == idx) {
                targetHeight = cursor.height + contentHeight;
            }
        }

        // contentHeight covers only the items laid out here, not the whole list.
        controller.contentHeight = cursor.height;

        // sum the target view's Y offset up to the item's node
        ShadowNode node = controller.reactContext.getUIImplementation().resolveShadowNode(id);
        // offset sums getScreenY from the target view up to, but not including, the item's node;
        // if that node is never reached, the sum runs to the root.
        int offset = 0;
        while (node != null && node != contentNode) {
            offset += node.getScreenY();
            node = node.getParent();
        }
        // The scroll offset adds measureItemRange over items 0 to idx to the view's offset within
        // its item.
        int edgeInsets = offset + controller.measureItemRange(0, idx, items);
        controller.clearEdgeInsets(items);
        // Scrolling is deferred until after layout so the queued task applies these items first.
        controller.runAfterLayout(new ScrollAnchorUpdateTask(this, items, edgeInsets, idx, offset));
    }
}
