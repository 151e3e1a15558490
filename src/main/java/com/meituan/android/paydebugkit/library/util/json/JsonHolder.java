package com.meituan.android.paydebugkit.library.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A JSON object read by position: its entries in their order, key and value at each index.
 */
public class JsonHolder {

    public final JsonObject element;

    public JsonHolder(JsonObject element) {
        this.element = element;
    }

    private List<Map.Entry<String, JsonElement>> entries() {
        return new ArrayList<>(element.entrySet());
    }

    public int size() {
        return element.size();
    }

    public String getKey(int position) {
        return entries().get(position).getKey();
    }

    public JsonElement getValue(int position) {
        return entries().get(position).getValue();
    }

    /**
     * Replaces the value at the position, which keeps its place.
     */
    public void setValue(int position, JsonElement value) {
        element.add(getKey(position), value);
    }

    /**
     * Gives the entry at the position a new key, keeping its value and place.
     */
    public void setKey(int position, String key) {
        List<Map.Entry<String, JsonElement>> entries = entries();
        for (Map.Entry<String, JsonElement> entry : entries) {
            element.remove(entry.getKey());
        }
        for (int i = 0; i < entries.size(); i++) {
            element.add(i == position ? key : entries.get(i).getKey(), entries.get(i).getValue());
        }
    }

    public void remove(int position) {
        element.remove(getKey(position));
    }
}
