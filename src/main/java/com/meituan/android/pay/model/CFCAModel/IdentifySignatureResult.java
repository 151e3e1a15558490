/*
 * Outer Gson envelope whose only content is an IdentifySignatureInfo under the yzt_sign_res key,
 * so parsing a body into this class puts the hash and signature one level down.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class IdentifySignatureResult implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -6174815688437199001L;

    @SerializedName("yzt_sign_res")
    public IdentifySignatureInfo identifySignatureInfo;

    public IdentifySignatureInfo getIdentifySignatureInfo() {
        return identifySignatureInfo;
    }

    public void setIdentifySignatureInfo(IdentifySignatureInfo identifySignatureInfo) {
        this.identifySignatureInfo = identifySignatureInfo;
    }

}
