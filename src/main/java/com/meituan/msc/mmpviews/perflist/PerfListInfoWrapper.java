/*
 * Holds per-key lists of list-item settings and a cache of PerfListView instances built ahead of
 * time for single items. Lists go in through putItems and come back through getItems, hasItems and
 * hasItemsFor, backed by a concurrent map that rejects null keys. Views flow from prerender, which
 * builds at most one per item, to obtainView, which hands that view out (or a new one), applies
 * props and leaves a null slot behind. Both view paths lock on viewCache, and PerfListItemInfo's
 * equals and hashCode decide which slot an item hits.
 */
package com.meituan.msc.mmpviews.perflist;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.utils.ObjectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 列表项信息配置，并缓存预先创建的 PerfListView
 */
public class PerfListInfoWrapper {
    /**
     * Redirect read by every PatchProxy check in the outer class; PerfListItemInfo hides it with
     * its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String keys for list and item settings; none of them is read inside this class.
     */
    public static final String layoutTypeKey = "layoutType";
    public static final String scrollTypeKey = "scrollType";
    public static final String scrollXKey = "scrollX";
    public static final String scrollYKey = "scrollY";
    public static final String columnCountKey = "columnCount";
    public static final String columnGapKey = "columnGap";
    public static final String rowGapKey = "rowGap";
    public static final String sectionLeftGapKey = "sectionLeftGap";
    public static final String sectionRightGapKey = "sectionRightGap";
    public static final String sectionHeaderLeftGapKey = "sectionHeaderLeftGap";
    public static final String sectionHeaderRightGapKey = "sectionHeaderRightGap";
    public static final String enableItemPrerenderKey = "enableItemPrerender";
    /**
     * Holds null, so passing it to getItems gives null, while putItems or hasItemsFor with it
     * throw NullPointerException from ConcurrentHashMap.
     */
    public static final String nullKey = null;
    public static final String scrollYTypeKey = "scroll-y";
    public static final int valueZeroAlt = 0;
    public static final int valueZero = 0;
    public static final int valueOne = 1;
    public static final String renderItemKey = "renderItem";
    public static final String listKey = "list";
    /**
     * Maps a key to its item list; putItems stores the caller's list object itself, so later
     * changes to that list show through getItems.
     */
    public Map<String, List<PerfListItemInfo>> itemsByKey;
    /**
     * Plain HashMap guarded by locking on itself in prerender and obtainView; an item mapped to
     * null means its view was already handed out.
     */
    public Map<PerfListItemInfo, PerfListView> viewCache;

    public PerfListInfoWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4482839)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4482839);
            return;
        }
        itemsByKey = new ConcurrentHashMap<>();
        viewCache = new HashMap<>();
    }

    public void putItems(String key, List<PerfListItemInfo> items) {
        if (PatchProxy.isSupport(new Object[]{key, items}, this, changeQuickRedirect, 7158655)) {
            PatchProxy.accessDispatch(new Object[]{key, items}, this, changeQuickRedirect, 7158655);
            return;
        }
        // A null list is stored as an empty one, so getItems on a stored key gives an empty list,
        // not null.
        if (items == null) {
            items = new ArrayList<>();
        }
        itemsByKey.put(key, items);
    }

    public void prerender(Context context, PerfListItemInfo item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, 9148395)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, 9148395);
            return;
        }
        synchronized (viewCache) {
            // containsKey is true even for a null entry. After obtainView has consumed an item's
            // view, prerender builds nothing more for it, and each later obtainView creates a
            // fresh view.
            if (viewCache.containsKey(item)) {
                return;
            }
            viewCache.put(item, createView(context, item));
        }
    }

    /**
     * Returns the prebuilt view for item if one is cached, otherwise a new one. In both cases it
     * applies the props in items and turns off overscroll.
     */
    public PerfListView obtainView(MSCContext context, PerfListItemInfo item, PropsMap items) {
        if (PatchProxy.isSupport(new Object[]{context, item, items}, this, changeQuickRedirect, 11000871)) {
            return (PerfListView) PatchProxy.accessDispatch(new Object[]{context, item, items}, this, changeQuickRedirect, 11000871);
        }
        synchronized (viewCache) {
            PerfListView view = viewCache.get(item);
            if (view == null) {
                view = createView(context, item);
            }
            view.applyProps(context, items);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Leaves a null entry instead of removing the key, so a cached view is never returned
            // twice and prerender treats the item as done.
            viewCache.put(item, null);
            return view;
        }
    }

    /**
     * Only place views are constructed; prerender and obtainView both call it while holding the
     * viewCache lock.
     */
    public final PerfListView createView(Context context, PerfListItemInfo item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, 9134217)) {
            return (PerfListView) PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, 9134217);
        }
        return new PerfListView(context, item);
    }

    public List<PerfListItemInfo> getItems(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10852164)) {
            return (List<PerfListItemInfo>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10852164);
        }

        // Checks for null before calling get, since ConcurrentHashMap does not accept a null key;
        // an unknown key also gives null.
        return key == null ? null : itemsByKey.get(key);
    }

    public boolean hasItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5564761)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5564761);
        }

        // True once any key has been put, even if every stored list is empty.
        return !itemsByKey.isEmpty();
    }

    public boolean hasItemsFor(String viewId) {
        if (PatchProxy.isSupport(new Object[]{viewId}, this, changeQuickRedirect, 12903629)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{viewId}, this, changeQuickRedirect, 12903629);
        }

        // True only for a key whose list holds at least one item; a key stored with a null or
        // empty list gives false.
        return itemsByKey.containsKey(viewId) && (itemsByKey.get(viewId)).size() > 0;
    }

    /**
     * Settings for one list item, used as the viewCache key; its public fields must not change
     * while it is cached, or lookups stop finding its view.
     */
    public static class PerfListItemInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String source;
        public int position;
        public String label;
        public Integer columnCountValue;
        public Integer columnGapValue;
        public Integer rowGapValue;
        public Integer sectionLeftGapValue;
        public Boolean sectionRightGapValue;
        public Integer sectionHeaderRightGapValue;
        public Integer sectionHeaderLeftGapValue;
        public Boolean prerenderEnabled;
        public String key;

        /**
         * Sets only key; every other field stays null, and position stays 0.
         */
        public PerfListItemInfo(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 747618)) {
                PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 747618);
                return;
            }
            this.key = key;
        }

        public PerfListItemInfo() {
        }

        /* 两个开关都为 null 时为 true；prerenderEnabled 为 false 时，仅 sectionRightGapValue 为 true 才返回 false */
        public boolean isEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15279259)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15279259);
            }

            // Example: prerenderEnabled null gives false for any non-null sectionRightGapValue,
            // even false; prerenderEnabled true always gives true.
            return prerenderEnabled != null ? (prerenderEnabled || sectionRightGapValue == null || !sectionRightGapValue) : sectionRightGapValue == null;
        }

        /* 第一个与 isEnabled() 相同；第二个取第一个所依据的开关，null 视为 true */
        public Pair<Boolean, Boolean> getFlagPair() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 219610)) {
                return (Pair<Boolean, Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 219610);
            }

            // Repeats the expression in isEnabled, so the two must be changed together.
            final boolean oneFirst = prerenderEnabled != null ? (prerenderEnabled || sectionRightGapValue == null || !sectionRightGapValue) : sectionRightGapValue == null;
            // Example: prerenderEnabled false with sectionRightGapValue null gives (true, false);
            // prerenderEnabled null with sectionRightGapValue true gives (false, true).
            return new Pair<>(oneFirst, oneFirst ? (prerenderEnabled == null || prerenderEnabled) : (sectionRightGapValue == null || sectionRightGapValue));
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 4980318)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 4980318);
            }
            if (this == o) return true;
            // Compares exact classes, so an instance of a subclass never equals a plain
            // PerfListItemInfo.
            if (o == null || getClass() != o.getClass()) return false;
            PerfListItemInfo item = (PerfListItemInfo) o;
            return position == item.position &&
                    ObjectUtils.equalsSafe(key, item.key) &&
                    ObjectUtils.equalsSafe(label, item.label) &&
                    ObjectUtils.equalsSafe(source, item.source) &&
                    ObjectUtils.equalsSafe(columnCountValue, item.columnCountValue) &&
                    ObjectUtils.equalsSafe(columnGapValue, item.columnGapValue) &&
                    ObjectUtils.equalsSafe(rowGapValue, item.rowGapValue) &&
                    ObjectUtils.equalsSafe(sectionHeaderLeftGapValue, item.sectionHeaderLeftGapValue) &&
                    ObjectUtils.equalsSafe(sectionHeaderRightGapValue, item.sectionHeaderRightGapValue) &&
                    ObjectUtils.equalsSafe(sectionLeftGapValue, item.sectionLeftGapValue) &&
                    ObjectUtils.equalsSafe(sectionRightGapValue, item.sectionRightGapValue) &&
                    ObjectUtils.equalsSafe(prerenderEnabled, item.prerenderEnabled);
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4309894)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4309894);
            }

            // Hashes a subset of the fields that equals compares, so equal items still share a
            // hash. Items that differ only in rowGapValue or in the section gaps other than
            // sectionRightGapValue collide.
            return ObjectUtils.hashAll(key, label, source, position, columnCountValue,
                    columnGapValue, sectionRightGapValue, prerenderEnabled);
        }
    }
}
