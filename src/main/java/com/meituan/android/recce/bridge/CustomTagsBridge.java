/*
 * Handles a bridge call whose first JSON param names an action on the context's TagReporter: set
 * tags from the remaining params, remove the listed keys, or clear all tags. The call returns an
 * empty byte array in every case. It does nothing when the context or its reporter is null.
 */
package com.meituan.android.recce.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.reporter.TagReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomTagsBridge extends CustomApi {
  public static final String NAME = "RaptorBridge";
  public static final String TAG3 = "recce.raptor";

  public static final String ACTION_SET_CUSTOM_TAGS = "set_custom_tags";
  public static final String ACTION_REMOVE_CUSTOM_TAGS = "remove_custom_tags";
  public static final String ACTION_REMOVE_ALL_CUSTOM_TAGS = "remove_all_custom_tags";

  @Override
  public byte[] invokeForBytes(JsonArray params) throws Exception {
    Iterator<JsonElement> iterator = params.iterator();
    // The action must be the first element; an empty params array makes next() throw
    // NoSuchElementException before any context check.
    String action = iterator.next().getAsString();
    RecceContext recceContext = getContext();
    if (recceContext != null) {
      TagReporter reporter = recceContext.getReporter();
      if (reporter == null) {
        return new byte[0];
      }
      switch (action) {
        case ACTION_SET_CUSTOM_TAGS:
          // Remaining params alternate between tag key and tag value.
          Map<String, String> tags = new HashMap<>();
          while (iterator.hasNext()) {
            // Keys and values are paired in order, so ["set_custom_tags","a","1","b","2"] yields
            // {a=1, b=2}. An odd count makes the second next() throw. A repeated key keeps its
            // last value.
            tags.put(iterator.next().getAsString(), iterator.next().getAsString());
          }
          reporter.setTags(tags);
          break;
        case ACTION_REMOVE_CUSTOM_TAGS:
          List<String> tagKeys = new ArrayList<>();
          while (iterator.hasNext()) {
            tagKeys.add(iterator.next().getAsString());
          }
          reporter.removeTags(tagKeys);
          break;
        case ACTION_REMOVE_ALL_CUSTOM_TAGS:
          reporter.removeAllTags();
          break;
        // An unrecognised action changes no tags and still returns the empty array.
        default:
          new StringBuilder().append("没有匹配的 action: ").append(action);
          break;
      }
    }
    return new byte[0];
  }
}
