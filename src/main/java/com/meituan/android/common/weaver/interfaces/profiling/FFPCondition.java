/*
 * Predicate interface with one method, usable as a lambda target.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

/**
 * 采集上报的条件,判断条件成立时才采集相关指标并上报
 */
public interface FFPCondition {
    boolean isMatched();
}
