/*
 * Request body for qcsc getLocation; its timeOut is handed as-is to the subclass getLocation
 * implementation.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取定位信息的参数
 */

@MsiSupport
public class GetLocationParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    //获取定位的超时时间
    public int timeOut;
}
