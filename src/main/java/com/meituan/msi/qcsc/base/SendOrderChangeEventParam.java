/*
 * Request body for qcsc sendOrderChangeEvent; orderId is marked required while source is optional,
 * and both pass unchanged to the subclass.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上报订单变更事件的参数
 */
@MsiSupport
public class SendOrderChangeEventParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String orderId; //订单ID

    public String source;  // 来源
}
