package com.meituan.android.turbo.converter;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The converter of strings; JSON null reads as null.
 */
public class StringConverter extends JsonConverter {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public <T> T readTree(Type type, JsonElement element) {
        return element.isJsonNull() ? null : (T) element.getAsString();
    }

    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return (T) reader.nextString();
    }

    @Override
    public <T> void write(T data, JsonWriter writer) throws IOException {
        writer.value((String) data);
    }
}
