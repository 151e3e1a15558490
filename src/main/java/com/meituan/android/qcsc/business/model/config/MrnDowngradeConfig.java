/*
 * Holds one Gson-mapped field, a string-to-string map read from the "urlMap" key, and has no logic
 * of its own.
 */
package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class MrnDowngradeConfig {

  //Robust 热修复入口
  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("urlMap")
  public Map<String, String> mUrlMap;
 
}
