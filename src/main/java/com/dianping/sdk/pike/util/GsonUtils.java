/*
 * Converts objects to and from JSON using only fields marked @Expose, writing byte arrays as
 * unpadded, unwrapped Base64. There are two Gson instances: one built eagerly, whose byte[] reader
 * accepts only Base64, and one built lazily, whose reader also accepts a JSON array of numbers.
 * Every conversion that involves a Packet stores the JSON text on that packet as its data cache.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.packet.Packet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Json序列化与反序列化处理工具
 */
public class GsonUtils {

    public static final Gson exposeGson =
            new GsonBuilder()
                    .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
                    .excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Holds the array-tolerant Gson once getGson has built it. It is volatile so that a thread
     * seeing it non-null also sees a fully built instance.
     */
    public volatile static Gson cachedGson;

    /**
     * 反序列化 原字符串数据会被传到data_cache字段
     * 使用只处理@Expose标记字段的exposeGson
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) throws JsonSyntaxException {

        T target = exposeGson.fromJson(json, classOfT);
        // Only Packet results get the raw input stored; a null result fails instanceof and is
        // returned as is.
        if (target instanceof Packet) {
            ((Packet) target).setDataCache(json);
        }

        return target;
    }

    /**
     * 和上面对应的序列化方法 生成的字符串会被传到data_cache字段
     */
    public static String toJson2(Object src) {
        String json = exposeGson.toJson(src);
        if (src instanceof Packet) {
            ((Packet) src).setDataCache(json);
        }

        return json;
    }

    /**
     * Works like fromJson2, except that byte[] fields may arrive either as Base64 or as a JSON
     * array of numbers.
     */
    public static <T> T fromJsonWithArraySupport(String json, Class<T> classOfT)
            throws JsonSyntaxException {

        T target = getGson().fromJson(json, classOfT);
        if (target instanceof Packet) {
            ((Packet) target).setDataCache(json);
        }

        return target;
    }

    /**
     * byte[] is still written as Base64, so the output matches toJson2; the two Gson instances
     * differ only when reading.
     */
    public static String toJsonWithArraySupport(Object src) {
        String json = getGson().toJson(src);
        if (src instanceof Packet) {
            ((Packet) src).setDataCache(json);
        }

        return json;
    }

    public static Gson getGson() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the second check inside the lock stops two racing threads from each building
        // one.
        if (cachedGson == null) {
            synchronized (GsonUtils.class) {
                if (cachedGson == null) {
                    cachedGson =
                            new GsonBuilder()
                                    .registerTypeHierarchyAdapter(byte[].class, new ByteArrayWithJsonArraySupportAdapter())
                                    .excludeFieldsWithoutExposeAnnotation().create();
                }
            }
        }
        return cachedGson;
    }

    // 这里我们自定义TypeAdapter，将byte[]转化成base64的格式
    public static class ByteArrayToBase64TypeAdapter
            implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
        public ByteArrayToBase64TypeAdapter() {}

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            // The flags drop the trailing '=' padding and line breaks, so bytes {1, 2} become
            // "AQI" rather than "AQI=".
            return new JsonPrimitive(android.util.Base64.encodeToString(src, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP));
        }

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Decodes with the same flags, so text written by serialize reads back as the same
            // bytes.
            return android.util.Base64.decode(json.getAsString(), android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        }
    }

    // 反序列化时除base64字符串外也接受JSON数组形式的byte[]
    public static class ByteArrayWithJsonArraySupportAdapter
            implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
        public ByteArrayWithJsonArraySupportAdapter() {}

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(android.util.Base64.encodeToString(src, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP));
        }

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Each array element is narrowed to a byte, so [1, 255] gives {1, -1} and 256 would
            // wrap to 0.
            if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                byte[] result = new byte[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    result[i] = (byte) jsonArray.get(i).getAsInt();
                }
                return result;
            }

            // Any value that is not an array is treated as Base64 text in the format serialize
            // writes.
            return android.util.Base64.decode(json.getAsString(), android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        }
    }

}
