package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.graphics.Rect;

import com.meituan.msc.common.support.java.util.function.BiAction;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The grid groups of a multi-column list in the grouped strategy. Each placed item of a grid
 * (inGrid, under gridTag) is kept in its group, in the section of its column, by its index; placing
 * an item again replaces it. The controller copies the tracker after each data pass for the
 * decoration, which draws a group over its first to last item. Any inserted or removed item marks
 * the groups changed until isChanged is asked.
 */
public class ItemTracker {
    public final Map<Integer, ItemVisitor> groups = new LinkedHashMap<>();
    public int columnCount = 1;
    public boolean changed;

    public void onItemInserted(ShadowNode child, int index) {
        changed = true;
    }

    public void onItemRemoved(int tag) {
        changed = true;
        if (groups.remove(tag) != null) {
            return;
        }
        for (ItemVisitor group : groups.values()) {
            for (Section section : group.sections) {
                section.remove(tag);
            }
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void track(CustomItem item) {
        if (!item.inGrid) {
            return;
        }
        ItemVisitor group = groups.get(item.gridTag);
        if (group == null) {
            group = new ItemVisitor(item.gridTag);
            group.setSpanCount(columnCount);
            groups.put(item.gridTag, group);
            changed = true;
        }
        group.section(item.column).items.put(item.index, item);
    }

    public boolean isChanged() {
        boolean result = changed;
        changed = false;
        return result;
    }

    public List<Integer> getGridTags() {
        return new ArrayList<>(groups.keySet());
    }

    /**
     * Hands each group with its tag to the action, which sets its span count and padding from the
     * group's node.
     */
    public void refreshBounds(BiAction<Integer, ItemVisitor> action) {
        for (Map.Entry<Integer, ItemVisitor> entry : groups.entrySet()) {
            action.accept(entry.getKey(), entry.getValue());
        }
    }

    public ItemTracker snapshot() {
        ItemTracker copy = new ItemTracker();
        copy.columnCount = columnCount;
        for (Map.Entry<Integer, ItemVisitor> entry : groups.entrySet()) {
            copy.groups.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }

    public void visit(ValueConsumer<ItemVisitor> consumer) {
        for (ItemVisitor group : groups.values()) {
            consumer.accept(group);
        }
    }

    public CustomItem findItem(int tag) {
        for (ItemVisitor group : groups.values()) {
            for (Section section : group.sections) {
                for (CustomItem item : section.items.values()) {
                    if (item.tag == tag) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One grid group: its span count, padding and a section per column.
     */
    public static class ItemVisitor {
        public final int tag;
        public int spanCount = 1;
        public Rect groupPadding;
        public MSCScrollGridShadowNode.GridLayoutState gridState;
        public final List<Section> sections = new ArrayList<>();

        public ItemVisitor(int tag) {
            this.tag = tag;
        }

        /**
         * Sections are added up to the span count; a smaller count keeps the sections already held.
         */
        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            while (sections.size() < spanCount) {
                sections.add(new Section());
            }
        }

        public void setGroupPadding(Rect groupPadding) {
            this.groupPadding = groupPadding;
        }

        public MSCScrollGridShadowNode.GridLayoutState getGridState() {
            return gridState;
        }

        public Section section(int column) {
            while (sections.size() <= column) {
                sections.add(new Section());
            }
            return sections.get(column);
        }

        public CustomItem getFirstItem() {
            CustomItem first = null;
            for (Section section : sections) {
                if (!section.items.isEmpty()) {
                    CustomItem item = section.items.firstEntry().getValue();
                    if (first == null || item.index < first.index) {
                        first = item;
                    }
                }
            }
            return first;
        }

        public CustomItem getLastItem() {
            CustomItem last = null;
            for (Section section : sections) {
                if (!section.items.isEmpty()) {
                    CustomItem item = section.items.lastEntry().getValue();
                    if (last == null || item.index > last.index) {
                        last = item;
                    }
                }
            }
            return last;
        }

        public ItemVisitor copy() {
            ItemVisitor copy = new ItemVisitor(tag);
            copy.spanCount = spanCount;
            copy.groupPadding = groupPadding;
            copy.gridState = gridState;
            for (Section section : sections) {
                Section sectionCopy = new Section();
                sectionCopy.items.putAll(section.items);
                copy.sections.add(sectionCopy);
            }
            return copy;
        }
    }

    /**
     * The items of one column of a group, by index.
     */
    public static class Section {
        public final TreeMap<Integer, CustomItem> items = new TreeMap<>();

        public CustomItem getItem(int index) {
            return items.get(index);
        }

        /**
         * The tallest sticky header of the column, 0 without one.
         */
        public int getStickyHeight() {
            int height = 0;
            for (CustomItem item : items.values()) {
                if (item.stickyHeader) {
                    height = Math.max(height, item.height);
                }
            }
            return height;
        }

        public void remove(int tag) {
            for (Map.Entry<Integer, CustomItem> entry : items.entrySet()) {
                if (entry.getValue().tag == tag) {
                    items.remove(entry.getKey());
                    return;
                }
            }
        }
    }
}
