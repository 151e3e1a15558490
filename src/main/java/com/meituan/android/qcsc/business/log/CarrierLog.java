/*
 * Writes one log line under the tag "Carrier" through LogUtils.log, putting a placeholder in place
 * of each empty part.
 */
package com.meituan.android.qcsc.business.log;

import android.text.TextUtils;

import com.meituan.android.qcsc.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CarrierLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logCarrier(String messageType, String logEventString, String carrierJsonString) {
        if (PatchProxy.isSupport(new Object[]{messageType, logEventString, carrierJsonString}, null, changeQuickRedirect, 7673664)) {
            PatchProxy.accessDispatch(new Object[]{messageType, logEventString, carrierJsonString}, null, changeQuickRedirect, 7673664);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so logCarrier(null, "gps", "") logs "type ==
        // type    subType ==  gps     info ==  null"; the spaces inside the literals are kept as
        // written.
        LogUtils.log("Carrier", "type ==  " + (TextUtils.isEmpty(messageType) ? "type" : messageType)
                + "    subType ==  " + (TextUtils.isEmpty(logEventString) ? "subType" : logEventString)
                + "     info ==  " + (TextUtils.isEmpty(carrierJsonString) ? "null" : carrierJsonString));
    }
}
