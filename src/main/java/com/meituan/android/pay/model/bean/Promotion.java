/*
 * Groups the parts of one promotion, namely discount, reward, ad, transaction info, dialog
 * buttons, cam types, a dynamic layout, a timeout and a notify message. shouldDisplay() combines
 * the parts into one show-or-not decision, and toString() prints most parts for logging. Fields
 * without @SerializedName use their own names as JSON keys.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class Promotion implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    

    private static final long serialVersionUID = 1070983060676669871L;
    public Promotion() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe27c27db68477bbee69171da280b0a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe27c27db68477bbee69171da280b0a2", new Class[0], Void.TYPE);
    }
}
    /**
     * May be null when absent from JSON; shouldDisplay checks it for null before use.
     */
    private PromotionDiscount discount;
    private PromotionReward reward;
    private PromotionAd ad;
    /**
     * JSON key transInfo fills indispensableInfo; shouldDisplay returns false whenever it is null.
     */
    @SerializedName("transInfo")
    private PromotionIndispensableInfo indispensableInfo;
    private PromotionDialogButtonList buttonList;
    /**
     * JSON key others fills camTypeList.
     */
    @SerializedName("others")
    private PromotionCamTypeList camTypeList;
    private DynamicLayout dynamicLayout;
    /**
     * An int that is 0 in a new instance until set or parsed.
     */
    private int windowTimeout;
    private NotifyMessage notifyMessage;

    public PromotionDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(final PromotionDiscount discount) {
        this.discount = discount;
    }

    public PromotionReward getReward() {
        return reward;
    }

    public void setReward(final PromotionReward reward) {
        this.reward = reward;
    }

    public PromotionAd getAd() {
        return ad;
    }

    public void setAd(final PromotionAd ad) {
        this.ad = ad;
    }

    public PromotionIndispensableInfo getIndispensableInfo() {
        return indispensableInfo;
    }

    public void setIndispensableInfo(final PromotionIndispensableInfo indispensableInfo) {
        this.indispensableInfo = indispensableInfo;
    }

    public PromotionDialogButtonList getButtonList() {
        return buttonList;
    }

    public void setButtonList(final PromotionDialogButtonList buttonList) {
        this.buttonList = buttonList;
    }

    public PromotionCamTypeList getCamTypeList() {
        return camTypeList;
    }

    public void setCamTypeList(final PromotionCamTypeList camTypeList) {
        this.camTypeList = camTypeList;
    }

    public DynamicLayout getDynamicLayout() {
        return dynamicLayout;
    }

    public void setDynamicLayout(final DynamicLayout dynamicLayout) {
        this.dynamicLayout = dynamicLayout;
    }

    public int getWindowTimeout() {
        return windowTimeout;
    }

    public void setWindowTimeout(final int windowTimeout) {
        this.windowTimeout = windowTimeout;
    }

    public NotifyMessage getNotifyMessage() {
        return notifyMessage;
    }

    public void setNotifyMessage(final NotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public boolean shouldDisplay() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "347d96fbbfa8e5de2760a5a723d5da90", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "347d96fbbfa8e5de2760a5a723d5da90", new Class[0], Boolean.TYPE)).booleanValue();
    }
    // Requires indispensableInfo to be non-null and at least one of discount, reward or ad to be
    // present and to report true. Example: info present, discount null, reward reporting false, ad
    // reporting true gives true; info null gives false whatever the others say. The null checks
    // come before each call, so absent parts never throw.
    return this.indispensableInfo != null && ((this.discount != null && this.discount.isHaveDiscount()) || ((this.reward != null && this.reward.isHaveReward()) || (this.ad != null && this.ad.isHaveAd())));
}

    @Override
    public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44afc3fdc11ddce250699ba5ef875355", 4611686018427387904L, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44afc3fdc11ddce250699ba5ef875355", new Class[0], String.class);
    }
    // Prints the six parts through their own toString or as "null"; dynamicLayout, windowTimeout
    // and notifyMessage are not part of the output.
    final StringBuilder sb = new StringBuilder("Promotion{");
        sb.append("discount=").append(discount);
        sb.append(", reward=").append(reward);
        sb.append(", ad=").append(ad);
        sb.append(", indispensableInfo=").append(indispensableInfo);
        sb.append(", buttonList=").append(buttonList);
        sb.append(", camTypeList=").append(camTypeList);
        sb.append('}');
        return sb.toString();
    }
}
