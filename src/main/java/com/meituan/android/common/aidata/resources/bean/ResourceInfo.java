/*
 * Plain data holder: a resource points to a nested detail object that carries its id.
 */
package com.meituan.android.common.aidata.resources.bean;

/**
 * 一个下发资源（模型、CEP、JS 包）
 */
public class ResourceInfo {

    public ResourceDetail detail;

    /**
     * 资源的描述信息
     */
    public static class ResourceDetail {
        public String id;

        public String getId() {
            return id;
        }
    }
}
