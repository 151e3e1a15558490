/*
 * Shared key constants and small helpers for embedded widgets rendered on the same layer.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import java.util.Map;

import org.json.JSONObject;

public class EmbedRenderUtils {
    public static final String MP_VIEW_EMBED_RENDER = "mpView_embed_render";
    public static final String MP_VIEW_APP_ID = "mpView_appId";
    public static final String MP_VIEW_PAGE_ID = "mpView_pageId";
    public static final String MP_VIEW_NAME = "mpView_name";
    public static final String MP_VIEW_ID = "mpView_viewId";

    /**
     * The key is lowercased before lookup, so "mpView_appId" is read from the entry
     * "mpview_appid". A missing entry yields the string "null", not null.
     */
    public static String getMapValue(Map map, String key) {
        return String.valueOf(map.get(key.toLowerCase()));
    }

    public static final String SAME_LAYER_CODE = "sameLayerCode";

    public static final String EMBED_RENDER_BIND_EVENT = "msc.embed.render.bind";

    public static final String PREFER_EMBED = "preferEmbed";

    /**
     * 判断属性中是否有sameLayerCode
     *
     * @param widgetAttributes 组件属性
     * @return 是否有
     */
    public static boolean hasSameLayerCode(JSONObject widgetAttributes) {
        if (widgetAttributes == null) {
            return false;
        }
        return widgetAttributes.has(SAME_LAYER_CODE);
    }
}
