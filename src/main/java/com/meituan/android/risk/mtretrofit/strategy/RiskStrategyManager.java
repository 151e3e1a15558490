/*
 * Keeps the risk configuration in a process-wide singleton and answers whether risk handling
 * applies to a channel or to a URL. isRiskEnabled and isDpMrnRiskEnabled first run refreshConfig,
 * which reads the current JSON from MTGuard. Only when that differs from the cached raw string
 * does it reparse it through updateConfig into a RiskConfigInfo. configJson and config are the
 * shared state, and updateConfig changes them together. isRiskDomainUrl does not refresh, so it
 * uses whatever the last refresh stored; a missing config means "enabled" for the channel checks
 * but false for the URL check.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.bean.RiskConfigInfo;
import com.meituan.android.risk.mtretrofit.channel.RiskChannel;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.utils.AppEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RiskStrategyManager {

    public static final String TAG = "RiskStrategyManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RiskStrategyManager instance;
    /**
     * Monitor that guards creation of instance in getInstance.
     */
    public static Object lock = new Object();

    /**
     * Starts null and becomes "" after an empty config is applied; refreshConfig compares it with
     * MTGuard's string to detect a change.
     */
    public String configJson;//原始字符串
    public RiskConfigInfo config;//解析后的Config

    public RiskStrategyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7424234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7424234);
            return;
        }
        // Both fields start empty, so the first refresh that reads a non-empty config always
        // parses it.
        configJson = null;
        config = null;
    }

    public static RiskStrategyManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10535018)) {
            return (RiskStrategyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10535018);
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

    public boolean isRiskEnabled(Context context, RiskChannel riskChannel) {
        if (PatchProxy.isSupport(new Object[]{context, riskChannel}, this, changeQuickRedirect, 7911938)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, riskChannel}, this, changeQuickRedirect, 7911938);
        }
        // With no channel to check, risk handling counts as enabled.
        if (riskChannel == null) {
            return true;
        }
        if (context == null) {
            // Falls back to the app context; if there is none, it returns enabled without
            // refreshing the config.
            context = AppEnvUtils.getContext();
            if (context == null) {
                return true;
            }
        }
        refreshConfig(context);
        // Reads the field once into a local, so the null checks and the flag read all see the same
        // object even if a refresh replaces config meanwhile.
        RiskConfigInfo current = config;
        // The MT channel uses the mt flag and every other channel uses mapi; without a config or
        // its available section, the result is true.
        return current != null && current.available != null ?
                (riskChannel == RiskChannel.MT ? current.available.mt : current.available.mapi) : true;
    }

    public boolean isDpMrnRiskEnabled(Context context, RiskChannel riskChannel) {
        if (PatchProxy.isSupport(new Object[]{context, riskChannel}, this, changeQuickRedirect, 5566177)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, riskChannel}, this, changeQuickRedirect, 5566177);
        }
        if (riskChannel == null) {
            return true;
        }
        if (context == null) {
            context = AppEnvUtils.getContext();
            if (context == null) {
                return true;
            }
        }
        refreshConfig(context);
        RiskConfigInfo current = config;
        // Only the dpMrn flag decides here; riskChannel is checked just for null.
        return current != null && current.available != null ? current.available.dpMrn : true;
    }

    /**
     * 判断url是否命中风控域名策略：在白名单内，且不在host黑名单和url黑名单内
     */
    public synchronized boolean isRiskDomainUrl(String url, String mturlhost) {
        if (PatchProxy.isSupport(new Object[]{url, mturlhost}, this, changeQuickRedirect, 15393027)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url, mturlhost}, this, changeQuickRedirect, 15393027);
        }
        // Needs a loaded config and a non-empty url, otherwise the answer is false.
        if (config != null && !TextUtils.isEmpty(url)) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                RiskLogger.log(TAG, "parse url error " + e.getMessage(), true);
            }
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();
            // Falls back to the URL's own host when none is passed. A null host throws inside the
            // white-list loop and the catch turns that into false.
            if (TextUtils.isEmpty(mturlhost)) {
                mturlhost = host;
            }

            boolean find = false;
            try {
                // Plain suffix match, so host "api.b.com" matches entry "b.com". An empty or
                // missing white list means no host qualifies.
                if (config.white_host != null && config.white_host.size() > 0) {
                    for (int i = 0; i < config.white_host.size(); i++) {
                        boolean endsWith = mturlhost.endsWith(config.white_host.get(i));
                        if (endsWith) {
                            find = true;//在白名单
                            break;
                        }
                    }
                }
                if (!find) {
                    return false;
                }
                boolean exists = false;
                if (config.black_host != null && config.black_host.size() > 0) {
                    for (int i = 0; i < config.black_host.size(); i++) {
                        // The host black list needs an exact match, unlike the white list's suffix
                        // match.
                        boolean equals = mturlhost.equals(config.black_host.get(i));
                        if (equals) {

                            exists = true;//在黑名单
                            break;
                        }
                    }
                }
                if (exists) {
                    return false;
                }

                // Host plus path without the query, for example "api.b.com/v1/pay".
                String mtUrlHostAndPath = mturlhost + uri.getPath();
                //如果为空则直接返回false
                if (TextUtils.isEmpty(mtUrlHostAndPath)) {
                    return false;
                }
                boolean exist = false;
                if (config.black_url != null && config.black_url.size() > 0) {
                    for (int i = 0; i < config.black_url.size(); i++) {
                        // Prefix match, so entry "api.b.com/v1" excludes "api.b.com/v1/pay".
                        boolean start = mtUrlHostAndPath.startsWith(config.black_url.get(i));
                        if (start) {
                            exist = true;
                            break;
                        }
                    }
                }
                return !exist;
            } catch (Exception e) {
                RiskLogger.log(TAG, "parse isRiskDomainUrl error " + e.getMessage(), true);
                // Any failure during matching treats the URL as not covered.
                return false;
            }
        }
        return false;
    }

    /**
     * 如果更新成功，则返回true,否则放回false
     */
    public boolean updateConfig(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 11370132)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 11370132);
        }
        // An empty string clears the parsed config, records "" as the raw value and counts as a
        // successful update.
        if (TextUtils.isEmpty(config)) {
            this.config = null;
            this.configJson = "";
            return true;
        }

        try {
            // If parsing throws, both fields keep their old values and the method returns false.
            // configJson then still differs from MTGuard's string, so the next refresh tries the
            // same string again.
            this.config = new Gson().fromJson(config, RiskConfigInfo.class);
            this.configJson = config;
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 刷新配置文件
     *
     * @param context app上下文
     * @return 配置是否被更新
     */
    public synchronized boolean refreshConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9437329)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9437329);
        }
        // A null context does nothing and reports no update.
        if (context == null) {
            return false;
        }
        //从MTGuard读取当前的风控配置，与内存中的比较
        String currentPreference = MTGuard.getRiskConfig();
        // Empty read with a cached value clears the config. Empty read with an empty cache changes
        // nothing. A non-empty read that differs from the cache is parsed, so cache "{a}" with
        // MTGuard "{b}" calls updateConfig("{b}").
        if (TextUtils.isEmpty(currentPreference)) {
            if (!TextUtils.isEmpty(configJson)) {//读取到空, 缓存不为空
                //原来有值，被清除
                return updateConfig(currentPreference);
            }
        } else {//读取到值
            if (TextUtils.isEmpty(configJson)) {//内存无值
                //原来无值
                return updateConfig(currentPreference);
            } else if (!configJson.equals(currentPreference)) {//内存有值, 值不同
                //原来有值，但被修改
                return updateConfig(currentPreference);
            }
        }
        // Unchanged input keeps the current config and reports no update.
        return false;
    }

}
