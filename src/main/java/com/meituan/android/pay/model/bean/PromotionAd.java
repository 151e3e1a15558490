/*
 * Describes a promotion ad with a have-ad flag, an ad type and an image URL. The flag is stored as
 * a string and read only through isHaveAd(), which Promotion.shouldDisplay uses as one of its
 * three possible reasons to show a promotion. The fields use their own names as JSON keys.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.utils.ConfigFormatter;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionAd implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    

    private static final long serialVersionUID = -6422185698845234397L;
    public PromotionAd() {
    // If isSupport reports a redirect, accessDispatch replaces the constructor body.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bf431bcec67973f6aa65f2b0ea220b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bf431bcec67973f6aa65f2b0ea220b3", new Class[0], Void.TYPE);
    }
}
    /**
     * Has a setter but no getter; isHaveAd() is its only reader.
     */
    private String haveAd;
    private String adType;
    private String imgUrl;

    public boolean isHaveAd() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b4839644b8d00ceb37acdf33bdd6c7c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b4839644b8d00ceb37acdf33bdd6c7c", new Class[0], Boolean.TYPE)).booleanValue();
    }
    // Passes the raw flag and "yes" to ConfigFormatter.matches and returns that result as is.
    return ConfigFormatter.matches(haveAd, "yes");
}

    public void setHaveAd(final String haveAd) {
        this.haveAd = haveAd;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
    // If isSupport reports a redirect, its string is returned instead of the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbf48e824a5b24ae94a6af00424c00fa", 4611686018427387904L, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbf48e824a5b24ae94a6af00424c00fa", new Class[0], String.class);
    }
    final StringBuilder sb = new StringBuilder("PromotionAd{");
        // haveAd is printed without quotes, while adType and imgUrl are quoted.
        sb.append("haveAd=").append(haveAd);
        sb.append(", adType='").append(adType).append('\'');
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
