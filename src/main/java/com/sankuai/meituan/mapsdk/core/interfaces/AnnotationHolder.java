package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.annotations.AnnotationInfo;

public interface AnnotationHolder {

    /**
     * 是否包含指定的自定义属性
     *
     * @param key: 自定义样式匹配字段
     * @return 是否包含
     */
    boolean hasAnnotation(String key);

    /**
     * 获取自定义属性
     * @return 获取自定义属性
     */
    AnnotationInfo getAnnotation();

}
