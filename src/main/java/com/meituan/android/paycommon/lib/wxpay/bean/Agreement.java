package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;

/**
 * JSON bean of the agreement line under the WeChat pay without password setting.
 */
@JsonBean
public class Agreement extends AgreementBean {
    private static final long serialVersionUID = 5873064193851217410L;
}
