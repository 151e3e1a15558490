/*
 * Models a filter applied over a range from start to end on a layer, given either as a type code
 * or as a GPUImageFilter subclass. resolveType turns GPUImageFilterType1, 2 or 3 into TYPE_FIRST,
 * TYPE_SECOND or TYPE_THIRD. sortByStart reorders a caller's list in place by start. The interval
 * predicates compare two items' ranges using only start and end, so layer, type and filterClass
 * play no part in them.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterType1;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterType2;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterType3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class VideoFilterItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1L;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;


    public int start;
    public int end;
    public int layer;
    /**
     * Starts at 0, which matches none of the TYPE_ constants until it is set or resolveType
     * assigns one.
     */
    public int type;
    /**
     * When this is GPUImageFilterType1, 2 or 3, resolveType replaces it with null and records the
     * matching type code.
     */
    public Class<? extends GPUImageFilter> filterClass;

    // 按 start 从小到大对列表原地排序
    public static void sortByStart(List<VideoFilterItem> filterItems) {
        Object[] args = {filterItems};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10607451)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10607451);
            return;
        }
        // This is a selection sort. Each pass scans the remaining items for the smallest start,
        // moves it to sortList and removes it from filterItems, so n items cost about n²/2
        // comparisons.
        List<VideoFilterItem> sortList = new LinkedList<>();
        while (filterItems.size() > 0) {
            VideoFilterItem minStart = filterItems.get(0);
            for (int i = 1; i < filterItems.size(); i++) {
                // The strict less-than keeps the earliest of equal starts, so ties keep their
                // order. For example, starts [5, 2a, 2b] become [2a, 2b, 5].
                if (filterItems.get(i).start < minStart.start) {
                    minStart = filterItems.get(i);
                }
            }
            sortList.add(minStart);
            // remove(Object) relies on equals, which this class does not override, so it drops the
            // first occurrence of this exact reference.
            filterItems.remove(minStart);
        }
        // Refilling the caller's own list keeps its identity, and an empty list passes through
        // unchanged. The list must support remove, clear and addAll.
        filterItems.clear();
        filterItems.addAll(sortList);
        sortList.clear();
    }

    /**
     * Any other filterClass, null included, leaves both fields alone and returns the stored type.
     * A second call is harmless, because it sees filterClass null and returns the type set by the
     * first.
     */
    public int resolveType() {

        // 将以滤镜类表示的类型转换为 type，并清空 filterClass
        if (filterClass == GPUImageFilterType1.class) {
            filterClass = null;
            type = TYPE_FIRST;
        } else if (filterClass == GPUImageFilterType2.class) {
            filterClass = null;
            type = TYPE_SECOND;
        } else if (filterClass == GPUImageFilterType3.class) {
            filterClass = null;
            type = TYPE_THIRD;
        }
        return type;
    }

    // 当前区间包含传入区间（至少一端严格超出）
    public boolean isOverlapping(VideoFilterItem videoFilterItem) {
        Object[] args = {videoFilterItem};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7040680)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7040680);
        }
        // Identical ranges are excluded. For example, [0,10] against [2,10] is true, against
        // [0,10] is false (that case belongs to isSameRange), and against [2,12] is false.
        if ((start < videoFilterItem.start && end > videoFilterItem.end) ||
                (start == videoFilterItem.start && end > videoFilterItem.end) ||
                (start < videoFilterItem.start && end == videoFilterItem.end)
        ) {
            return true;
        } else {
            return false;
        }
    }

    // 当前区间被传入区间包含（至少一端严格在内）
    public boolean isOverlappingBy(VideoFilterItem videoFilterItem) {
        Object[] args = {videoFilterItem};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13582936)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13582936);
        }
        // This mirrors isOverlapping, so a.isOverlappingBy(b) always equals b.isOverlapping(a).
        // For example, [2,10] against [0,10] is true.
        if ((start > videoFilterItem.start && end < videoFilterItem.end) ||
                (start == videoFilterItem.start && end < videoFilterItem.end) ||
                (start > videoFilterItem.start && end == videoFilterItem.end)
        ) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isSameRange(VideoFilterItem videoFilterItem) {
        Object[] args = {videoFilterItem};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5066198)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5066198);
        }
        // Together with isOverlapping and isOverlappingBy, this covers every case where one range
        // contains the other, with each case matched by exactly one of the three.
        if (start == videoFilterItem.start && end == videoFilterItem.end) {
            return true;
        } else {
            return false;
        }
    }

    public boolean startsWithin(VideoFilterItem videoFilterItem) {
        Object[] args = {videoFilterItem};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16303527)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16303527);
        }

        // Both bounds are strict. So a start of 5 against [0,10] is true, while a start of 0 or 10
        // is false.
        if (start > videoFilterItem.start && start < videoFilterItem.end) {
            return true;
        } else {
            return false;
        }

    }

    public boolean endsWithin(VideoFilterItem videoFilterItem) {
        Object[] args = {videoFilterItem};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2356503)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2356503);
        }
        // This applies the same strict test to end. A partial overlap such as [5,15] against
        // [0,10] gives endsWithin false and startsWithin true, while both containment checks
        // return false.
        if (end > videoFilterItem.start && end < videoFilterItem.end) {
            return true;
        } else {
            return false;
        }
    }


}
