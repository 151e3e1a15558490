/*
 * Gson model for real-name data: a nested IdentityInfo, a flag string, a verification URL and a
 * mobile number, each bound to its JSON key through SerializedName. The class is Serializable, so
 * the nested IdentityInfo must be Serializable too, or Java serialization of this object fails.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class RealNameInfo implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 2757181778278389260L;
    @SerializedName("identity_info")
    public IdentityInfo identityInfo;

    @SerializedName("real_name_flag")
    public String realNameFlag;

    @SerializedName("real_name_verify_url")
    public String realNameVerifyUrl;

    @SerializedName("user_mobile_no")
    public String userMobileNo;

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public String getRealNameFlag() {
        return realNameFlag;
    }

    public String getRealNameVerifyUrl() {
        return realNameVerifyUrl;
    }

    public String getUserMobileNo() {
        return userMobileNo;
    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    public void setRealNameFlag(String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public void setRealNameVerifyUrl(String realNameVerifyUrl) {
        this.realNameVerifyUrl = realNameVerifyUrl;
    }

    public void setUserMobileNo(String userMobileNo) {
        this.userMobileNo = userMobileNo;
    }
}
