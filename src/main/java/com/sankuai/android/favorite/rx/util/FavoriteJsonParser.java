/*
 * Turns a JSON object string into a FavoriteEntry that holds the kind and the id of a favorite. It
 * returns null whenever the text fails to parse or lacks the expected id key.
 */
package com.sankuai.android.favorite.rx.util;

import com.sankuai.android.favorite.rx.model.FavoriteEntry;

import org.json.JSONObject;

public class FavoriteJsonParser {
    public static final String DEAL_TYPE = "deal_type";
    public static final String HAIWAI_TYPE = "haiwai_type";
    public static final String POI_TYPE = "poi_type";
    public static final String WAIMAI_TYPE = "waimai_type";
    public static final String ALBUM_TYPE = "album_type";
    public static final String ARTICLE_TYPE = "article_type";

    /**
     * Despite the parameter name, the argument is JSON text. For example, {"id":42} gives name
     * "deal" and id 42. A missing id, malformed text, or a value that getLong cannot convert all
     * yield null.
     */
    public static FavoriteEntry parseDeal(String url) {
        try {
            JSONObject jo = new JSONObject(url);
            if (!jo.has("id")) {
                return null;
            }

            long id = jo.getLong("id");
            FavoriteEntry entry = new FavoriteEntry();
            entry.name = "deal";
            entry.id = id;
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as parseDeal but reads "poiid": {"poiid":7} gives name "poi" and id 7.
     */
    public static FavoriteEntry parsePoi(String url) {
        try {
            JSONObject jo = new JSONObject(url);
            if (!jo.has("poiid")) {
                return null;
            }

            long id = jo.getLong("poiid");
            FavoriteEntry entry = new FavoriteEntry();
            entry.name = "poi";
            entry.id = id;
            return entry;
        } catch (Exception e) {
            return null;
        }
    }
}
