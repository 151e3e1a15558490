/*
 * Holds the text, submit URLs and amount for two prompt buttons and a picture URL, read from JSON
 * keys. One button uses the hellopay_ keys and the other the dianfu_pay_ keys; each value is
 * stored as received, with a plain getter and setter and no checks.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PrepayPromptButtons implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 3088828872038410565L;

    public PrepayPromptButtons() {
        // If isSupport reports a redirect, accessDispatch replaces the constructor body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daeb901fed4030dbbc7d654faad0d482", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daeb901fed4030dbbc7d654faad0d482", new Class[0], Void.TYPE);
        }
    }
    

    /**
     * Key hellopay_button_tips fills hellopayButtonText; the field and key names differ, so search
     * by key when tracing JSON.
     */
    @SerializedName("hellopay_button_tips")
    private String hellopayButtonText;

    @SerializedName("hellopay_button_submit_url")
    private String hellopaySubmitUrl;
    
    /**
     * Same JSON key that PrepaySuccessButtons maps to its own imageUrl.
     */
    @SerializedName("dynamic_picture_url")
    private String imageUrl;

    @SerializedName("dianfu_pay_button_tips")
    private String prepayButtonText;
    /**
     * Held as a float, so an amount such as 0.1 is not stored exactly; it stays 0.0f in a new
     * instance until set or parsed.
     */
    @SerializedName("dianfu_pay_button_money")
    private float prepayMoney;
    /**
     * Key dianfu_pay_button_submit_url fills prepaySubmitUrl.
     */
    @SerializedName("dianfu_pay_button_submit_url")
    private String prepaySubmitUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrepayButtonText() {
        return prepayButtonText;
    }

    public void setPrepayButtonText(String prepayButtonText) {
        this.prepayButtonText = prepayButtonText;
    }

    public float getPrepayMoney() {
        return prepayMoney;
    }

    public void setPrepayMoney(float prepayMoney) {
        this.prepayMoney = prepayMoney;
    }

    public String getPrepaySubmitUrl() {
        return prepaySubmitUrl;
    }

    public void setPrepaySubmitUrl(String prepaySubmitUrl) {
        this.prepaySubmitUrl = prepaySubmitUrl;
    }

    public String getHellopayButtonText() {
        return hellopayButtonText;
    }

    public void setHellopayButtonText(String hellopayButtonText) {
        this.hellopayButtonText = hellopayButtonText;
    }

    public String getHellopaySubmitUrl() {
        return hellopaySubmitUrl;
    }

    public void setHellopaySubmitUrl(String hellopaySubmitUrl) {
        this.hellopaySubmitUrl = hellopaySubmitUrl;
    }
}
