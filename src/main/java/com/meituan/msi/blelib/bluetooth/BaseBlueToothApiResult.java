/*
 * Common result shape that the Bluetooth responses extend: an error message and code that default
 * to "ok" and 0, the success state. Subclasses add their payload fields. parseErrorTip turns an
 * ErrorTips constant into a bare result carrying that tip's errorMsg and errorCode.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用接口返回
 */
@MsiSupport
public class BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errMsg = "ok";
    public int errCode = 0;

    public BaseBlueToothApiResult() {
        this.errMsg = "ok";
        this.errCode = 0;
    }

    /**
     * Only the message is taken from the caller and the code stays 0, so passing an error text
     * here still yields a zero errCode.
     */
    public BaseBlueToothApiResult(String errMsg) {
        this.errMsg = errMsg;
        this.errCode = 0;
    }

    public BaseBlueToothApiResult(String errMsg, int errCode) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public static BaseBlueToothApiResult parseErrorTip(ErrorTips tips) {
        // When PatchProxy reports a redirect for this static method, accessDispatch supplies the
        // returned result and the constructor call below does not run.
        if (PatchProxy.isSupport(new Object[]{tips}, null, changeQuickRedirect, true, "1523c16f7c401c7374cd807bc573394c", 4611686018427387904L)) {
            return (BaseBlueToothApiResult) PatchProxy.accessDispatch(new Object[]{tips}, null, changeQuickRedirect, true, "1523c16f7c401c7374cd807bc573394c");
        }
        return new BaseBlueToothApiResult(tips.errorMsg, tips.errorCode);
    }
}
