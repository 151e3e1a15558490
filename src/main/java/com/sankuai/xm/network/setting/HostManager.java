/*
 * Picks the HostSetting that the client uses for the current environment and keeps it in static
 * fields that every HostManager instance shares. initSetting tries a setting built from the
 * translated "IM.URL" JSON first, then one registered through putSetting for that environment,
 * then a built-in Test, Staging or Release setting, and writes the chosen environment back to
 * XmConfig. getSetting falls back to release whenever the current setting is null, for example
 * after clearSetting. A setting can also be turned into JSON and saved under a per-environment
 * preferences key, so that isLoginHostChanged can compare the saved copy with the live one.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.log.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class HostManager {
    // 当前配置
    public static HostSetting currentSetting;
    /**
     * Set only by initSetting, and read directly by getEnvName without going through getSetting.
     */
    public static EnvType currentEnv;
    
    // 区域代码
    public short regionCode;
    
    // 预设配置
    public HashMap<EnvType, HostSetting> settingsMap = new HashMap<EnvType, HostSetting>();
    
    // 单例初始化
    public static final class HostManagerHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built
         * lazily. The constructor is still public, and every new HostManager re-runs initSetting
         * and replaces the shared static setting.
         */
        public static final HostManager INSTANCE = new HostManager();
    }
    
    /**
     * 获取hostManager实例
     */
    public static HostManager getInstance() {
        return HostManagerHolder.INSTANCE;
    }
    
    /**
     * 构造函数
     */
    public HostManager() {
        regionCode = XmConfig.getInstance().getCode();
        // A code of 0 is treated as unset and becomes region 1.
        if (regionCode == 0) {
            regionCode = (short)1;
        }
        EnvType env = XmConfig.getInstance().getEnv();
        initSetting(env);
    }
    
    /**
     * 获取地区信息
     */
    public short getRegionCode() {
        return regionCode;
    }
    
    /**
     * 获取环境类型
     */
    public synchronized EnvType getEnvType() {
        // Goes through getSetting, so it triggers the release fallback. It returns the setting's
        // own type, which for a putSetting entry may differ from the key it was registered under.
        return getSetting().getType();
    }
    
    /**
     * 获取环境名称
     */
    public synchronized String getEnvName() {
        // Staging maps to "st" and test maps to "test". Everything else, including release and a
        // null currentEnv, gives "prod".
        String envName = "prod";
        if (currentEnv == EnvType.ENV_STAGING) {
            envName = "st";
        } else if (currentEnv == EnvType.ENV_TEST) {
            envName = "test";
        }
        return envName;
    }
    
    /**
     * 获取环境配置
     * @return 如果环境配置为空，使用release环境
     */
    public synchronized HostSetting getSetting() {
        // Null only before the first initSetting or after clearSetting. The fallback also stores
        // ENV_RELEASE as XmConfig's environment.
        if (currentSetting == null) {
            Logger.info("HostManager.getInstance()::getSetting => use default env : release.");
            initSetting(EnvType.ENV_RELEASE);
        }
        return currentSetting;
    }
    
    /**
     * The file proxy's name for the current setting.
     */
    public HostSetting getHostProvider() {
        return getSetting();
    }

    /**
     * 重新加载地址
     */
    public void reload() {
        // Re-reads the environment from XmConfig, so a new i18n value or putSetting entry takes
        // effect here.
        initSetting(XmConfig.getInstance().getEnv());
    }
    
    /**
     * 初始化配置
     */
    public synchronized void initSetting(EnvType envType) {
        // This local variable shadows the static field, which is updated only once the lookup is
        // done, at the end.
        HostSetting currentSetting = createSettingFromI18n(envType);
        if (currentSetting == null) {
            // Reached only when the i18n lookup returns null, meaning the translation was empty or
            // its JSON failed to parse.
            currentSetting = settingsMap.get(envType);
            if (currentSetting == null) {
                switch (envType) {
                    case ENV_TEST:
                        currentSetting = new TestSetting();
                        break;
                    case ENV_STAGING:
                        currentSetting = new StagingSetting();
                        break;
                    case ENV_RELEASE:
                    // Any environment other than test or staging, including one with no case here,
                    // gets ReleaseSetting.
                    default:
                        currentSetting = new ReleaseSetting();
                        break;
                }
                Logger.info("HostManager.getInstance()::initSetting => use default setting: " + currentSetting + " region:" + XmConfig.getInstance().getCountryCode());
            } else {
                Logger.info("HostManager.getInstance()::initSetting => use hashmap setting: " + currentSetting + " region:" + XmConfig.getInstance().getCountryCode());
            }
        } else {
            Logger.info("HostManager.getInstance()::initSetting => use i18n setting: " + currentSetting + " region:" + XmConfig.getInstance().getCountryCode());
        }
        HostManager.currentSetting = currentSetting;
        currentEnv = envType;
        // Keeps XmConfig's environment in step with the setting chosen, so that reload and
        // isLoginHostChanged use the same environment.
        XmConfig.getInstance().setEnv(envType);
    }
    
    /**
     * 预设配置
     */
    public synchronized void putSetting(EnvType envType, HostSetting setting) {
        // Does not change the current setting until initSetting or reload runs again for this
        // environment, and even then only if the i18n lookup gives null.
        settingsMap.put(envType, setting);
    }
    
    /**
     * 清除当前设置
     */
    public synchronized void clearSetting() {
        // Clears only the setting. currentEnv and XmConfig's environment keep their values until
        // getSetting re-initialises with release.
        currentSetting = null;
    }
    
    /**
     * 登录地址在sp中的缓存key
     */
    public final String getLoginHostKey(EnvType envType) {
        // The key is the environment's string form followed by "_LOGIN_HOST_LIST", giving one
        // preferences entry per environment.
        return envType + "_LOGIN_HOST_LIST";
    }
    
    /**
     * 缓存在sp中
     */
    public final String getCachedLoginHostList(EnvType envType) {
        // Gives "" when nothing is stored, which matches settingToJson's result for a null
        // setting.
        return AppServiceManager.getPreferences()
                .getString(getLoginHostKey(envType), "");
    }
    
    /**
     * setting转化成json
     */
    public final String settingToJson(HostSetting setting) {
        if(setting == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("urlHttpHost", setting.getHttpHost(false));
            jsonObject.put("urlLvsHttpHost", setting.getLvsHttpHost());
            jsonObject.put("urlLvsTcpHost", setting.getLvsTcpHost());
            // In UdfSettings, index 1 selects the live fallback host and any other index selects
            // the regular one.
            jsonObject.put("urlHostFallBack", setting.getFallbackHost(0));
            jsonObject.put("urlHostFallBackLive", setting.getFallbackHost(1));
            return jsonObject.toString();
        } catch (Throwable e) {
           Logger.e(e);
        }
        return "";
    }
    
    /**
     * 保存入sp
     */
    public final void saveSetting(HostSetting setting) {
        // The setting must not be null, because getType is called before settingToJson's null
        // check runs.
        AppServiceManager.getPreferences().edit()
                .putString(getLoginHostKey(setting.getType()), settingToJson(setting)).apply();
    }
    
    /**
     * 根据I18n信息创建地址
     */
    public final HostSetting createSettingFromI18n(EnvType env) {
        try {
            String string = XmConfig.getInstance().translate("IM.URL");
            Logger.info("HostManager createSettingByI18nInfo IM.URL value:" + string + " region:" + XmConfig.getInstance().getCountryCode());
            // A null or empty translation lets initSetting fall through to settingsMap.
            if(StringHelper.isNullOrEmpty(string)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(string);
            UdfSettings settings = null;
            // Once the JSON parses, a UdfSettings is always returned, even if every key is missing
            // and all hosts are "". That skips settingsMap. Both fallback hosts come from the same
            // "HostFallBack" key, and any environment other than test or staging reads the Release
            // keys.
            if (env == EnvType.ENV_TEST) {
                //测试
                settings = new UdfSettings();
                settings.setEnvType(env);
                settings.setHttpHost(jsonObject.optString("TestHttpHost", ""));
                settings.setLvsHttpHost(jsonObject.optString("TestLvsHttpHost", ""));
                settings.setLvsTcpHost(jsonObject.optString("TestLvsTcpHost", ""));
                settings.setFallbackHost(jsonObject.optString("TestHostFallBack", ""));
                settings.setFallbackLiveHost(jsonObject.optString("TestHostFallBack", ""));
            } else if (env == EnvType.ENV_STAGING) {
                //灰度
                settings = new UdfSettings();
                settings.setEnvType(env);
                settings.setHttpHost(jsonObject.optString("StHttpHost", ""));
                settings.setLvsHttpHost(jsonObject.optString("StLvsHttpHost", ""));
                settings.setLvsTcpHost(jsonObject.optString("StLvsTcpHost", ""));
                settings.setFallbackHost(jsonObject.optString("StHostFallBack", ""));
                settings.setFallbackLiveHost(jsonObject.optString("StHostFallBack", ""));
            } else {
                //线上
                settings = new UdfSettings();
                settings.setEnvType(env);
                settings.setHttpHost(jsonObject.optString("ReleaseHttpHost", ""));
                settings.setLvsHttpHost(jsonObject.optString("ReleaseLvsHttpHost", ""));
                settings.setLvsTcpHost(jsonObject.optString("ReleaseLvsTcpHost", ""));
                settings.setFallbackHost(jsonObject.optString("ReleaseHostFallBack", ""));
                settings.setFallbackLiveHost(jsonObject.optString("ReleaseHostFallBack", ""));
            }
            return settings;
        } catch (Throwable e) {
            Logger.e(e);
        }
       return null;
    }

    /**
     * 是否登录地址变化
     */
    public final boolean isLoginHostChanged() {
        String json = getCachedLoginHostList(XmConfig.getInstance().getEnv());
        // Reads the static field directly rather than calling getSetting. While it is null, the
        // result is true only if a non-empty entry is cached. With nothing cached and a current
        // setting present, the result is true.
        return !StringHelper.contentEquals(json, settingToJson(currentSetting));
    }
}
