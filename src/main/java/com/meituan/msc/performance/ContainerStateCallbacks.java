/*
 * Holds the report keys of the eleven UI-thread stages, indexes 0 through 10.
 */
package com.meituan.msc.performance;

/**
 * UI线程渲染阶段各统计位（副记录器的11个index）在埋点中的名字：各位的名字即其index
 */
public final class ContainerStateCallbacks {
    public static final String[] KEYS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
}
