/*
 * Names the two element types a tensor can hold: 32-bit integers and 32-bit floats.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.bean;

/**
 * 张量元素类型
 */
public enum DataType {
    INT32,
    FLOAT32
}
