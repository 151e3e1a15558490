/*
 * Deep-copies org.json trees: deepCopyArray and deepCopyObject call each other for every nested
 * JSONObject or JSONArray, so the copy shares no nested container with the input. Any other value
 * is added to the copy as the same reference. Each method first asks PatchProxy whether a hot
 * patch replaces it, and if so returns the patched result instead.
 */
package com.meituan.android.mrn.prefetch.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static JSONArray deepCopyArray(JSONArray jsonArray) throws JSONException {
    Object[] args = {jsonArray};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When a patch is registered for this id, its result is returned and the copy below never
    // runs.
    if (PatchProxy.isSupport(args, null, redirect, 9697786)) {
      return (JSONArray)
          PatchProxy.accessDispatch(args, null, redirect, 9697786);
    }
    JSONArray copy = new JSONArray();
    // Elements are appended in index order, so element i of the copy matches element i of the
    // input.
    for (int i = 0; i < jsonArray.length(); i++) {
      Object obj = jsonArray.get(i);
      if (obj instanceof JSONObject) {
        copy.put(deepCopyObject((JSONObject) obj));
      } else if (obj instanceof JSONArray) {
        copy.put(deepCopyArray((JSONArray) obj));
      } else {
        // Strings, numbers, booleans and JSONObject.NULL are put into the copy as the same
        // objects.
        copy.put(obj);
      }
    }
    return copy;
  }

  public static JSONObject deepCopyObject(JSONObject jsonObject) throws JSONException {
    Object[] args = {jsonObject};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2729731)) {
      return (JSONObject)
          PatchProxy.accessDispatch(args, null, redirect, 2729731);
    }
    JSONObject copy = new JSONObject();
    Iterator<String> keys = jsonObject.keys();
    while (keys.hasNext()) {
      String next = keys.next();
      Object obj = jsonObject.get(next);
      if (obj instanceof JSONObject) {
        copy.put(next, deepCopyObject((JSONObject) obj));
      } else if (obj instanceof JSONArray) {
        // Nested arrays go through deepCopyArray, which calls back into this method for objects
        // inside them.
        copy.put(next, deepCopyArray((JSONArray) obj));
      } else {
        copy.put(next, obj);
      }
    }
    return copy;
  }
}
