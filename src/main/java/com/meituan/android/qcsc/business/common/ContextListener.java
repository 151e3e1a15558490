/*
 * Callback whose onContextReady does nothing by default; subclasses override it to act when a
 * Context is handed over.
 */
package com.meituan.android.qcsc.business.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 当壳体可用，可进行调用时回调
 */
public class ContextListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onContextReady(Context context) {
        //显示空方法，提供默认的什么都不做，不改变behavior
    }
}
