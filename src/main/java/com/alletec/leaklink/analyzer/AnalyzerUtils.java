/*
 * Offers no members; its private constructor blocks creating instances.
 */
package com.alletec.leaklink.analyzer;

/**
 * 分析工具类。
 *
 */
public final class AnalyzerUtils {
    private AnalyzerUtils() {}
}
