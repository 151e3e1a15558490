package com.meituan.msc.mmpviews.perflist.node.item;

import com.meituan.msc.mmpviews.perflist.node.PerfListNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One item of a perf list as its views were made: the nodes of the item's view tree by their tags,
 * in the order they were made. Its identity is the item's: a list finds an item's index by it.
 */
public class PerfListNodeKey {
    public Map<Integer, PerfListNode> nodeMap = new LinkedHashMap<>();
}
