package com.sankuai.waimai.mach.common;

/**
 * 接口，提供可用性的信息
 */
public interface Availability {
    /**
     * 当前对象是否可用
     */
    boolean isAvailable();
}
