/*
 * Parameter type with no fields; its shared INSTANCE can be passed instead of creating a new
 * object each time.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class EmptyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EmptyParam INSTANCE = new EmptyParam();
}
