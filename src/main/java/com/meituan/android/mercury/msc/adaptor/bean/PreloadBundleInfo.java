package com.meituan.android.mercury.msc.adaptor.bean;

/**
 * What a preload of an app's packages reports with each bundle: the app, its publish, the scene
 * that asked, whether it is needed at once, and the product type.
 */
public class PreloadBundleInfo {
    public final String appId;
    public final String publishId;
    public final String scene;
    public final boolean immediately;
    public final String productType;

    public PreloadBundleInfo(String appId, String publishId, String scene, boolean immediately, String productType) {
        this.appId = appId;
        this.publishId = publishId;
        this.scene = scene;
        this.immediately = immediately;
        this.productType = productType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getScene() {
        return scene;
    }

    public boolean isImmediately() {
        return immediately;
    }

    public String getProductType() {
        return productType;
    }
}
