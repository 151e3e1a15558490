/*
 * Holds one public static ChangeQuickRedirect field, null until something assigns it.
 */
package com.meituan.android.qcsc.impl.log;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 这个类，是为了 Robust 提供placeHolder
 */
public final class ImplPatchHolder {

    public static ChangeQuickRedirect changeQuickRedirect;


}
