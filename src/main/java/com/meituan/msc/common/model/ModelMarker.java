package com.meituan.msc.common.model;

/**
 * 数据对象标记
 */
public interface ModelMarker {
}
