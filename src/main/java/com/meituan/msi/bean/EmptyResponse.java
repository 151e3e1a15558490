/*
 * Response type with no fields; its shared INSTANCE can be returned instead of creating a new
 * object each time.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class EmptyResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
