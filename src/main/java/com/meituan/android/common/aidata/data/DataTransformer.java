/*
 * Declares a single-method contract that maps one DataRecord to another DataRecord.
 */
package com.meituan.android.common.aidata.data;

/**
 * 泛型数据转化器，用于将SDK内部数据结构转化为其他数据结构
 */
public interface DataTransformer {
    DataRecord transform(DataRecord data);
}
