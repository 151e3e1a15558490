/*
 * Holds one page-response measurement and reports it as "metricx.response.duration". The
 * constructor takes the page start as an uptime in milliseconds, derives the matching wall-clock
 * time, reads the page's sample rate from remote config, and resolves tech stack and page identity
 * when an activity is given. responseTime is not set here, and isEnabled reports the record only
 * once it is positive. fillJson nests seven page fields under a "metrics" object.
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.metrics.util.PageTagUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageResponseMetric extends MetricRecord {
  public String pageName;  //业务页面名字

  public float responseSr;

  //Metrics sdk获取的页面唯一标识
  public String pageBundle;

  public String pageNickname;  // 页面昵称

  public String gatherSource; //数据采集来源

  public String techStack;

  public String renderType;

  public long wallClockStart; //页面进入时间（系统时钟）

  public long uptimeStart; //页面进入时间（开机时长）

  public long responseTime;  // 页面响应时间

  public boolean laggy;   // 是否卡顿

  public Map<String, Object> extras;

  // knb 页面上报的自定义字段，上报时整体合入
  public Map<String, Object> knbExtras;

  @Override
  public String getMetricName() {
    return "metricx.response.duration";
  }

  /**
   * Only these seven fields are written; responseSr, laggy, the start times and both extras maps
   * are left out of the JSON.
   */
  @Override
  public void fillJson(JSONObject json) throws JSONException {
    JSONObject metrics = new JSONObject();
    metrics.put("pageName", pageName);
    metrics.put("techStack", techStack);
    metrics.put("responseTime", responseTime);
    metrics.put("gatherSource", gatherSource);
    metrics.put("pageBundle", pageBundle);
    metrics.put("pageNickname", pageNickname);
    metrics.put("renderType", renderType);
    json.put("metrics", metrics);
  }

  public PageResponseMetric() {
    laggy = false;
  }

  /**
   * If the remote config or its responseConfig is missing, responseSr stays 0; with a null
   * activity, techStack, pageBundle, pageNickname, gatherSource and renderType stay null.
   */
  public PageResponseMetric(long message, String pageName, String techStack, Activity activity, Object fragment, String defaultName, String gatherSource) {
    laggy = false;
    //单位ms
    this.uptimeStart = message;
    this.wallClockStart = toWallClock(message);
    this.pageName = pageName;
    MetricsRemoteConfigV2 remoteConfig = MetricsConfig.getInstance().getRemoteConfigV2();
    if (remoteConfig != null && remoteConfig.responseConfig != null) {
      responseSr = remoteConfig.getResponsePageSR(pageName);
    }

    if (activity != null) {
      this.techStack = PageTagUtils.getTechStack(activity, fragment);
      this.pageBundle = PageTagUtils.getPageIdentifier(activity,fragment,this.techStack, defaultName);
      this.pageNickname = PageTagUtils.getPageNicknameFromTechStack(activity, fragment, this.techStack, defaultName);
      this.gatherSource = gatherSource;
      this.renderType = PageTagUtils.getResolvedTechStack(activity, fragment);
    }
  }

  /**
   * Maps an uptimeMillis timestamp to wall-clock time by subtracting the elapsed uptime from now:
   * with uptime now 10,000 and start 9,200, interval is 800 and the result is currentTimeMillis
   * minus 800.
   */
  public final long toWallClock(long startTime) {
    long presentTime = SystemClock.uptimeMillis();
    long interval = presentTime - startTime;
    return System.currentTimeMillis() - interval;
  }

  /**
   * A record whose responseTime is still 0 or negative reports false.
   */
  @Override
  public boolean isEnabled() {
    return responseTime > 0;
  }

  @Override
  public String getMetricType() {
    return "metricx.response.duration";
  }

  @Override
  public double getValue() {
    return responseTime;
  }

  /**
   * Returns the page name rather than a unit of measure.
   */
  @Override
  public String getUnit() {
    return pageName;
  }
}
