package com.meituan.android.qcsc.basesdk.env;

/**
 * The values of the app that hosts the business code: ids, channel, host and the web entry.
 * The host app implements the abstract ones; the others have the standalone app's values.
 */
public interface EnvConfig {

    String getAppSecret();

    String getUuid();

    String getVersionName();

    String getDeviceId();

    String getCityName();

    String getUserId();

    String getPhone();

    int getAppId();

    String getChannel();

    boolean isDebug();

    String getHost();

    String getBaseUrl();

    int getNetworkType();

    /**
     * True when the business runs inside the large host app rather than its own app.
     */
    default boolean isImeituan() {
        return false;
    }

    default boolean isTestEnv() {
        return AppEnvironment.getCurrent() != AppEnvironment.RELEASE;
    }

    default boolean isPrivacyCheckEnabled() {
        return true;
    }

    default boolean isEnabled() {
        return true;
    }

    default boolean isAppPathEnabled() {
        return false;
    }

    default String getScheme() {
        return "qcsc";
    }

    default String getEnvironment() {
        return getScheme();
    }

    default String getWebviewUri() {
        return getScheme() + "://" + getHost() + "/web";
    }

    default String getBridgeUrl() {
        return getWebviewUri();
    }

    default String getWebBaseUrl() {
        return getWebviewUri();
    }

    default String getUrlParamName() {
        return "url";
    }

    default String getUrlParamKey() {
        return "url";
    }

    default String getClientType() {
        return "android";
    }
}
