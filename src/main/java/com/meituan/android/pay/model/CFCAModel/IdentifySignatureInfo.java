/*
 * Gson model holding a hash and a signature string, read from the user_auther_hash and
 * user_auther_sig keys; IdentifySignatureResult nests it under yzt_sign_res.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class IdentifySignatureInfo implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 2787748524187416925L;

    //一证通电子签认证签名信息
    @SerializedName("user_auther_hash")
    public String UserAuthHash;

    @SerializedName("user_auther_sig")
    public String UserAuthSig;

    public String getUserAuthHash() {
        return UserAuthHash;
    }

    public String getUserAuthSig() {
        return UserAuthSig;
    }

    public void setUserAuthHash(String userAuthHash) {
        UserAuthHash = userAuthHash;
    }

    public void setUserAuthSig(String userAuthSig) {
        UserAuthSig = userAuthSig;
    }
}
