/*
 * Reads the mpView page id, view id and embed-render flag out of a Gson JsonObject, falling back
 * to -1 or false when a key is absent.
 */
package com.meituan.msi.constants;

import com.google.gson.JsonObject;
import com.sankuai.common.utils.NumberUtils;

public class MpViewUtils {
    public static final String mpViewViewIdKey = "mpView_viewId";
    public static final String mpViewPageIdKey = "mpView_pageId";
    public static final String mpViewEmbedRenderKey = "mpView_embed_render";

    public static int getPageId(JsonObject object) {
        if (object.has(mpViewPageIdKey)) {
            // The value is read with getAsString before parsing, so both the JSON number 12 and
            // the string "12" go in as "12"; -1 is passed to parseInt as the fallback.
            return NumberUtils.parseInt(object.get(mpViewPageIdKey).getAsString(), -1);
        }
        return -1;
    }

    public static int getViewId(JsonObject object) {
        if (object.has(mpViewViewIdKey)) {
            // Same lookup as getPageId, only with the view id key.
            return NumberUtils.parseInt(object.get(mpViewViewIdKey).getAsString(), -1);
        }
        return -1;
    }

    public static boolean isEmbedRender(JsonObject object) {
        if (object.has(mpViewEmbedRenderKey)) {
            // Gson's getAsBoolean reads a string value as true only when it equals "true",
            // ignoring case.
            return object.get(mpViewEmbedRenderKey).getAsBoolean();
        }
        return false;
    }

}
