package com.meituan.android.httpdns;

/**
 * Set-up of HTTP DNS from the host's settings.
 */
public class HttpDnsSetup {

    /**
     * Applies the host's settings and mode to the shared HttpDnsConfig; null settings or a negative
     * mode leave the current ones.
     */
    public static void apply(HttpDnsConfig.Settings2 settings, int mode) {
        HttpDnsConfig config = HttpDnsConfig.getInstance();
        if (settings != null) {
            config.updateSettings(settings);
        }
        if (mode >= 0) {
            config.setMode(mode);
        }
    }
}
