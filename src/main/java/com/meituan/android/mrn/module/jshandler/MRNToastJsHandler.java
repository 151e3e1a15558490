/*
 * Handles a JavaScript bridge call that shows a toast. exec reads the parameter object and stops
 * with an error callback when the object, a non-negative showType or the data object is missing.
 * Otherwise parseJsParams reads the message, position, margins, view id and duration from data and
 * passes them to the ToastUtil overload that showType selects, and exec then reports success.
 */
package com.meituan.android.mrn.module.jshandler;

import android.view.Gravity;

import com.meituan.android.mrn.module.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MRNToastJsHandler extends MRNBaseJsHandler {
  public static final String KEY = "MRN.toast";
  /**
   * Values of the showType parameter; each one selects a different ToastUtil overload in
   * parseJsParams, and any other non-negative value shows the same plain toast as DEFAULT.
   */
  public static final int DEFAULT = 0;
  public static final int TOP = 1;
  public static final int TOP_WITH_GRAVITY = 2;
  public static final int WITH_GRAVITY = 3;
  public static final int TOP_WITH_GRAVITY_AND_MARGIN = 4;
  public static final int WITH_GRAVITY_AND_MARGIN = 5;

  /**
   * Accepted values of data.gravity, compared case-sensitively, so "top" is not recognised and
   * falls back to centred.
   */
  public static final String GRAVITY_TOP = "TOP";
  public static final String GRAVITY_BOTTOM = "BOTTOM";
  public static final String GRAVITY_CENTER = "CENTER";

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String getSignature() {
    // When PatchProxy reports a replacement for this method, the dispatched result is returned
    // instead of the body below; each method in these files opens with the same guard.
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ff4e7b4ff40b29febf005591bc03025b", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ff4e7b4ff40b29febf005591bc03025b");
    }
    return "kRvYsScUa9KR4PCjFNq3NyyrqHz/pW5fwNK5JOVh4bsy/+l7mPDr++XBGf05qzy+JHK133bnWkl2DlbCFcjDQQ==";
  }

  @Override
  public void exec() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ef8e61d3402f7b7c0c672bbdc1d3db8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ef8e61d3402f7b7c0c672bbdc1d3db8");
      return;
    }
    JSONObject param = getParamJSONObject();

    if (param == null) {
      jsCallbackErrorMsg("MRNToastJsHandler: params should not null");
      return;
    }

    // A missing or non-numeric showType becomes -1 and is rejected below, while 0 is valid and
    // means DEFAULT.
    int showType = param.optInt("showType", -1);
    JSONObject data = param.optJSONObject("data");

    if (showType < 0) {
      jsCallbackErrorMsg("toast showType should not empty");
      return;
    }

    // The success callback is sent only after the toast call returns; a missing data object is an
    // error even when showType is valid.
    if (data != null) {
      parseJsParams(data, showType);
      jsCallback();
      return;
    }

    jsCallbackErrorMsg("data should not null");
  }

  private void parseJsParams(JSONObject data, int showType) {
    if (PatchProxy.isSupport(new Object[]{data, showType}, this, changeQuickRedirect, false, "b110aacac16f452cbaba1fffbb5f63d0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{data, showType}, this, changeQuickRedirect, false, "b110aacac16f452cbaba1fffbb5f63d0");
      return;
    }
    final String message = data.optString("message");
    final String gravityStr = data.optString("gravity"); // 显示位置
    // Starts centred and keeps that value when gravity is absent or unmatched, for example "LEFT".
    int gravity = Gravity.CENTER; // 展示位置

    if (GRAVITY_TOP.equals(gravityStr)) {
      gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    } else if (GRAVITY_BOTTOM.equals(gravityStr)) {
      gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    } else if (GRAVITY_CENTER.equals(gravityStr)) {
      gravity = Gravity.CENTER;
    }

    // Margins, view id and duration default to 0 when a key is missing; each case below reads only
    // the values its overload takes.
    int left = data.optInt("left");
    int top = data.optInt("top");
    int right = data.optInt("right");
    int bottom = data.optInt("bottom");
    int viewId = data.optInt("viewId");
    final int duration = data.optInt("duration"); // 显示时长

    // For example, showType 3 uses only gravity, 4 adds the margins and viewId, 5 adds the margins
    // without viewId, and 9 lands in default like 0.
    switch (showType) {
      case MRNToastJsHandler.DEFAULT:
        ToastUtil.show(getCurrentActivity(), message, duration);
        break;
      case MRNToastJsHandler.TOP:
        ToastUtil.show(getCurrentActivity(), message, duration, viewId);
        break;
      case MRNToastJsHandler.TOP_WITH_GRAVITY:
        ToastUtil.show(getCurrentActivity(), message, duration, gravity, viewId);
        break;
      case MRNToastJsHandler.WITH_GRAVITY:
        ToastUtil.showWithGravity(getCurrentActivity(), message, duration, gravity);
        break;
      case MRNToastJsHandler.TOP_WITH_GRAVITY_AND_MARGIN:
        ToastUtil.show(getCurrentActivity(), message, duration, gravity, left, top, right, bottom, viewId);
        break;
      case MRNToastJsHandler.WITH_GRAVITY_AND_MARGIN:
        ToastUtil.show(getCurrentActivity(), message, duration, gravity, left, top, right, bottom);
        break;
      default:
        ToastUtil.show(getCurrentActivity(), message, duration);
    }
  }
}
