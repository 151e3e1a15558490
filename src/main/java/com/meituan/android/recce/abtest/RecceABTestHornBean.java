/*
 * Holds the A/B-test switches for the offline-package pipeline. It is filled from JSON whose keys
 * are given by the SerializedName annotations, and it can also be stored with Java serialization.
 * The no-arg constructor sets the defaults: hash and compatibility checks on, no bundles moved off
 * the UI thread, and the remaining booleans off. Within RecceABTestHornManager, enabled is read
 * only together with isReportEventBridgeAsync.
 */
package com.meituan.android.recce.abtest;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RecceABTestHornBean implements Serializable {
  /**
   * Kept fixed so that instances serialized by one build can still be read by another; changing it
   * breaks reading instances that were already stored.
   */
  public static final long serialVersionUID = 3936080528381000659L;

  public static final boolean DEFAULT_HOST_UI_THREAD = true;

  //AB Test 开关
  public boolean enabled;

  //是否在需要检查产物 Hash
  @SerializedName("check_recce_offline_hash")
  public boolean checkRecceOfflineHash;

  //是否在需要检查版本兼容性
  @SerializedName("check_recce_offline_compatible")
  public boolean checkRecceOfflineCompatible;

  //事件上报是否为异步调度
  @SerializedName("is_report_event_bridge_async")
  public boolean isReportEventBridgeAsync;

  //禁用预置的离线包
  @SerializedName("disable_preset_offline")
  public boolean disablePresetOffline;

  //不需要放到 UI 线程的 bundle
  @SerializedName("non_ui_thread_bundles")
  public List<String> nonUiThreadBundles;

  /**
   * Gson calls this no-arg constructor, so keys missing from the JSON keep these values: both
   * checks stay true, and the list starts empty rather than null.
   */
  public RecceABTestHornBean() {
    this.checkRecceOfflineHash = true;
    this.checkRecceOfflineCompatible = true;
    this.nonUiThreadBundles = new ArrayList<>();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isReportEventBridgeAsync() {
    return isReportEventBridgeAsync;
  }

  public boolean isDisablePresetOffline() {
    return disablePresetOffline;
  }

  public boolean isCheckRecceOfflineHash() {
    return checkRecceOfflineHash;
  }

  public boolean isCheckRecceOfflineCompatible() {
    return checkRecceOfflineCompatible;
  }

  public List<String> getNonUiThreadBundles() {
    return nonUiThreadBundles;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setReportEventBridgeAsync(boolean reportEventBridgeAsync) {
    isReportEventBridgeAsync = reportEventBridgeAsync;
  }

  public void setDisablePresetOffline(boolean disablePresetOffline) {
    this.disablePresetOffline = disablePresetOffline;
  }

  public void setCheckRecceOfflineHash(boolean checkRecceOfflineHash) {
    this.checkRecceOfflineHash = checkRecceOfflineHash;
  }

  public void setCheckRecceOfflineCompatible(boolean checkRecceOfflineCompatible) {
    this.checkRecceOfflineCompatible = checkRecceOfflineCompatible;
  }

  /**
   * Stores the reference as given; null is accepted, and shouldRunOnUiThread treats it as an empty
   * list.
   */
  public void setNonUiThreadBundles(List<String> nonUiThreadBundles) {
    this.nonUiThreadBundles = nonUiThreadBundles;
  }
}
