/*
 * Gson model of one ad touch rule as delivered in JSON, with nested request parameters, custom
 * reporting ids and a rule task. The class only holds data. Fields absent from the JSON keep Java
 * defaults, 0 or null, so a missing touchMode reads as 0, which matches none of the TOUCH_MODE
 * constants, and a missing reqParams, customParams or ruleTask stays null.
 */
package com.meituan.android.qcsc.business.operation.adtouch;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AdTouchRule {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("priority")
  public int priority;

  @SerializedName("identify")
  public String identify;

  @SerializedName("condition")
  public String condition;

  /**
   * The JSON key is the singular pageId, though it maps to a list of page ids.
   */
  @SerializedName("pageId")
  public List<String> pageIds;

  @SerializedName("touchMode")
  public int touchMode;

  @SerializedName("eventType")
  public int eventType;

  @SerializedName("reqParams")
  public RequestParams reqParams;

  @SerializedName("customParams")
  public CustomParams customParams;

  // 2: 弹窗
  @SerializedName("type")
  public int type;

  @SerializedName("guideType")
  public String guideType;

  @SerializedName("ruleTask")
  public RuleTask ruleTask;

  /**
   * Named touchMode values run from 1 to 4, and EVENT_TYPE_DEFAULT is the only named eventType
   * value.
   */
  public static final int TOUCH_MODE_SINGLE = 1;

  public static final int TOUCH_MODE_DOUBLE = 2;

  public static final int TOUCH_MODE_TRIPLE = 3;

  public static final int TOUCH_MODE_QUAD = 4;

  public static final int EVENT_TYPE_DEFAULT = 1;

  public static class RequestParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("areaId")
    public int areaId;
  }

  public static class CustomParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("bid")
    public String bid;

    @SerializedName("failBid")
    public String failBid;

    @SerializedName("primaryViewValue")
    public String primaryViewValue;

    @SerializedName("secondaryViewValue")
    public String secondaryViewValue;
  }

  public static class RuleTask {

    // 18: 弹框任务
    @SerializedName("taskType")
    public int taskType;
  }
}
