package com.meituan.android.common.aidata.feature;

/**
 * 描述一组特征（存放在哪张表里由 SharedTables 决定）
 */
public interface FeatureSpec {
}
