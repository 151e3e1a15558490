package com.sankuai.meituan.mtlive.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.mtlive.core.bean.PlayerConfig;

/**
 * The player settings, read from the Horn config MTLive_Player_Config (JSON, keys as in
 * PlayerConfig) the first time they are asked for; null while there is none.
 */
public class PlayerConfigManager {
    public static final String PLAYER_CONFIG_KEY = "MTLive_Player_Config";

    private static final PlayerConfigManager INSTANCE = new PlayerConfigManager();

    private volatile PlayerConfig playerConfig;

    public static PlayerConfigManager getInstance() {
        return INSTANCE;
    }

    public PlayerConfig getPlayerConfig() {
        if (playerConfig == null) {
            playerConfig = parse(Horn.accessCache(PLAYER_CONFIG_KEY));
        }
        return playerConfig;
    }

    public static PlayerConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PlayerConfig.class);
        } catch (Exception e) {
            return null;
        }
    }
}
