/*
 * Request body for qcsc openSystemSettingPage, whose required pageKey reaches the subclass
 * openSystemSettingPage implementation unchanged by the adaptor.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 打开系统设置页的参数
 */
@MsiSupport
public class OpenSystemSettingPageParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String pageKey;// 设置页标识，必填
}
