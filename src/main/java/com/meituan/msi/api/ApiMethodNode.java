/*
 * Extends the API tree node with what is needed to describe and invoke one API method. It holds
 * the reflective Method with its parameter, return and declaring classes, whether it runs
 * asynchronously and its callback event type. It also holds metadata such as permissions, scopes,
 * visibility, weight, grouping and logging rules. The constructor only passes name and children to
 * the superclass; every other field is public and is filled in afterwards by whoever builds the
 * node.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * api方法统一信息
 */
public class ApiMethodNode extends ApiTreeNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int LEVEL_LOW = 10;

    public static final int LEVEL_MEDIUM = 20;

    public static final int LEVEL_HIGH = 40;

    public boolean isAsync;
    public boolean isInternal;
    public EventType eventType;//回调类型
    public Class<?> returnClass;
    public Method method;//反射Method
    public Class<?> paramClass;
    public Class<?> declaringClass;
    //api的元数据---
    public Set<String> permissions;//权限
    public Set<String> scopes;//api的scope值
    public String sinceVersion;
    public boolean isHidden;
    public boolean isEnabled;
    public String label;
    public float weight;
    public boolean isDeprecated;
    public boolean requiresPermission;
    public String group;
    public boolean isLogged;
    public LoganRule loganRule;
    public ApiMethodNode parent;
    public int sortIndex;

    public ApiMethodNode(String name, ArrayList<ApiTreeNode> children) {
        super(name, children);
        // This check runs after super has already stored name and children, so a dispatched
        // redirect here cannot skip that assignment.
        if (PatchProxy.isSupport(new Object[]{name, children}, this, changeQuickRedirect, 73286)) {
            PatchProxy.accessDispatch(new Object[]{name, children}, this, changeQuickRedirect, 73286);
        }
    }


}
