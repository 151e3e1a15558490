/*
 * Gson model for three strings: the signature info, the origin text and a signature message, read
 * from the server_sig_* JSON keys. ServerSignatureResult nests it under trans_signature_info.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class ServerSignatureInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This id is fixed, so serialized copies stay readable as long as the field set is unchanged.
     */
    public static final long serialVersionUID = -342165166013006424L;

    @SerializedName("server_sig_info")
    public String sigInfo;

    @SerializedName("server_sig_origin_text")
    public String originText;

    @SerializedName("server_sig_message")
    public String sigMessage;

    public String getOriginText() {
        return originText;
    }

    public String getSigInfo() {
        return sigInfo;
    }

    public String getSigMessage() {
        return sigMessage;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public void setSigInfo(String sigInfo) {
        this.sigInfo = sigInfo;
    }

    public void setSigMessage(String sigMessage) {
        this.sigMessage = sigMessage;
    }
}
