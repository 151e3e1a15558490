/*
 * Decides whether a request URL falls under a remotely delivered host and path configuration, and
 * keeps that configuration current. On first use, registerHorn loads a cached copy from storage
 * and registers a Horn callback. parseConfig turns each callback payload into a fresh
 * StandardHornBean, which setConfig swaps in under the write lock and which is then re-saved as
 * Gson JSON for the next start. checkUrl reads the shared config under the read lock: a host on
 * the global list passes outright, and otherwise the path is checked against the rules for the
 * exact host or its nearest parent domain.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.standard.InterceptorUtils;
import com.meituan.passport.standard.pojo.StandardHornBean;

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HornConfigUtils {

    /**
     * Replaced as a whole object by setConfig rather than edited field by field, and volatile so
     * readers that skip the lock, such as isEnable, see the latest reference.
     */
    public static volatile StandardHornBean config = new StandardHornBean();

    public static final String HORN_KEY = "passport_std_config";

    /**
     * Keeps registerHorn's cache load and callback registration to one run; it is set before that
     * work begins.
     */
    public static volatile boolean initialized;

    /**
     * The write lock is held only while swapping config, and checkUrl holds the read lock so that
     * all of one check's reads see a single config object.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Triggers the one-time load and registration before reading, so even the first call can
     * reflect the cached configuration.
     */
    public static boolean isEnable() {
        registerHorn();
        return config.enable;
    }

    /**
     * Unlike isEnable, this does not call registerHorn, so before registration it returns whatever
     * the initial bean holds.
     */
    public static boolean isEnableCTN() {
        return config.enableCTN;
    }

    /**
     * Returns false for empty, unparseable or hostless URLs, and whenever the configuration is
     * disabled.
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        URI uri = InterceptorUtils.parseUri(url);
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        String path = uri.getPath();

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        lock.readLock().lock();
        try {
            if (!config.enable) {
                return false;
            }

            //白名单里面直接返回true
            if (isHostAllowed(config.hostBean, host)) {
                return true;
            }

            if (CollectionUtils.isMapEmpty(config.pathBeanMap)) {
                return false;
            }

            // A rule for the exact host takes priority over any parent-domain rule.
            if (config.pathBeanMap.containsKey(host)) {
                return matchesPathBean(path, config.pathBeanMap.get(host));
            }

            //依次截取以.开头的父域名，看是否有对应的配置
            for (int i = 0; i < host.length() - 1; i++) {
                // Example: host a.b.example.com tries .b.example.com, then .example.com, then
                // .com, and returns on the first key present, so the most specific parent wins.
                if (host.charAt(i) == '.') {
                    String newHost = host.substring(i);
                    if (config.pathBeanMap.containsKey(newHost)) {
                        return matchesPathBean(path, config.pathBeanMap.get(newHost));
                    }
                }
            }

            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A null item or an empty status rejects the path. With status b, an empty black list lets
     * every path through. Any status other than w or b goes to matchesItemPatterns, which accepts
     * only wb.
     */
    public static boolean matchesPathBean(String path, StandardHornBean.StandardHornItemBean itemBean) {
        if (itemBean == null || TextUtils.isEmpty(itemBean.status)) {
            return false;
        }
        //w 只看白名单，b 只看黑名单，其他按黑白名单同时校验
        switch (itemBean.status) {
            case "w":
                return matchesPatternList(itemBean.whiteList, path);
            case "b":
                return !matchesPatternList(itemBean.blackList, path);
            default:
                return matchesItemPatterns(itemBean, path);
        }
    }


    /**
     * The black list is checked first, so a host on both lists is rejected; any status other than
     * wb rejects the host.
     */
    public static boolean isHostAllowed(StandardHornBean.StandardHornItemBean itemBean, String host) {
        if (itemBean != null && TextUtils.equals("wb", itemBean.status)) {
            //如果黑名单中有要校验的host 则此host不符合
            if (matchesDomainList(itemBean.blackList, host)) {
                return false;
            }

            //如果白名单中有要校验的host 则此host符合
            return matchesDomainList(itemBean.whiteList, host);
        }

        return false;
    }

    /**
     * Applies the same black-before-white order as isHostAllowed, but to paths; any status other
     * than wb rejects the path.
     */
    public static boolean matchesItemPatterns(StandardHornBean.StandardHornItemBean itemBean, String url) {

        if (itemBean != null && TextUtils.equals("wb", itemBean.status)) {
            //如果黑名单中有要校验的path 则此path不符合
            if (matchesPatternList(itemBean.blackList, url)) {
                return false;
            }

            //如果白名单中有要校验的path 则此path符合
            return matchesPatternList(itemBean.whiteList, url);
        }

        return false;
    }

    /**
     * Example: domain .example.com matches a.example.com but not example.com itself, while domain
     * example.com matches only example.com exactly.
     */
    public static boolean matchesDomainList(List<String> domains, String host) {
        if (CollectionUtils.isCollectionEmpty(domains) || TextUtils.isEmpty(host)) {
            return false;
        }

        for (String domain : domains) {
            //如果domain以.打头 则只要host以domain结尾则true
            if (domain.startsWith(".")) {
                if (host.endsWith(domain)) {
                    return true;
                }
            } else {
                //如果domain不是以.打头 则只要host相等则true
                if (TextUtils.equals(host, domain)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each pattern is first tried as a plain prefix, and only if that fails is it read as a
     * wildcard, using the first { and the first } and ignoring whatever lies between them.
     */
    public static boolean matchesPatternList(List<String> patterns, String url) {
        if (CollectionUtils.isCollectionEmpty(patterns) || TextUtils.isEmpty(url)) {
            return false;
        }

        for (String pattern : patterns) {
            if (url.startsWith(pattern)) {
                return true;
            } else {
                //当不是以一个完整的pattern开头时尝试通配符模式
                //处理通配符{}
                if (pattern.contains("{") && pattern.contains("}")) {
                    int leftIndex = pattern.indexOf("{");
                    int rightIndex = pattern.indexOf("}");
                    // Example: pattern /api/{id}/info gives leftPattern /api/ and rightPattern
                    // /info, so /api/7/info matches; a } at the very end yields an empty right
                    // part.
                    String leftPattern = pattern.substring(0, leftIndex);
                    String rightPattern = rightIndex + 1 == pattern.length() ? "" : pattern.substring(rightIndex + 1);

                    //如果左边的pattern为空，那么原来pattern以{}开头,则url只要以rightPattern结尾则为true
                    if (TextUtils.isEmpty(leftPattern) && url.endsWith(rightPattern)) {
                        return true;
                    }

                    //如果右边是空，那么原来的pattern以{}结尾也就是说以leftPattern开头，则url只要以leftPattern开头则为true
                    if (TextUtils.isEmpty(rightPattern) && url.startsWith(leftPattern)) {
                        return true;
                    }

                    //左右的pattern都有值的话，url需要同时以左右pattern开头和结尾则才能为true
                    if (url.startsWith(leftPattern) && url.endsWith(rightPattern)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only a successful, non-empty payload changes anything. After parsing, whatever config now
     * holds is serialized and cached, so the cache stores the bean's Gson shape, which parseBean
     * reads back, not the raw keyed payload.
     */
    public static void onHornChanged(boolean success, String result) {
        if (success && !TextUtils.isEmpty(result)) {
            parseConfig(result);
            String configStr = null;
            try {
                configStr = new Gson().toJson(config);
            } catch (Throwable e) {

            }

            if (!TextUtils.isEmpty(configStr)) {
                StorageUtils.putValue(CONFIG_OBJECT_KEY, configStr, "global_mt_passport_standard");
            }
        }
    }

    /**
     * Reads the bean-shaped JSON written by onHornChanged, unlike parseConfig, which reads the
     * keyed payload; on any error it logs and leaves config unchanged.
     */
    public static void parseBean(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                StandardHornBean itemBean = new Gson().fromJson(result, StandardHornBean.class);
                if (itemBean != null) {
                    setConfig(itemBean);
                    PassportLogger.warn("parseBean:", config.toString(), "");
                }
            } catch (Throwable e) {
                PassportLogger.warn("parseBean,", "Exception e=" + e, "");
            }
        }
    }

    /**
     * Builds a new bean rather than editing the current one, so hosts missing from a new payload
     * lose their rules; setConfig runs only if the whole loop completes.
     */
    public static void parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JsonObject configJson = new JsonParser().parse(result).getAsJsonObject();
                if (configJson == null) {
                    return;
                }

                StandardHornBean standardHornBean = new StandardHornBean();

                // Three reserved keys set the two switches and the global host list; every other
                // key is taken as a host or dot-prefixed parent domain mapped to its path rules.
                Set<String> keySet = configJson.keySet();
                for (String key : keySet) {
                    switch (key) {
                        case ENABLE_KEY:
                            // A malformed value leaves the field at the new bean's default instead
                            // of aborting the parse.
                            try {
                                standardHornBean.enable = configJson.get(key).getAsBoolean();
                            } catch (Throwable e) {
                            }
                            break;

                        case ENABLE_CTN_KEY:
                            try {
                                standardHornBean.enableCTN = configJson.get(key).getAsBoolean();
                            } catch (Throwable e) {
                            }
                            break;

                        case HOST_GLOBAL_CONFIG_KEY:
                            try {
                                standardHornBean.hostBean = new Gson().fromJson(configJson.get(HOST_GLOBAL_CONFIG_KEY), StandardHornBean.StandardHornItemBean.class);
                            } catch (Throwable e) {
                                standardHornBean.hostBean = null;
                            }

                            // Forcing wb makes isHostAllowed check both lists for the global
                            // entry, whatever status the payload carried.
                            if (standardHornBean.hostBean != null) {
                                standardHornBean.hostBean.status = "wb";
                            }

                            break;

                        default:
                            StandardHornBean.StandardHornItemBean itemBean = null;
                            try {
                                itemBean = new Gson().fromJson(configJson.get(key), StandardHornBean.StandardHornItemBean.class);
                            } catch (Throwable e) {
                            }
                            // Entries that fail to deserialize or come out null are skipped, so
                            // checkUrl finds no rule for that key.
                            if (itemBean != null) {
                                standardHornBean.pathBeanMap.put(key, itemBean);
                            }
                            break;
                    }
                }

                setConfig(standardHornBean);
                PassportLogger.warn("parseConfigResult:", config.toString(), "");
            } catch (Throwable e) {
                PassportLogger.warn("parseConfigResult,", "Exception e=" + e, "");

            }
        }
    }

    /**
     * Loading the cache before registering gives checks a configuration before the first remote
     * update arrives.
     */
    public static void registerHorn() {
        if (initialized) {
            return;
        }

        initialized = true;
        //读取本地缓存的配置
        String localConfig = StorageUtils.getValue(CONFIG_OBJECT_KEY, "global_mt_passport_standard");
        parseBean(localConfig);

        Horn.register(HORN_KEY, (b, s) -> {
            HornConfigUtils.onHornChanged(b, s);
        });
    }

    /**
     * Waits until no checkUrl holds the read lock, so a running check finishes against the old
     * object.
     */
    public static void setConfig(StandardHornBean standardHornBean) {
        lock.writeLock().lock();
        try {
            config = standardHornBean;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static final String CONFIG_OBJECT_KEY = "android_passport_std_config_object";

    public static final String HOST_GLOBAL_CONFIG_KEY = "host_global_config";

    public static final String ENABLE_KEY = "enable";

    public static final String ENABLE_CTN_KEY = "enable_ctn";
}
