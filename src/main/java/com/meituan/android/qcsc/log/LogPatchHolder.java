/*
 * Holds one public static ChangeQuickRedirect field for the log package.
 */
package com.meituan.android.qcsc.log;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 这个类，是为了 log模块提供placeHolder
 */
public final class LogPatchHolder{

    public static ChangeQuickRedirect changeQuickRedirect;


}
