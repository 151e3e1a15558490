/*
 * Request body for qcsc setLocationConfig whose config is typed only as Object, so its shape is
 * left to the subclass that receives it.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 设置定位配置的参数
 *
 */
@MsiSupport
public class SetLocationConfigParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public Object config;  // 定位配置
}
