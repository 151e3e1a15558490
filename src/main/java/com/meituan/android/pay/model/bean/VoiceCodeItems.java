/*
 * Holds the text and URL for a voice-code page, read from the "voicecodepage_text" and
 * "voicecodepage_url" JSON keys. Both are plain strings with direct accessors and no checks.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class VoiceCodeItems implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -4532791071544663098L;

    @SerializedName("voicecodepage_text")
    private String voiceCodePageText;

    /**
     * The Java name differs from the JSON key, so the annotation, not the field name, decides
     * where the value is read from.
     */
    @SerializedName("voicecodepage_url")
    private String voiceCodePageURL;

    /**
     * When PatchProxy reports a redirect, the redirected code runs; otherwise both fields stay
     * null.
     */
    public VoiceCodeItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1719b3cb3870a9909e9d427da4c4ea38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1719b3cb3870a9909e9d427da4c4ea38", new Class[0], Void.TYPE);
        }
    }

    public String getVoiceCodePageText() {
        return voiceCodePageText;
    }

    public void setVoiceCodePageText(String voiceCodePageText) {
        this.voiceCodePageText = voiceCodePageText;
    }

    public String getVoiceCodePageURL() {
        return voiceCodePageURL;
    }

    public void setVoiceCodePageURL(String voiceCodePageURL) {
        this.voiceCodePageURL = voiceCodePageURL;
    }
}
