package com.meituan.android.paybase.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.imageloader.ImageRequestBuilder;
import com.meituan.android.paybase.login.LoginDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host app tells the pay library about itself, the user and the device. The host
 * subclasses it and hands it to PayConfig; each getter here answers the plain default.
 */
public class PayProvider {

    public Context getApplicationContext() {
        return PayConfig.context;
    }

    public String getUuid() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserToken() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getPlatform() {
        return "android";
    }

    public String getCityId() {
        return "";
    }

    public String getPayVersion() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getAppVersionName() {
        return "";
    }

    public int getAppVersionCode() {
        return 0;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getHost() {
        return "";
    }

    public String getFingerprint() {
        return "";
    }

    public String getCampaign() {
        return "";
    }

    public String getWechatKey() {
        return "";
    }

    public Bitmap createQRCODE(String content, int width, int height) {
        return null;
    }

    public Bitmap createCode128(String content, int width, int height) {
        return null;
    }

    /**
     * Reports one network call: its start time, url, codes, sizes and elapsed time.
     */
    public void dppv(long startTime, String url, int networkType, int schemeCode, int resultCode,
                     int requestSize, int responseSize, int elapsed, String ip) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("startTime", startTime);
        tags.put("url", url);
        tags.put("networkType", networkType);
        tags.put("schemeCode", schemeCode);
        tags.put("resultCode", resultCode);
        tags.put("requestSize", requestSize);
        tags.put("responseSize", responseSize);
        tags.put("elapsed", elapsed);
        tags.put("ip", ip);
        CatAnalyser.logCustom("pay_network_dppv", tags, null, null);
    }

    /**
     * The host's image loader; none by default.
     */
    public ImageRequestBuilder getImageLoader() {
        return null;
    }

    /**
     * The host's signed-in account; none by default.
     */
    public LoginDelegate getAccountLogin() {
        return null;
    }

    /**
     * The device's last known location; none by default.
     */
    public MtLocation getLocation() {
        return null;
    }

    /**
     * Called when a pay screen opens; the default provider has nothing to prepare.
     */
    public void init() {
    }
}
