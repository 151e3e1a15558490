/*
 * Request body for qcsc setFusionLocationSwitch, naming a business and giving an int flag isOpen;
 * both are marked required and go unchanged to the subclass.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 设置融合定位开关的参数
 *
 */
@MsiSupport
public class SetFusionLocationSwitchParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String bizName;  // 业务名称

    @MsiParamChecker(required = true)
    public int isOpen; //是否开启
}
