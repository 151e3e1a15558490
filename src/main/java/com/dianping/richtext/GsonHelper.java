/*
 * Holds one shared Gson that routes RichTextElement and its subtypes through RichTextDeserializer,
 * behind typed fromJson and toJson helpers.
 */
package com.dianping.richtext;

import com.dianping.richtext.model.RichTextElement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public class GsonHelper {
    public static Gson gson =
            new GsonBuilder().registerTypeHierarchyAdapter(
                    RichTextElement.class, new RichTextDeserializer()).create();

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> clss) throws JsonSyntaxException {
        Object object = gson.fromJson(json, (Type) clss);
        // Primitives.wrap turns int.class into Integer.class, so fromJson("5", int.class) casts
        // the boxed 5 without a ClassCastException.
        return Primitives.wrap(clss).cast(object);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
