/*
 * Turns a JSON response into a ShareShortUrlBean. deserialize hands the work to parseShortUrl,
 * which copies the data string into shortUrl only when code is 0.
 */
package com.sankuai.android.share.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ShareShortUrlDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseShortUrl(json, typeOfT, context);
    }

    public final ShareShortUrlBean parseShortUrl(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        ShareShortUrlBean shareShortUrlBean = new ShareShortUrlBean();
        // getAsJsonObject throws if the root element is not a JSON object, so an array or
        // primitive response fails instead of giving an empty bean.
        JsonObject obj = json.getAsJsonObject();
        // Example: {"code":0,"data":"abc"} gives shortUrl "abc". A code of 1 or a missing data key
        // returns a bean whose shortUrl is null.
        if (obj.has("code") && obj.get("code").getAsInt() == 0 && obj.has("data")) {
            shareShortUrlBean.shortUrl = obj.get("data").getAsString();
        }
        return shareShortUrlBean;
    }
}
