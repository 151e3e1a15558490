/*
 * Helpers over org.json values: converting between JSONObject and Map, finding an array element by
 * the value it holds under a key, and deep-merging objects and arrays. mergeObjects folds later
 * objects into the first one, recursing into nested objects. With merge set, it appends array
 * items, or, when itemIdFlag is given, merges an item into the element that findByKey matches.
 * mergeArrays applies the same matching to two parsed array strings. Merges change and return the
 * first argument rather than building a new result.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Rejects NaN or infinite Double and Float values before touching the object. An absent key
     * gets a new one-item array, an existing array is appended to in place, and any other value
     * under the key throws.
     */
    public static JSONObject appendToArray(JSONObject jsonobject, String key, Object value) throws JSONException {
        checkFinite(value);
        Object object = jsonobject.opt(key);
        if (object == null) {
            jsonobject.put(key, (new JSONArray()).put(value));
        } else if (object instanceof JSONArray) {
            jsonobject.put(key, ((JSONArray) object).put(value));
        } else {
            throw new JSONException((new StringBuilder()).append("JSONObject[").append(key).append("] is not a JSONArray.").toString());
        }
        return jsonobject;
    }

    /**
     * Returns the first JSONObject element whose value under key is identical or equals matchObj's
     * value; non-object elements are skipped. equals is type-sensitive, so an Integer 1 and a Long
     * 1 do not match.
     */
    public static JSONObject findByKey(JSONArray jsonArray, String key, JSONObject matchObj) {
        if (jsonArray == null || key == null || matchObj == null || !matchObj.has(key)) {
            return null;
        }

        Object matchValue = matchObj.opt(key);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);

            if (obj != null) {
                Object opValue = obj.opt(key);

                if (opValue == matchValue || (opValue != null && opValue.equals(matchValue))) {
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * Shallow copy: nested JSONObject and JSONArray values go into the map as they are; a
     * JSONException is logged and yields null.
     */
    public static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            Map<String, Object> map = new HashMap<>();

            for (Iterator<String> keysItr = json.keys(); keysItr.hasNext(); ) {
                String key = keysItr.next();

                map.put(key, json.get(key));
            }

            return map;
        } catch (JSONException e) {
            Logger.e(e);
        }

        return null;
    }

    public static JSONObject fromMap(Map<String, ? extends Object> map) {
        if (map == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        // A single failing put discards the partly filled object and returns null.
        try {
            for (String key : map.keySet()) {
                json.put(key, map.get(key));
            }
        } catch (JSONException e) {
            Logger.e(e);
            return null;
        }

        return json;
    }

    /**
     * Null when the map is null or fromMap fails.
     */
    public static String toJsonString(Map<String, ? extends Object> map) {
        JSONObject json = fromMap(map);
        return json != null ? json.toString() : null;
    }

    /**
     * Merges the given objects into the first one. With merge set, array items are
     * appended, and object items matching an existing item by itemIdFlag are merged into it.
     */
    public static JSONObject mergeObjects(boolean merge, String itemIdFlag, JSONObject... objs) throws JSONException {
        if (CollectionUtils.isEmpty(objs)) {
            return new JSONObject();
        }

        // A single argument is returned unchanged, even when it is null.
        if (objs.length == 1) {
            return objs[0];
        }

        if (objs.length == 2) {
            if (objs[0] == null || objs[1] == null) {
                // With one side null the other is returned; with both null a fresh object.
                return objs[0] == null ? (objs[1] == null ? new JSONObject() : objs[1]) : objs[0];
            }

            for (Iterator<String> keysItr = objs[1].keys(); keysItr.hasNext(); ) {
                String key = keysItr.next();
                Object value = objs[1].opt(key);

                // opt gives Java null only for a missing key; JSONObject.NULL is a non-null value
                // and falls through to the final put.
                if (value == null) {
                    // null values are skipped
                } else if (value instanceof JSONObject && objs[0].opt(key) instanceof JSONObject) {
                    // Both sides hold objects, so the nested object in objs[0] is merged in place
                    // instead of replaced.
                    objs[0].put(key, mergeObjects(merge, itemIdFlag, (JSONObject) objs[0].opt(key), (JSONObject) value));
                } else if (value instanceof JSONArray && merge) {
                    JSONArray valArr = (JSONArray) value;
                    Object preVal = objs[0].opt(key);

                    // Example with itemIdFlag "id": existing [{"id":1,"a":1}] and incoming
                    // [{"id":1,"b":2},{"id":2}] give [{"id":1,"a":1,"b":2},{"id":2}].
                    for (int i = 0; i < valArr.length(); i++) {
                        Object valItem = valArr.opt(i);

                        if (valItem instanceof JSONObject && preVal instanceof JSONArray && itemIdFlag != null) {
                            JSONObject existedValObj = null;

                            if ((existedValObj = findByKey((JSONArray) preVal, itemIdFlag, (JSONObject) valItem)) != null) {
                                mergeObjects(true, itemIdFlag, existedValObj, (JSONObject) valItem);
                            } else {
                                appendToArray(objs[0], key, valItem);
                            }
                        } else {
                            // If preVal is absent, appendToArray creates the array; if preVal is a
                            // non-array value, appendToArray throws.
                            appendToArray(objs[0], key, valItem);
                        }
                    }

                } else {
                    // Scalars, arrays without merge, and objects over non-objects replace the
                    // existing value.
                    objs[0].put(key, value);
                }
            }

            return objs[0];
        } else {
            // More than two objects fold from the right: merge(a,b,c) first merges c into b,
            // changing b, then merges b into a, so later objects win.
            JSONObject merged = mergeObjects(merge, itemIdFlag, Arrays.copyOfRange(objs, 1, objs.length));
            return mergeObjects(merge, itemIdFlag, objs[0], merged);
        }

    }

    public static void checkFinite(Object value) throws JSONException {
        // Null and non-floating-point values always pass.
        if (value != null) {
            if (value instanceof Double) {
                if (((Double) value).isInfinite() || ((Double) value).isNaN()) {
                    throw new JSONException("JSON does not allow non-finite numbers.");
                }
            } else if (value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN())) {
                throw new JSONException("JSON does not allow non-finite numbers.");
            }
        }
    }

    public static JSONObject mergeAll(boolean merge, JSONObject... objs) throws JSONException {
        // Without itemIdFlag, object items in arrays are always appended, never matched.
        return mergeObjects(merge, null, objs);
    }

    /**
     * Merges two JSON array strings; items of the second array matching an item of the
     * first by itemIdFlag are merged into it, the others are appended. Returns null on parse errors.
     */
    public static JSONArray mergeArrays(String itemIdFlag, String prevJsonStr, String nextJsonStr) {
        try {
            JSONArray merged, nextJsonArr, prevJsonArr = null;

            // Null or empty strings count as absent; when both are absent the result is null.
            prevJsonArr = !StringHelper.isNullOrEmpty(prevJsonStr) ? new JSONArray(prevJsonStr) : null;
            nextJsonArr = !StringHelper.isNullOrEmpty(nextJsonStr) ? new JSONArray(nextJsonStr) : null;

            if (prevJsonArr == null) {
                merged = nextJsonArr;
            } else if (nextJsonArr == null) {
                merged = prevJsonArr;
            } else {
                merged = prevJsonArr;
                for (int i = 0; i < nextJsonArr.length(); i++) {
                    Object item = nextJsonArr.opt(i);
                    // Matching happens only when itemIdFlag is non-null and the item is an object.
                    if (!(itemIdFlag == null || !(item instanceof JSONObject))) {
                        JSONObject preExistedObj = findByKey(merged, itemIdFlag, (JSONObject) item);
                        if (preExistedObj == null) {
                            // Appended items become part of merged, so later items of nextJsonArr
                            // can match and merge into them.
                            merged.put(item);
                        } else {
                            mergeObjects(true, itemIdFlag, preExistedObj, (JSONObject) item);
                        }
                    } else {
                        merged.put(item);
                    }
                }
            }
            return merged;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
