package com.meituan.msc.mmpviews.editor.delta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An editor document as a list of inserts (the page's {"ops": [{"insert": ..., "attributes":
 * {...}}]}), with the count of its images still loading.
 */
public class Delta {
    public List<Op> ops = new ArrayList<>();
    public AtomicInteger loadingImageCount = new AtomicInteger();

    public Delta() {
    }

    public Delta(String text, Map<String, Object> attributes) {
        insert(text, attributes);
    }

    /**
     * Read from the page's JSON: an object with "ops" or the array of ops; unreadable text gives an
     * empty document.
     */
    public Delta(String contents) {
        try {
            Object json = contents == null ? null : new org.json.JSONTokener(contents).nextValue();
            JSONArray array = json instanceof JSONObject ? ((JSONObject) json).optJSONArray("ops") : json instanceof JSONArray ? (JSONArray) json : null;
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject op = array.optJSONObject(i);
                if (op == null || !op.has("insert")) {
                    continue;
                }
                Object insert = op.get("insert");
                JSONObject attributes = op.optJSONObject("attributes");
                push(new Op(insert instanceof JSONObject ? toMap((JSONObject) insert) : String.valueOf(insert),
                        attributes == null ? null : toMap(attributes)));
            }
        } catch (JSONException e) {
            ops.clear();
        }
    }

    public Delta insert(Object insert, Map<String, Object> attributes) {
        if (insert == null || "".equals(insert)) {
            return this;
        }
        return push(new Op(insert, attributes));
    }

    public Delta push(Op op) {
        ops.add(op);
        return this;
    }

    public Delta append(Delta other) {
        for (Op op : other.ops) {
            push(op);
        }
        return this;
    }

    public int length() {
        int length = 0;
        for (Op op : ops) {
            length += Op.length(op);
        }
        return length;
    }

    public boolean endWithNewLine() {
        if (ops.isEmpty()) {
            return false;
        }
        Object last = ops.get(ops.size() - 1).insert;
        return last instanceof String && ((String) last).endsWith("\n");
    }

    /**
     * Text put in at the index, without formats, splitting the text op it falls in.
     */
    public void insertTextAt(int index, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        ops.add(splitAt(index), new Op(text, null));
    }

    /**
     * An image embed put in at the index: its "src" as the embed's value, its other keys (width,
     * height, ...) as its formats; nothing without a source.
     */
    public Op insertImageAt(int index, JSONObject image) {
        String src = image == null ? null : image.optString("src", null);
        if (src == null || src.isEmpty()) {
            return null;
        }
        Map<String, Object> embed = new HashMap<>();
        embed.put("image", src);
        Map<String, Object> attributes = toMap(image);
        attributes.remove("src");
        Op op = new Op(embed, attributes);
        ops.add(splitAt(index), op);
        return op;
    }

    /**
     * The characters from index on, as many as length, taken out across ops.
     */
    public void deleteAt(int index, int length) {
        if (length <= 0) {
            return;
        }
        int from = splitAt(index);
        int to = splitAt(index + length);
        ops.subList(from, to).clear();
    }

    /**
     * The position in ops where the document's character index starts, splitting the text op that
     * holds it; past the end, the end.
     */
    private int splitAt(int index) {
        int offset = 0;
        for (int i = 0; i < ops.size(); i++) {
            if (offset >= index) {
                return i;
            }
            Op op = ops.get(i);
            int length = Op.length(op);
            if (index < offset + length && op.insert instanceof String) {
                String text = (String) op.insert;
                op.insert = text.substring(0, index - offset);
                ops.add(i + 1, new Op(text.substring(index - offset), op.attributes));
                return i + 1;
            }
            offset += length;
        }
        return ops.size();
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        try {
            for (Op op : ops) {
                JSONObject json = new JSONObject();
                json.put("insert", op.insert instanceof Map ? new JSONObject((Map) op.insert) : op.insert);
                if (op.attributes != null && !op.attributes.isEmpty()) {
                    json.put("attributes", new JSONObject(op.attributes));
                }
                array.put(json);
            }
            return new JSONObject().put("ops", array).toString();
        } catch (JSONException e) {
            return "{\"ops\":[]}";
        }
    }
}
