/*
 * Outer Gson envelope holding a single ServerSignatureInfo under the trans_signature_info key. The
 * nested object is null when that key is missing from the JSON.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class ServerSignatureResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this id breaks reading of copies serialized earlier.
     */
    public static final long serialVersionUID = -1443495681342884619L;

    @SerializedName("trans_signature_info")
    public ServerSignatureInfo signatureInfo;

    public ServerSignatureInfo getSignatureInfo() {
        return signatureInfo;
    }

    public void setSignatureInfo(ServerSignatureInfo signatureInfo) {
        this.signatureInfo = signatureInfo;
    }
}
