/*
 * Deprecated contract for objects that can render themselves as an org.json JSONObject.
 */
package com.dianping.networklog;

import org.json.JSONObject;

@Deprecated
public interface JsonProvider {

  @Deprecated
  JSONObject toJson();
}
