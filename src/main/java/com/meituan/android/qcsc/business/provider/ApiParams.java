/*
 * Declares the values an implementation must supply for requests: device, app and locale strings,
 * request IDs and signatures, order actions, and the web page links listed after the comment.
 * Every method returns a String and none has a default body, so an implementation must define all
 * of them. The instance in use is reached through ProviderRegistry.getApi, which reads it from the
 * registered apiProvider.
 */
package com.meituan.android.qcsc.business.provider;

public interface ApiParams {
    String getScreenSize();

    String buildRequestId(long timestamp, String appId, String secret, String userId, String scene);

    String getDeviceId();

    String cancelOrder(String token, int orderId);

    String getSignature(String appId, String secret);

    String getOrderStatus(String token, int orderId);

    String getAppVersion();

    String getCityCode(String cityName);

    String getUserId();

    String getChannel();

    String getServiceType(int x);

    String getLanguage();

    /**
     * Takes the request body along with the identifiers, whereas buildRequestId takes a secret
     * instead of a token and body.
     */
    String buildSignedRequest(String appId, long timestamp, String token, String uid, String scene, String body);

    String getAccessKey(String appId);

    String getOsVersion();

    String getNetworkType();

    String getLocale(String timezone);

    String getBuildNumber();

    String getPlatformTag(String platform);

    String getSessionTag(String tagId);

    String getTraceId(String tagId);

    String getDeviceModel();

    String getBrand();

    // The web page links that ServerUtils.ApiUrls hands out.

    String getUrlForOrder(long orderId, String userId, String userName, String token, String saasId);

    String getUrlWithType(String orderId, int type);

    String getUrlByKey(String key);

    String getRouteUrl(String cityId);

    String getCityUrl();

    String getConfigUrl();

    String getPolicyUrl();

    String getSafetyUrl(String token);

    String getHelpUrl(String category);

    String getAgreementUrl();

    String getDetailUrl(String cityId);

    String getProtocolUrl();

    String getNoticeUrl();

    String getFaqUrl();

    String getStatusUrl();

    String getVersionUrl();

    String getMergedUrl(String orderIdDrip, String orderIdMerge);

    String getSignedUrl(String oriString);

    String getWebViewUrl();

    String getUrlByCode(int code);

    String getOrderDetailUrl(String userId, long orderId, String token, String orderDetailWebViewUrl, String name, String saasId);

    String getFeedbackUrl();
}
