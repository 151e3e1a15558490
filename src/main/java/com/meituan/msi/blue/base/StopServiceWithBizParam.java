/*
 * Request body for stopServiceWithBiz, mirroring the start request's single required bizName.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StopServiceWithBizParam {
    @MsiParamChecker(required = true)
    public String bizName;
}
