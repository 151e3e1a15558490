/*
 * Error payload passed to MMPLocationCallback.onError, with @Keep and the Gson @SerializedName
 * keys holding the field names errCode, errMsg and isTimeOut fixed when serialised. One factory
 * copies the error number and reason from a QcsLocation and leaves isTimeOut false. The other
 * builds a fixed timeout error. Each factory first lets PatchProxy dispatch to a registered patch
 * when one is set.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MMPLocationError {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("errCode")
    public int errCode;
    @SerializedName("errMsg")
    public String errMsg;
    @SerializedName("isTimeOut")
    public boolean isTimeOut;

    /**
     * location must be non-null, since its error number is read directly.
     */
    public static MMPLocationError fromQcscLocation(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, 9388318)) {
            return (MMPLocationError) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, 9388318);
        }
        MMPLocationError mmpLocation = new MMPLocationError();
        mmpLocation.errCode = location.getErrorNo();
        mmpLocation.errMsg = location.getErrorNoReason();
        return mmpLocation;
    }

    /**
     * Builds a new instance on each call, so one caller's changes never reach another's error. The
     * result has errCode 1100, errMsg "timeOut" and isTimeOut true.
     */
    public static MMPLocationError getTimeOutError() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13676156)) {
            return (MMPLocationError) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13676156);
        }
        MMPLocationError error = new MMPLocationError();
        error.errMsg = "timeOut";
        error.errCode = 1100;
        error.isTimeOut = true;
        return error;
    }
}
