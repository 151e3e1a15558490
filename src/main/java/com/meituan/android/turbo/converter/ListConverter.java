package com.meituan.android.turbo.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The converter of lists; the element type comes from the list type that is asked for.
 */
public class ListConverter extends JsonConverter {
    public static final ListConverter INSTANCE = new ListConverter();
    public static final Gson GSON = new Gson();

    @Override
    public <T> T readTree(Type type, JsonElement element) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        try {
            return GSON.fromJson(element, type);
        } catch (JsonParseException ex) {
            throw new com.meituan.android.turbo.exceptions.JsonConvertException("cannot read list", ex);
        }
    }

    @Override
    public <T> T read(Type type, JsonReader reader) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        try {
            return GSON.fromJson(reader, type);
        } catch (JsonParseException ex) {
            throw new com.meituan.android.turbo.exceptions.JsonConvertException("cannot read list", ex);
        }
    }

    @Override
    public <T> void write(T data, JsonWriter writer) throws IOException {
        if (data == null) {
            writer.nullValue();
            return;
        }
        GSON.toJson(data, List.class, writer);
    }
}
