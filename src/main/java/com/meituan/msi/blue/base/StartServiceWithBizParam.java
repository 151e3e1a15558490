/*
 * Request body for startServiceWithBiz, carrying only the required bizName.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StartServiceWithBizParam {
    @MsiParamChecker(required = true)
    public String bizName;
}
