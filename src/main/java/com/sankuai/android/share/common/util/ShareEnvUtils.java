package com.sankuai.android.share.common.util;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.sankuai.android.share.bean.PTCustomConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote switches of the share panel, read from the Horn config "share_env_config" (a JSON
 * object) on every call; with no config each switch keeps its default.
 */
public class ShareEnvUtils {

    public static final String HORN_TYPE = "share_env_config";

    public static JSONObject getConfig() {
        String config = Horn.accessCache(HORN_TYPE);
        if (TextUtils.isEmpty(config)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Hides the social channels of the panel. */
    public static boolean isChannelHidden() {
        return getConfig().optBoolean("channel_hidden", false);
    }

    /** The panel's new item spacing. */
    public static boolean isNewPanelStyle() {
        return getConfig().optBoolean("new_panel_style", false);
    }

    /** The screenshot picture option reported with a screenshot share. */
    public static String getPicOpt() {
        return getConfig().optString("pic_opt", "");
    }

    /** The custom items configured for the panel (key "custom_config", a list); none without. */
    public static List<PTCustomConfig> getCustomConfigList() {
        JSONArray items = getConfig().optJSONArray("custom_config");
        List<PTCustomConfig> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PTCustomConfig config = new PTCustomConfig();
            config.id = item.optString("id", "");
            config.cid = item.optString("cid", "");
            config.channel = item.optString("channel", "");
            config.bubble = item.optString("bubble", "");
            list.add(config);
        }
        return list;
    }

    /** The businesses whose shares match custom items by cid alone (key "custom_config_biz_ids"). */
    public static List<String> getCustomConfigBizIds() {
        JSONArray items = getConfig().optJSONArray("custom_config_biz_ids");
        List<String> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.length(); i++) {
            list.add(items.optString(i));
        }
        return list;
    }

    /** The panel in its unified style: a title bar with a close button (key "unify_panel"; guess). */
    public static boolean isUnifyPanel() {
        return getConfig().optBoolean("unify_panel", false);
    }

    /** The panel's icons shrunk for the large-font mode (key "large_font_mode"; guess). */
    public static boolean isLargeFontMode() {
        return getConfig().optBoolean("large_font_mode", false);
    }

    /** The panel's dark texts. */
    public static boolean isDarkMode() {
        return getConfig().optBoolean("dark_mode", false);
    }

    /** Checks whether WeChat blocks a shared link. */
    public static boolean isWechatCheckEnabled() {
        return getConfig().optBoolean("wechat_check", false);
    }

    /** The lch of a shared link names the channel as well as the share (guess: key channel_lch). */
    public static boolean isChannelLchEnabled() {
        return getConfig().optBoolean("channel_lch", false);
    }

    /** The JSON array in the text; null when it is empty or not an array. */
    public static JsonArray parseJsonArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JsonParser().parse(text).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }
}
