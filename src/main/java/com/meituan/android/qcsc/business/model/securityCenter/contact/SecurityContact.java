package com.meituan.android.qcsc.business.model.securityCenter.contact;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo.ContactCardInfo;

/**
 * The temporary contact card the script hands over: its name, its business type (1: the saved
 * contacts are fetched, 2: the recent numbers kept on the phone) and the card's texts and images.
 */
public class SecurityContact {
    @SerializedName("name")
    public String name;

    @SerializedName("businessType")
    public int businessType;

    @SerializedName("contactCardInfo")
    public ContactCardInfo contactCardInfo;
}
