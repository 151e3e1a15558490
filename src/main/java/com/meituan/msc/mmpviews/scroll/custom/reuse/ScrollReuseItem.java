package com.meituan.msc.mmpviews.scroll.custom.reuse;

import com.meituan.msc.mmpviews.perflist.node.PerfListNode;

import java.util.Map;

/**
 * Plain holder for one reused scroll item, with its nodes, key, position and flags; the sticky key
 * and the keyed and sticky-header flags are the list item's, which decide how its removal is told.
 */
public class ScrollReuseItem {
    public Map<Integer, PerfListNode> nodeMap;
    public PerfListNode currentNode;
    public boolean isPrerendered;
    public String key;
    public int position;
    public boolean isCached;
    public String stickyKey;
    public boolean keyed;
    public boolean stickyHeader;
}
