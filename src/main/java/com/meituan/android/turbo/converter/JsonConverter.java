package com.meituan.android.turbo.converter;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * A JSON converter of one type: readTree reads a parsed element, read reads from a stream, write writes.
 */
public abstract class JsonConverter {
    public abstract <T> T readTree(Type type, JsonElement element) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;

    public abstract <T> T read(Type type, JsonReader reader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;

    public abstract <T> void write(T data, JsonWriter writer) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;
}
