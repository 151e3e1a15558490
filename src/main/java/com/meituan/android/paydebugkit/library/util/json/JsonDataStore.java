package com.meituan.android.paydebugkit.library.util.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The config page's JSON: the root document and the objects and arrays opened in it, one inside
 * the other; the last one opened (the root when none is) is the level shown. The levels are parts
 * of the root, so a change to a level is a change to the root.
 */
public class JsonDataStore {

    /**
     * Told the level shown: an array, or an object read by position.
     */
    public interface Callback {
        void onArray(JsonArray arr);

        void onObject(JsonHolder rep);
    }

    private Object data;
    private final List<Object> levels = new ArrayList<>();

    private static Object wrap(JsonElement el) {
        return el != null && el.isJsonObject() ? new JsonHolder(el.getAsJsonObject()) : el;
    }

    private static JsonElement unwrap(Object level) {
        return level instanceof JsonHolder ? ((JsonHolder) level).element : (JsonElement) level;
    }

    private Object current() {
        return levels.isEmpty() ? data : levels.get(levels.size() - 1);
    }

    /**
     * A new root; no level is open.
     */
    public void setData(JsonElement el) {
        data = wrap(el);
        levels.clear();
    }

    /**
     * The root: a JsonHolder for an object, else the element.
     */
    public Object getData() {
        return data;
    }

    /**
     * The level shown, as an element.
     */
    public JsonElement getElement() {
        return unwrap(current());
    }

    public void load(Callback callback) {
        Object level = current();
        if (level instanceof JsonHolder) {
            callback.onObject((JsonHolder) level);
        } else if (level instanceof JsonArray) {
            callback.onArray((JsonArray) level);
        }
    }

    /**
     * Entries of the level shown; none for a plain value.
     */
    public int size() {
        Object level = current();
        if (level instanceof JsonHolder) {
            return ((JsonHolder) level).size();
        }
        return level instanceof JsonArray ? ((JsonArray) level).size() : 0;
    }

    /**
     * Opens an object or array of the level shown.
     */
    public void addData(JsonElement el) {
        levels.add(wrap(el));
    }

    /**
     * Index of the last level opened, -1 when none is.
     */
    public int lastIndex() {
        return levels.size() - 1;
    }

    public void removeLast() {
        levels.remove(levels.size() - 1);
    }

    public void removeAt(int position) {
        Object level = current();
        if (level instanceof JsonHolder) {
            ((JsonHolder) level).remove(position);
        } else if (level instanceof JsonArray) {
            ((JsonArray) level).remove(position);
        }
    }

    /**
     * Sets the entry at the position of the level shown to the value, or, with isKey, renames the
     * object entry there to the value's text.
     */
    public void setPrimitive(int position, JsonPrimitive value, boolean isKey) {
        Object level = current();
        if (level instanceof JsonHolder) {
            if (isKey) {
                ((JsonHolder) level).setKey(position, value.getAsString());
            } else {
                ((JsonHolder) level).setValue(position, value);
            }
        } else if (level instanceof JsonArray && !isKey) {
            ((JsonArray) level).set(position, value);
        }
    }

    /**
     * Puts the element in the place of the level shown: the root when none is open, else the
     * entry of the level it was opened from.
     */
    public void updateData(JsonElement el) {
        if (levels.isEmpty()) {
            data = wrap(el);
            return;
        }
        JsonElement old = getElement();
        Object parent = levels.size() == 1 ? data : levels.get(levels.size() - 2);
        if (parent instanceof JsonHolder) {
            JsonHolder holder = (JsonHolder) parent;
            for (int i = 0; i < holder.size(); i++) {
                if (holder.getValue(i) == old) {
                    holder.setValue(i, el);
                }
            }
        } else if (parent instanceof JsonArray) {
            JsonArray arr = (JsonArray) parent;
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i) == old) {
                    arr.set(i, el);
                }
            }
        }
        levels.set(levels.size() - 1, wrap(el));
    }
}
