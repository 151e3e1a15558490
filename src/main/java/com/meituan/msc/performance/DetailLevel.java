/*
 * Orders report detail from P0 to P3 by declaration order.
 */
package com.meituan.msc.performance;

/**
 * 渲染耗时埋点的详细级别，级别不高于配置级别的埋点才上报
 */
public enum DetailLevel {
    P0, P1, P2, P3
}
