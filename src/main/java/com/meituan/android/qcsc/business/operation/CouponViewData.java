package com.meituan.android.qcsc.business.operation;

/**
 * What an operation image shows, kept for the image load's report: the ad's id and the image url.
 */
public class CouponViewData {

    public int adId;

    public String imageUrl;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void add(int adId) {
        setAdId(adId);
    }

    public void add(String imageUrl) {
        setImageUrl(imageUrl);
    }
}
