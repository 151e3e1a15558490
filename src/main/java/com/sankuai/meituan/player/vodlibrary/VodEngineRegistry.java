/*
 * Keeps one shared registry of the VOD engines: it maps each engine type to the class names of its
 * engine, player and preloader, and picks an engine type for a given URL. initEngines fills the
 * type list and the three maps, which stay null until it runs, and the getters hand out those same
 * map objects. getEngineType checks URL suffixes first, then an A/B whitelist in the player
 * config, and otherwise returns the system engine. The private constructor loads the provider
 * config once, through the holder class, so the A/B branch has data to read.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.sankuai.meituan.mtlive.core.EngineRegistry;
import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtlive.core.LiveEngineManager;
import com.sankuai.meituan.mtlive.core.PlayerConfigManager;
import com.sankuai.meituan.mtlive.core.bean.PlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现对点播引擎的接口类进行统一管理
 */
public class VodEngineRegistry extends EngineRegistry {

    /**
     * Public and mutable; any caller that writes here changes what every later lookup sees, since
     * the getters return these same objects.
     */
    public List<Integer> engineTypes;
    public Map<Integer, String> engineClassNames;
    public Map<Integer, String> preloadClassNames;
    public Map<Integer, String> playerClassNames;

    public static VodEngineRegistry getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void initEngines() {
        // Base setup runs first, then the fields are replaced with fresh objects, so a second call
        // discards any earlier entries.
        super.initEngines();
        engineTypes = new ArrayList<Integer>();
        engineTypes.add(TX_ENGINE_TYPE);
        engineTypes.add(SYSTEM_ENGINE_TYPE);
        // LiveConstants.modeTwo serves as the third engine's type key, and the same value is
        // returned for the _ks suffix and for the ks provider below.
        engineTypes.add(LiveConstants.modeTwo);

        engineClassNames = new HashMap<Integer, String>();
        preloadClassNames = new HashMap<Integer, String>();
        playerClassNames = new HashMap<Integer, String>();

        //TX
        playerClassNames.put(TX_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.tx.MTTxVodPlayer");
        engineClassNames.put(TX_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.tx.engine.TxVodEngine");
        preloadClassNames.put(TX_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.tx.MTTxVodPreload");

        //SYSTEM ONE_PLAYER
        engineClassNames.put(SYSTEM_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.oneplayer.engine.OnePlayerVodEngine");
        playerClassNames.put(SYSTEM_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerVodPlayer");
        preloadClassNames.put(SYSTEM_ENGINE_TYPE, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerPreload");

        //Streamlake
        engineClassNames.put(LiveConstants.modeTwo, "com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine");
        playerClassNames.put(LiveConstants.modeTwo, "com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer");
        preloadClassNames.put(LiveConstants.modeTwo, "com.sankuai.meituan.mtplayer.streamlake.StreamLakePreload");
    }

    @Override
    public int getEngineType(String vodUrl, int type) {
        // A null URL cannot be matched or whitelisted, so it goes straight to the system engine.
        if (vodUrl == null) {
            return SYSTEM_ENGINE_TYPE;
        }
        // Suffix checks ignore case and run in this order: for example "clip_TENCENT" lowers to
        // "clip_tencent" and returns TX_ENGINE_TYPE without reading any config.
        if (vodUrl.toLowerCase().endsWith("_system")) {
            return SYSTEM_ENGINE_TYPE;
        }
        if (vodUrl.toLowerCase().endsWith("_tencent")) {
            return TX_ENGINE_TYPE;
        }
        if (vodUrl.toLowerCase().endsWith("_ks")) {
            return LiveConstants.modeTwo;
        }

        //从播放器配置中获取该播放地址走各个类型Engine的配置
        PlayerConfig playerConfig = PlayerConfigManager.getInstance().getPlayerConfig();
        // The whole URL string is what gets looked up in the whitelist, not any part of it; with
        // no config, or with the whitelist switched off, control drops to the system default.
        boolean inBusinessWhitelist = false;
        if (playerConfig != null && playerConfig.isEnableABTestWhitelist()) {
            List<String> whiteBusiness = playerConfig.getAbTestWhitelistedBusiness();
            inBusinessWhitelist = (whiteBusiness != null && whiteBusiness.contains(vodUrl));

            if (inBusinessWhitelist) {
                String provider = ProviderConfig.getProviderName();
                HashMap<String, Integer> map = playerConfig.getAbProviderConfig();

                // 场景：A/B 测试使用
                if (map != null && map.containsKey(provider)) {
                    Integer providerTpye = map.get(provider);
                    if (providerTpye.intValue() == ProviderConfig.txProviderType) {
                        return TX_ENGINE_TYPE;
                    } else if (providerTpye.intValue() == ProviderConfig.ksProviderType) {
                        return LiveConstants.modeTwo;
                    } else {
                        return SYSTEM_ENGINE_TYPE;
                    }
                } else {
                    // If the provider is absent from the map, ProviderConfig decides from the
                    // caller's type when it is enabled; otherwise control falls through to the
                    // system default.
                    if (ProviderConfig.isEnabled()) {
                        return ProviderConfig.getProviderType(type);
                    }
                }
            }
        }

        return SYSTEM_ENGINE_TYPE;
    }

    /**
     * Runs once, when InstanceHolder is first initialized, and takes its context from
     * LiveEngineManager at that moment.
     */
    private VodEngineRegistry() {
        ProviderConfig.loadProviderConfig(LiveEngineManager.getInstance().getContext());
    }

    @Override
    public List<Integer> getEngineTypes() {
        return engineTypes;
    }

    @Override
    public String getModuleName() {
        return "vod";
    }

    @Override
    public Map<Integer, String> getEngineClassNames() {
        return engineClassNames;
    }

    @Override
    public Map<Integer, String> getPlayerClassNames() {
        return playerClassNames;
    }

    /**
     * Returns null for a type not registered in initEngines; if initEngines has not run, the map
     * itself is still null.
     */
    public String getPlayerClassName(int type) {
        return playerClassNames.get(type);
    }

    public String getPreloadClassName(int type) {
        return preloadClassNames.get(type);
    }

    /**
     * A null player map means initEngines has not run, and findEngineType returning -1 means no
     * engine matched; both cases yield null instead of a class name.
     */
    public String getPreloadClassNameForUrl(String vodUrl) {
        if (getPlayerClassNames() == null) {
            return null;
        }
        int type = findEngineType(vodUrl);
        if (type == -1) {
            return null;
        }
        return preloadClassNames.get(type);
    }

    /**
     * Both debug board flags read the current player config on each call and are false when no
     * config is loaded.
     */
    public boolean isAllowShowDebugBoard() {
        PlayerConfig playerConfig = PlayerConfigManager.getInstance().getPlayerConfig();
        if (playerConfig != null) {
            return playerConfig.isAllowShowDebugBoard();
        }
        return false;
    }

    public boolean isEnablePlayerDebugBoard() {
        PlayerConfig playerConfig = PlayerConfigManager.getInstance().getPlayerConfig();
        if (playerConfig != null) {
            return playerConfig.isEnablePlayerDebugBoard();
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once, so getInstance always returns the same registry.
     */
    public static class InstanceHolder {
        public static final VodEngineRegistry INSTANCE = new VodEngineRegistry();

        public static VodEngineRegistry get() {
            return INSTANCE;
        }
    }

}
