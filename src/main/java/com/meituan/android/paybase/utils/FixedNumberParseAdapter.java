/*
 * A Gson TypeAdapter that turns JSON into plain Java values by recursing once per token. Arrays
 * become ArrayList, objects become LinkedTreeMap, and strings, booleans and null pass through;
 * numbers are narrowed by parseNumber. Writing goes back through GsonUtils2's shared Gson.
 */
package com.meituan.android.paybase.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a Map of plain values where whole numbers stay whole (Integer or
 * Long) instead of becoming Double; other numbers are Double.
 */
public class FixedNumberParseAdapter extends TypeAdapter<Object> {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A null value is serialized as Object.class; otherwise its runtime class picks the
        // adapter.
        GsonUtils2.getGson().toJson(value, value == null ? Object.class : value.getClass(), out);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // peek reads the next token without consuming it, so each branch can call the matching
        // consume method.
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order the text lists them; a repeated key keeps
                // its last value because put overwrites.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString gives the number's literal text, so parseNumber sees the digits as
                // written.
                return parseNumber(in.nextString());
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("unexpected token " + token);
        }
    }

    public static Number parseNumber(String text) {
        // Only text with no decimal point or exponent is tried as a whole number: "42" becomes
        // Integer 42, "3000000000" exceeds Integer.MAX_VALUE and stays Long, and "1.0" or "1e3" go
        // straight to Double.
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                long value = Long.parseLong(text);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                    return (int) value;
                }
                return value;
            } catch (NumberFormatException e) {
                // too long for a long: read as double below
            }
        }
        // Also reached when a digit string overflows long: "99999999999999999999" becomes the
        // Double 1.0E20.
        return Double.parseDouble(text);
    }
}
