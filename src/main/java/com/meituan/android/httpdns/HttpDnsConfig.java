/*
 * Holds process-wide HttpDNS switches and settings in one lazily created instance that getInstance
 * returns, with most tunables kept in a nested Settings2 whose fields carry Gson serialized names.
 * Callers either swap the whole Settings2 through updateSettings or overwrite fields in the
 * current one through updateConfig and the setters, and only those first two stamp lastUpdateTime.
 * Host checks pass the current white or black list to HostMatcher under the instance lock. Most
 * methods first ask PatchProxy about their numeric id and, when it answers yes, hand the call to
 * accessDispatch and skip their own body.
 */
package com.meituan.android.httpdns;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class HttpDnsConfig {
    /**
     * Passed with each method's numeric id to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read outside the lock in getInstance; volatile makes the fully built instance visible to
     * other threads.
     */
    public static volatile HttpDnsConfig instance;
    /**
     * Only replaced by setCallback with a non-null value different from the current one, so it
     * cannot be cleared through that setter.
     */
    public HttpDnsCallback callback;
    /**
     * A flag separate from settings.enable: isEnabled reads this one, which starts false, while
     * isEnable reads the Settings2 one, which starts true.
     */
    public boolean enabled;
    /**
     * Starts as an empty string rather than null.
     */
    public String clientIp;
    /**
     * Held by reference, so a Settings2 given to updateSettings is then changed in place by later
     * setters and by updateConfig.
     */
    public Settings2 settings;
    /**
     * Stays -1 until setMode is called.
     */
    public int mode;
    /**
     * Milliseconds from System.currentTimeMillis; stays 0 until updateSettings or updateConfig
     * runs.
     */
    public long lastUpdateTime;

    public HttpDnsConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14849654)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14849654);
            return;
        }
        // Each instance gets its own Settings2 with the defaults set in its constructor.
        this.settings = new Settings2();
        this.mode = -1;
        this.clientIp = "";
    }

    public static HttpDnsConfig getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1350960)) {
            return (HttpDnsConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1350960);
        }
        // The outer check skips the lock once the instance exists; the inner one makes two threads
        // racing past the first check create only one instance.
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HttpDnsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in isInWhiteList.
     */
    public synchronized void setWhiteList(List<String> whiteList) {
        this.settings.whiteList = whiteList;
    }

    public void updateSettings(Settings2 settings) {
        Object[] objArr = {settings};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4043067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4043067);
            return;
        }
        // A null argument keeps the current settings, but the timestamp below is still refreshed.
        if (settings != null) {
            this.settings = settings;
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Writes fields one by one into the current Settings2 under the instance lock, so readers that
     * take the lock see either the old or the new values.
     */
    @Deprecated
    public synchronized void updateConfig(boolean enable, boolean ipv6Priority, boolean useHttps, List<String> whiteList, List<String> blackList, int httpTimeout, int prefetchTimeout) {
        // Booleans are boxed as bytes 1 or 0 to build the argument array PatchProxy receives.
        Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : (byte) 0), Byte.valueOf(ipv6Priority ? (byte) 1 : (byte) 0), Byte.valueOf(useHttps ? (byte) 1 : (byte) 0), whiteList, blackList, Integer.valueOf(httpTimeout), Integer.valueOf(prefetchTimeout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16075934)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16075934);
            return;
        }
        this.settings.enable = enable;
        this.settings.ipv6Priority = ipv6Priority;
        this.settings.useHttps = useHttps;
        this.settings.httpTimeout = httpTimeout;
        this.settings.prefetchTimeout = prefetchTimeout;
        // Both lists are stored as given, null included.
        this.settings.whiteList = whiteList;
        this.settings.blackList = blackList;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Shares the instance lock with isInBlackList, so a check sees either the old list or the new
     * one.
     */
    public synchronized void setBlackList(List<String> blackList) {
        this.settings.blackList = blackList;
    }

    /**
     * For example, calling this twice with the same object only stores it the first time; the
     * second call falls into the empty branch.
     */
    public void setCallback(HttpDnsCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13613090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13613090);
        } else if (callback == null || callback == this.callback) {
        } else {
            this.callback = callback;
        }
    }

    public boolean isNewIpv4Host() {
        return this.settings.useNewIpv4Host;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Reads settings.blackList, which is null in a fresh Settings2 until setBlackList,
     * updateConfig or updateSettings supplies one.
     */
    public synchronized boolean isInBlackList(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8579842)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8579842)).booleanValue();
        }
        return HostMatcher.matches(host, this.settings.blackList);
    }

    public synchronized boolean isInWhiteList(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4779383)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4779383)).booleanValue();
        }
        return HostMatcher.matches(host, this.settings.whiteList);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns true for a fresh config, since the Settings2 constructor sets enable to true.
     */
    public boolean isEnable() {
        return this.settings.enable;
    }

    /**
     * Returns the live object, so writes through it change what every getter here reports.
     */
    public Settings2 getSettings() {
        return this.settings;
    }

    public int getHttpTimeout() {
        return this.settings.httpTimeout;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public int getPrefetchTimeout() {
        return this.settings.prefetchTimeout;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    public HttpDnsCallback getCallback() {
        return this.callback;
    }

    public boolean isUseHttps() {
        return this.settings.useHttps;
    }

    public boolean isIpv6Priority() {
        return this.settings.ipv6Priority;
    }

    /**
     * Not synchronized and stores any int without a range check.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the Settings2 flag, leaving the separate enabled field untouched.
     */
    public void setEnable(boolean enabled) {
        this.settings.enable = enabled;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.settings.httpTimeout = httpTimeout;
    }

    public void setIpv6Priority(boolean ipv6Priority) {
        this.settings.ipv6Priority = ipv6Priority;
    }

    public void setPrefetchTimeout(int prefetchTimeout) {
        this.settings.prefetchTimeout = prefetchTimeout;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setUseHttps(boolean useHttps) {
        this.settings.useHttps = useHttps;
    }

    /**
     * Gson maps these fields by the given names; note that useNewIpv4Host uses the JSON key
     * use_new_ipv4_host.
     */
    @Deprecated
    public static class Settings2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("httpTimeout")
        public int httpTimeout;
        @SerializedName("optimizeEnable")
        public boolean optimizeEnable;
        @SerializedName("optimizeFailKeepLocalTime")
        public float optimizeFailKeepLocalTime;
        @SerializedName("optimizeHost")
        public List<String> optimizeHost;
        @SerializedName("optimizeIPv6Weight")
        public float optimizeIPv6Weight;
        @SerializedName("optimizeTimeout")
        public float optimizeTimeout;
        @SerializedName("retry")
        public boolean retry;
        @SerializedName("shouldReportJailInfo")
        public boolean shouldReportJailInfo;
        @SerializedName("useCronet")
        public boolean useCronet;
        @SerializedName("useHttps")
        public boolean useHttps;
        @SerializedName("use_new_ipv4_host")
        public boolean useNewIpv4Host;
        @SerializedName("whiteList")
        public List<String> whiteList;
        @SerializedName("blackList")
        public List<String> blackList;
        @SerializedName("ipv6Priority")
        public boolean ipv6Priority;
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("prefetchTimeout")
        public int prefetchTimeout;

        /**
         * Fields not set below keep Java defaults, so httpTimeout and prefetchTimeout start at 0,
         * optimizeEnable and useCronet at false, and optimizeHost at null.
         */
        public Settings2() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13768287)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13768287);
                return;
            }
            this.ipv6Priority = false;
            this.enable = true;
            this.useHttps = false;
            this.useNewIpv4Host = false;
            // Arrays.asList gives a fixed-size list, so add or remove on this default throws
            // UnsupportedOperationException; replace it with setWhiteList instead.
            this.whiteList = Arrays.asList("p0.example", "p1.example", "img.example", "s3plus.example", "layout.example", "apimobile.example", "ddplus.example", "w.example", "mrn.example", "mrn-backup.example");
            this.blackList = null;
            // These two defaults apply only to objects built with this constructor; their units
            // are not fixed anywhere here.
            this.optimizeTimeout = 0.5f;
            this.optimizeFailKeepLocalTime = 600.0f;
            this.retry = true;
        }
    }
}
