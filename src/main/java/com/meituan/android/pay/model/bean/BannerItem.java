/*
 * Holds one banner entry read from JSON (img_url, link_url) and shown by BannerView through its
 * BannerItem interface, which getUrl and getImgUrl fulfil by returning the same fields as
 * getLinkUrl and getImageUrl. The fixed serialVersionUID keeps serialized copies readable across
 * builds while the fields stay the same.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class BannerItem implements BannerView.BannerItem, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 5708558325358124796L;
    private int bannerId;
    @SerializedName("img_url")
    private String imageUrl;
    @SerializedName("link_url")
    private String linkUrl;

    public BannerItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ac246e32b9cebdb01246ee393e74ac0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ac246e32b9cebdb01246ee393e74ac0", new Class[0], Void.TYPE);
        }
    }

    /** The link a tap opens (link_url). */
    public String getUrl() {
        return this.linkUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    /**
     * Also changes what getUrl returns, since both read linkUrl.
     */
    public void setLinkUrl(String str) {
        this.linkUrl = str;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Also changes what getImgUrl returns.
     */
    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    /**
     * Fulfils BannerView.BannerItem by returning the same field as getImageUrl.
     */
    @Override
    public String getImgUrl() {
        return this.imageUrl;
    }

    public int getBannerId() {
        return this.bannerId;
    }

    public void setBannerId(int i) {
        this.bannerId = i;
    }
}
