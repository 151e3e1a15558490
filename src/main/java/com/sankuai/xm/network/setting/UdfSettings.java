/*
 * Holds a host setting whose values are filled in field by field after construction, the way
 * HostManager.createSettingFromI18n fills them from JSON. Every field is volatile, so a value
 * written by one thread is visible to threads that read it later. Until set, the environment is
 * release, every host is "", and both ports are 80. The ports have no setters here.
 */
package com.sankuai.xm.network.setting;

public class UdfSettings extends SignalSettingBase {
    public volatile EnvType envType = EnvType.ENV_RELEASE;
    public volatile String httpHost = "";
    public volatile String lvsHttpHost = "";
    public volatile String lvsTcpHost = "";
    public volatile String fallbackHost = "";
    public volatile String fallbackLiveHost = "";
    public volatile short httpPort = 80;
    public volatile short fallbackPort = 80;

    @Override
    public String getFallbackHost(int sdkType) {
        // An index of 1 gives the live fallback host, and any other value gives the regular one.
        return sdkType == 1 ? fallbackLiveHost : fallbackHost;
    }

    @Override
    public String getLvsHttpHost() {
        return lvsHttpHost;
    }

    @Override
    public short getHttpPort() {
        return httpPort;
    }

    @Override
    public short getFallbackPort() {
        return fallbackPort;
    }

    @Override
    public String getHttpHost(boolean withPort) {
        // withPort is ignored: httpHost is returned exactly as stored, with no port added.
        return httpHost;
    }

    @Override
    public boolean isLvsSupported() {
        // Always reports LVS support, even when both LVS hosts are empty.
        return true;
    }

    @Override
    public EnvType getType() {
        return envType;
    }

    public void setEnvType(EnvType envType) {
        this.envType = envType;
    }

    @Override
    public String getLvsTcpHost() {
        return lvsTcpHost;
    }

    public void setFallbackHost(String fallbackHost) {
        this.fallbackHost = fallbackHost;
    }

    public void setFallbackLiveHost(String fallbackLiveHost) {
        this.fallbackLiveHost = fallbackLiveHost;
    }

    public void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }

    public void setLvsHttpHost(String lvsHttpHost) {
        this.lvsHttpHost = lvsHttpHost;
    }

    public void setLvsTcpHost(String lvsTcpHost) {
        this.lvsTcpHost = lvsTcpHost;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: "mHttpUrl2" prints lvsHttpHost, and
        // "mLVSTcpPort" prints httpPort. HostManager logs this string when it picks a setting.
        return "UdfSettings{" +
                "mEnvType=" + envType +
                ", mHttpUrl=" + httpHost +
                ", mHttpUrl2=" + lvsHttpHost +
                ", mLVSTcpUrl=" + lvsTcpHost +
                ", mFallbackUrl=" + fallbackHost +
                ", mFallbackUrlLive=" + fallbackLiveHost +
                ", mLVSTcpPort=" + httpPort +
                ", mFallbackPort=" + fallbackPort +
                '}';
    }
}
