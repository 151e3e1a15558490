/*
 * Decides whether risk handling applies to a channel and to a request URL, using a configuration
 * parsed from the JSON string MTGuard supplies. One shared instance, created under lock, keeps
 * both the raw JSON and the parsed RiskConfigInfo. isEnabled calls refreshConfig before it reads
 * the switch, so each check sees the latest configuration. refreshConfig reparses through
 * updateConfig only when the string differs from the stored one. isRiskDomainUrl reads whatever
 * configuration is stored and does not refresh it.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.bean.RiskConfigInfo;
import com.meituan.android.risk.mapi.channel.RiskChannel;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.android.risk.mapi.utils.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RiskStrategyManager {
    public static final String TAG = "RiskStrategyManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static RiskStrategyManager instance;
    public static Object lock = new Object();
    /**
     * The last JSON accepted by updateConfig. refreshConfig compares against it to skip reparsing
     * an unchanged string, and it becomes empty when the configuration is cleared.
     */
    public String configJson;
    /**
     * When this is null, isEnabled returns true and isRiskDomainUrl returns false.
     */
    public RiskConfigInfo config;

    public RiskStrategyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6821399)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6821399);
            return;
        }
        this.configJson = null;
        this.config = null;
    }

    public static RiskStrategyManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16649298)) {
            return (RiskStrategyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16649298);
        }
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(Context context, RiskChannel riskChannel) {
        RiskConfigInfo.RiskSwitch riskSwitch;
        if (PatchProxy.isSupport(new Object[]{context, riskChannel}, this, changeQuickRedirect, 15010417)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, riskChannel}, this, changeQuickRedirect, 15010417)).booleanValue();
        }
        // Enabled is the default whenever the channel, a context or the switch section is missing;
        // only an explicit false switch turns a channel off.
        if (riskChannel == null) {
            return true;
        }
        if (context == null) {
            context = ReflectUtils.getContext();
            if (context == null) {
                return true;
            }
        }
        refreshConfig(context);
        RiskConfigInfo config = this.config;
        if (config != null && (riskSwitch = config.available) != null) {
            // MT reads the mt flag; every other channel reads the mapi flag.
            return riskChannel == RiskChannel.MT ? riskSwitch.mt : riskSwitch.mapi;
        }
        return true;
    }

    // The host must end with a white-listed host, must not be a black-listed host,
    // and host + path must not start with a black-listed URL.
    public synchronized boolean isRiskDomainUrl(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, 15953552)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, 15953552)).booleanValue();
        }
        // With no stored configuration or an empty URL, the result is false.
        if (this.config != null && !TextUtils.isEmpty(str)) {
            Uri uri = null;
            try {
                uri = Uri.parse(str);
            } catch (Exception e) {
                RiskLogger.logMessage(TAG, "parse url error " + e.getMessage(), true);
            }
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();
            // A non-empty str2 is checked in place of the URL's host, but the path still comes
            // from the URL.
            if (TextUtils.isEmpty(str2)) {
                str2 = host;
            }
            try {
                boolean inWhiteHost = false;
                List<String> whiteHost = this.config.white_host;
                // An absent or empty white list leaves inWhiteHost false, so every URL is
                // rejected. Example: host api.example.com passes a white entry example.com.
                if (whiteHost != null && whiteHost.size() > 0) {
                    for (int i = 0; i < this.config.white_host.size(); i++) {
                        if (str2.endsWith(this.config.white_host.get(i))) {
                            inWhiteHost = true;
                            break;
                        }
                    }
                }
                if (!inWhiteHost) {
                    return false;
                }
                boolean inBlackHost = false;
                List<String> blackHost = this.config.black_host;
                if (blackHost != null && blackHost.size() > 0) {
                    for (int i2 = 0; i2 < this.config.black_host.size(); i2++) {
                        // Black hosts need an exact match, unlike the suffix match used for the
                        // white list.
                        if (str2.equals(this.config.black_host.get(i2))) {
                            inBlackHost = true;
                            break;
                        }
                    }
                }
                if (inBlackHost) {
                    return false;
                }
                // Example: host api.example.com with path /v1/pay gives api.example.com/v1/pay,
                // which a black_url entry api.example.com/v1 rejects.
                String str3 = str2 + uri.getPath();
                if (TextUtils.isEmpty(str3)) {
                    return false;
                }
                boolean inBlackUrl = false;
                List<String> blackUrl = this.config.black_url;
                if (blackUrl != null && blackUrl.size() > 0) {
                    for (int i3 = 0; i3 < this.config.black_url.size(); i3++) {
                        if (str3.startsWith(this.config.black_url.get(i3))) {
                            inBlackUrl = true;
                            break;
                        }
                    }
                }
                return !inBlackUrl;
            } catch (Exception e) {
                RiskLogger.logMessage(TAG, "parse isRiskDomainUrl error " + e.getMessage(), true);
                return false;
            }
        }
        return false;
    }

    public boolean updateConfig(String str) {
        RiskConfigInfo riskConfigInfo;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 4390748)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 4390748)).booleanValue();
        }
        // An empty string clears the configuration and still returns true. A string Gson cannot
        // parse returns false and keeps the previous config and JSON.
        if (TextUtils.isEmpty(str)) {
            this.config = null;
            this.configJson = "";
        } else {
            try {
                riskConfigInfo = new Gson().fromJson(str, RiskConfigInfo.class);
            } catch (Exception e) {
                return false;
            }
            this.config = riskConfigInfo;
            this.configJson = str;
        }
        return true;
    }

    public synchronized boolean refreshConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4031039)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4031039)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Returns true only when the stored configuration was replaced or cleared. An unchanged
        // string, or one still empty, returns false without reparsing.
        String riskConfig = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(riskConfig)) {
            if (TextUtils.isEmpty(this.configJson)) {
                return false;
            }
            // A configuration that has disappeared clears the stored one. configJson then becomes
            // empty, so later empty reads return false at the check above.
            return updateConfig(riskConfig);
        } else if (TextUtils.isEmpty(this.configJson) || !this.configJson.equals(riskConfig)) {
            return updateConfig(riskConfig);
        } else {
            return false;
        }
    }
}
