package com.meituan.android.paycommon.lib.result;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The result a pay page hands back as JSON under "pay_result": its status ("success", "fail",
 * "cancel"...) with the error, or the "downgrade" action with the cashier to go on with; the
 * promotion it won travels as a JSON text.
 */
@JsonBean
public class PayResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String action;
    public String destCashierType;
    public String downgradeInfo;
    public String errorCode;
    public String errorMsg;
    public String promotion;

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public String getDestCashierType() {
        return destCashierType;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPromotion() {
        return promotion;
    }
}
