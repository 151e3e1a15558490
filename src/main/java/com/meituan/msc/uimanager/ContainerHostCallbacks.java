package com.meituan.msc.uimanager;

import com.meituan.msc.performance.StatsCollector;

/**
 * What a layout pass hands to the page's shadow nodes: the collector that times their work, null
 * when the page keeps none.
 */
public class ContainerHostCallbacks {
    public StatsCollector statsCollector;
}
