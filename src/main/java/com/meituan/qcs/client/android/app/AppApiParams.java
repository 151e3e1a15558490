package com.meituan.qcs.client.android.app;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.provider.AbstractApiParams;
import com.meituan.android.qcsc.business.util.ServerUtils;

/**
 * The web page links of this app. The pages that AbstractApiParams builds are handed out under the
 * names that ServerUtils.ApiUrls asks for where its callers show which page they open; the rest are
 * paths under the enterprise dache host.
 */
public class AppApiParams extends AbstractApiParams {

    public AppApiParams(@NonNull Context context) {
        super(context);
    }

    private String dache(String path) {
        return ServerUtils.INSTANCE.getEntDacheUrl(appContext) + path;
    }

    @Override
    public String buildRequestId(long userId, String locCity, String sysName, String sysVer, String appVer) {
        return getCallCenterUrl(userId, locCity, sysName, sysVer, appVer, "callCenter");
    }

    @Override
    public String buildSignedRequest(String referId, long userId, String locCity, String sysName, String sysVer, String appVer) {
        return getSmartServerUrl(referId, userId, locCity, sysName, sysVer, appVer, "smartServer");
    }

    @Override
    public String getUrlForOrder(long orderId, String userId, String userName, String token, String saasId) {
        return Uri.parse(dache("/orderDetail")).buildUpon()
                .appendQueryParameter("orderId", String.valueOf(orderId))
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("userName", userName)
                .appendQueryParameter("token", token)
                .appendQueryParameter("saasId", saasId)
                .build().toString();
    }

    @Override
    public String getUrlWithType(String orderId, int type) {
        return getOrderStatus(orderId, type);
    }

    @Override
    public String getUrlByKey(String key) {
        return dache("/" + key);
    }

    @Override
    public String getRouteUrl(String cityId) {
        return dache("/route?cityId=" + Uri.encode(cityId));
    }

    @Override
    public String getCityUrl() {
        return dache("/city");
    }

    // The enterprise services entry of the menu.
    @Override
    public String getConfigUrl() {
        return getUserId();
    }

    @Override
    public String getPolicyUrl() {
        return dache("/policy");
    }

    @Override
    public String getSafetyUrl(String token) {
        return getAppVersion();
    }

    // The page of an order that still waits for its pre-payment.
    @Override
    public String getHelpUrl(String orderId) {
        return getTraceId(orderId);
    }

    @Override
    public String getAgreementUrl() {
        return dache("/agreement");
    }

    // The caller hands a path that starts with a slash.
    @Override
    public String getDetailUrl(String path) {
        return getAccessKey(path);
    }

    @Override
    public String getProtocolUrl() {
        return getBuildNumber();
    }

    // The invitation prize entry of the menu.
    @Override
    public String getNoticeUrl() {
        return getLanguage();
    }

    // The driver joining entry of the menu.
    @Override
    public String getFaqUrl() {
        return getDeviceId();
    }

    // Trip sharing of the security settings.
    @Override
    public String getStatusUrl() {
        return getOsVersion();
    }

    @Override
    public String getVersionUrl() {
        return dache("/version");
    }

    @Override
    public String getMergedUrl(String param, String orderId) {
        return getSignature(param, orderId);
    }

    @Override
    public String getSignedUrl(String oriString) {
        return oriString;
    }

    @Override
    public String getWebViewUrl() {
        return dache("/webview");
    }

    @Override
    public String getUrlByCode(int code) {
        return dache("/page?code=" + code);
    }

    @Override
    public String getOrderDetailUrl(String userId, long orderId, String token, String orderDetailWebViewUrl, String name, String saasId) {
        return Uri.parse(orderDetailWebViewUrl).buildUpon()
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("orderId", String.valueOf(orderId))
                .appendQueryParameter("token", token)
                .appendQueryParameter("name", name)
                .appendQueryParameter("saasId", saasId)
                .build().toString();
    }

    @Override
    public String getFeedbackUrl() {
        return dache("/feedback");
    }
}
