/*
 * Gson model for the privacy phone setting, holding the call number, a suggested protect number,
 * and modifyLimit, whose values 1 and 0 are named by MODIFY_LIMIT_ON and MODIFY_LIMIT_OFF.
 */
package com.meituan.android.qcsc.business.order.model.privacy;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PrivacyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODIFY_LIMIT_ON = 1;
    public static final int MODIFY_LIMIT_OFF = 0;

    @SerializedName("callPhone")
    public String callPhone;

    @SerializedName("suggestProtectPhone")
    public String suggestProtectPhone;

    /**
     * A missing JSON key leaves this at 0, which equals MODIFY_LIMIT_OFF.
     */
    @SerializedName("modifyLimit")
    public int modifyLimit;
}
