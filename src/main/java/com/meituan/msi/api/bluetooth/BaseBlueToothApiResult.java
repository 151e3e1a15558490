/*
 * Base result for the Bluetooth API calls: an error message and code that default to ok and 0.
 * Constructors take a message alone or a message plus a code, and a static factory builds a result
 * from an ErrorTips value.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errMsg = "ok";
    public int errCode = 0;

    public BaseBlueToothApiResult(String err_msg) {
        this.errMsg = err_msg;
        errCode = 0;
    }

    public BaseBlueToothApiResult(String err_msg, int code) {
        this.errMsg = err_msg;
        errCode = code;
    }

    public BaseBlueToothApiResult() {
        this.errMsg = "ok";
        errCode = 0;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Copies tips.errorMsg and tips.errorCode into a new result. A null tips throws
     * NullPointerException at the field read below once the patch check is passed.
     */
    public  static  BaseBlueToothApiResult parseErrorTip(ErrorTips tips){
        if(PatchProxy.isSupport(new Object[]{tips},null,changeQuickRedirect, true, "ed501b06d72df3a76e71c84475192a27", 4611686018427387904L)){
            return (BaseBlueToothApiResult)PatchProxy.accessDispatch(new Object[]{tips},null,changeQuickRedirect, true, "ed501b06d72df3a76e71c84475192a27");
        }
        BaseBlueToothApiResult res = new BaseBlueToothApiResult(tips.errorMsg, tips.errorCode);
        return res;
    }
}
