/*
 * Bridges Gson and org.json so that JSONObject values can be read and written through Gson. Each
 * direction converts by going through JSON text, using the adapted Gson from GsonProvider2, which
 * itself registers this adapter for JSONObject. Both methods first let PatchProxy take over the
 * call, and both turn any conversion failure into a null result instead of an exception.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FixedJSONTypeAdapter implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
    /**
     * Static hook handed to PatchProxy.isSupport on every call; a method runs its own body only
     * when isSupport returns false, otherwise the result of PatchProxy.accessDispatch is returned
     * in its place.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public JSONObject deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Object[] objArr = {jsonElement, type, jsonDeserializationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8832214)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8832214);
        }
        try {
            // Writes the element back to text and hands it to the JSONObject constructor; a JSON
            // array or primitive makes that constructor throw, so such input yields null.
            return new JSONObject(GsonProvider2.getGsonWithAdapters().toJson(jsonElement));
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(JSONObject jSONObject, Type type, JsonSerializationContext jsonSerializationContext) {
        Object[] objArr = {jSONObject, type, jsonSerializationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12845332)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12845332);
        }
        try {
            // Parses the object's text form into a Gson tree, so the returned element mirrors the
            // JSONObject's keys and values.
            return GsonProvider2.getGsonWithAdapters().fromJson(jSONObject.toString(), JsonElement.class);
        } catch (Exception unused) {
            return null;
        }
    }
}
