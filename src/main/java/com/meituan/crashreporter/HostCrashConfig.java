package com.meituan.crashreporter;

/**
 * The host's crash config in the form the app fills in; each value feeds the CrashConfig getter
 * that the reporter reads.
 */
public abstract class HostCrashConfig extends CrashConfig {

    /** The app's token at the crash service. */
    public abstract String getToken();

    /** The build's channel. */
    public String getChannelName() {
        return "";
    }

    /** The hash of the build's channel package. */
    public String getChannelHash() {
        return "";
    }

    /** The signed-in user's id. */
    public String getUserId() {
        return "";
    }

    /** The city id; -1 when none is known. */
    public long getCityIdNumber() {
        return -1;
    }

    /** The city's name. */
    public String getCityName() {
        return "";
    }

    /** The app's name at the crash service. */
    public String getAppName() {
        return "";
    }

    /** The build's info. */
    public String getBuildDescription() {
        return "";
    }

    /** The device's id. */
    public String getUuid() {
        return "";
    }

    /** The app's version name. */
    public String getVersionName() {
        return "";
    }

    /** Extra environment text put into each crash record. */
    public String getExtraEnvironment() {
        return "";
    }

    @Override
    public String getAppToken() {
        return getToken();
    }

    @Override
    public String getChannel() {
        return getChannelName();
    }

    @Override
    public String getCityId() {
        return String.valueOf(getCityIdNumber());
    }

    @Override
    public String getAccountKey() {
        return getUserId();
    }

    @Override
    public String getBuildInfo() {
        return getBuildDescription();
    }

    @Override
    public String getUserKey() {
        return getUuid();
    }

    @Override
    public String getCrashOption() {
        return getExtraEnvironment();
    }
}
