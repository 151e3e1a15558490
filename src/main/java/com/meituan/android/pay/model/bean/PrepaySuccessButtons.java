/*
 * Holds the picture URL and the two button texts and launch URL for a success screen, read from
 * JSON keys. Each value is stored as received, with a plain getter and setter and no checks.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PrepaySuccessButtons implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -5073381586353021945L;

    public PrepaySuccessButtons() {
        // If isSupport reports a redirect, accessDispatch replaces the constructor body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7923d3a180062840de84237961f49e0b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7923d3a180062840de84237961f49e0b", new Class[0], Void.TYPE);
        }
    }

    @SerializedName("dynamic_picture_url")
    private String imageUrl;

    /**
     * Key pay_button_tips fills functionButtonText; its launch target is buttonLaunchUrl below.
     */
    @SerializedName("pay_button_tips")
    private String functionButtonText;
    
    
    /**
     * Key result_display_button_tips fills noFunctionButtonText; no URL field in this class pairs
     * with it.
     */
    @SerializedName("result_display_button_tips")
    private String noFunctionButtonText;
    
    /**
     * Key pay_button_launch_url fills buttonLaunchUrl.
     */
    @SerializedName("pay_button_launch_url")
    private String buttonLaunchUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFunctionButtonText() {
        return functionButtonText;
    }

    public void setFunctionButtonText(String functionButtonText) {
        this.functionButtonText = functionButtonText;
    }

    public String getButtonLaunchUrl() {
        return buttonLaunchUrl;
    }

    public void setButtonLaunchUrl(String buttonLaunchUrl) {
        this.buttonLaunchUrl = buttonLaunchUrl;
    }

    public String getNoFunctionButtonText() {
        return noFunctionButtonText;
    }

    public void setNoFunctionButtonText(String noFunctionButtonText) {
        this.noFunctionButtonText = noFunctionButtonText;
    }
}
