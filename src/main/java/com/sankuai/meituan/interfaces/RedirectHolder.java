/*
 * Declares only a public static ChangeQuickRedirect patch hook and no methods.
 */
package com.sankuai.meituan.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * RedirectHolder 持有 ChangeQuickRedirect 静态字段
 */
public final class RedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
