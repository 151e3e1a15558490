/*
 * Provides one shared Gson instance, created when the nested holder class is first initialized.
 */
package com.meituan.android.recce.utils;

import com.google.gson.Gson;

public class GsonUtils2 {

  public static class GsonHolder {
    public static final Gson GSON = new Gson();

    public static Gson getInstance() {
      return GSON;
    }
  }

  public static Gson getGson() {
    return GsonHolder.getInstance();
  }
}
