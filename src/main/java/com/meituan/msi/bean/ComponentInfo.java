/*
 * Describes a component by name, tag, type, required flag, view class and adapter class, plus a
 * list of attributes that each pair a name with the class of its value.
 */
package com.meituan.msi.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @Description 组件信息
 **/
public class ComponentInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    public String tag;

    public ComponentType type;

    /**
     * 属性列表
     */
    public List<PropertyInfo> attributes;


    public boolean required;

    public Class<?> viewClass;

    public Class<?> adapterClass;


    /**
     * One attribute entry: its name and the class expected for its value.
     */
    public static class PropertyInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;

        public Class<?> valueClass;
    }
}
