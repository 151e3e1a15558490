package com.meituan.android.turbo.converter;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * A JSON converter of one type: a reads a parsed element, b reads from a stream, c writes.
 */
public abstract class f {
    public abstract <T> T a(Type type, JsonElement element) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;

    public abstract <T> T b(Type type, JsonReader reader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;

    public abstract <T> void c(T data, JsonWriter writer) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException;
}
