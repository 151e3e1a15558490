/*
 * Reports native render-layer problems to the runtime. Each report method first checks
 * MSCRenderConfig.disableRenderErrorReport(). The two message methods then log a warning, resolve
 * the Context with getReactContext, and pass a JSON error from buildErrorObject to the runtime
 * delegate under one shared metric key. reportException instead hands the exception straight to
 * the delegate's handleException. When the context does not resolve, the message methods still log
 * but nothing reaches the runtime.
 */
package com.meituan.msc.uimanager.util;

import android.content.Context;
import android.support.v7.widget.TintContextWrapper;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.LogFormatter;
import com.meituan.msc.modules.reporter.ReporterLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将渲染层 native 错误上报到运行时
 */
public class LogUtil2 {

  public static final String PROPS_ERROR_FORMAT = "The %s property of component %s was passed the wrong value.";
  public static final String TAG = "MSCRenderReportUtil";

  /**
   * Joins the varargs into one message and reports it with error code -5001, whereas
   * reportPropsError uses -5000.
   */
  public static void reportMessage(Context context, Object... objects) {
    // When MSCRenderConfig.disableRenderErrorReport() is true, nothing is logged or reported.
    if (MSCRenderConfig.disableRenderErrorReport()) {
      return;
    }

    String message = LogFormatter.joinLogArgs(objects);
    ReporterLogger.w(TAG, "reportMessage:" + message);

    ReactContext reactContext = getReactContext(context);
    if (reactContext != null) {
      JSONObject data = buildErrorObject(message, -5001);
      reactContext.getRuntimeDelegate().reportRenderError(data, "msc.render.native.uicmd.error.count");
    }
  }

  /**
   * @param context component所在上下文
   * @param component 组件名
   * @param propsKey 参数key
   */
  public static void reportPropsError(Context context, String component, String propsKey) {
    if (MSCRenderConfig.disableRenderErrorReport()) {
      return;
    }

    // The property key fills the first placeholder and the component the second. For example,
    // propsKey "color" and component "Text" give "The color property of component Text was passed
    // the wrong value.", and a null argument becomes an empty string rather than "null".
    String message = String.format(PROPS_ERROR_FORMAT, nullToEmpty(propsKey), nullToEmpty(component));
    ReporterLogger.w(TAG, "reportPropsError:" + message);

    ReactContext reactContext = getReactContext(context);
    if (reactContext != null) {
      JSONObject data = buildErrorObject(message, -5000);
      reactContext.getRuntimeDelegate().reportRenderError(data, "msc.render.native.uicmd.error.count");
    }
  }

  public static void reportException(Context context, Exception exception) {
    if (MSCRenderConfig.disableRenderErrorReport()) {
      return;
    }
    ReactContext reactContext = getReactContext(context);
    if (reactContext != null) {
      reactContext.getRuntimeDelegate().handleException(exception);
    }
  }

  /**
   * A TintContextWrapper is unwrapped and its base context is taken as the ReactContext; any other
   * context that is not a ReactContext yields null.
   */
  public static ReactContext getReactContext(Context context) {
    if (context instanceof TintContextWrapper) {
      return (ReactContext) ((TintContextWrapper) context).getBaseContext();
    }

    if (context instanceof ReactContext) {
      return (ReactContext) context;
    }

    return null;
  }

  public static String nullToEmpty(String value) {
    return (value == null ? "" : value);
  }

  public static JSONObject buildErrorObject(String message, int errorCode) {
    JSONObject data = new JSONObject();
    try {
      data.put("message", message);
      data.put("isFatal", false);
      data.put("isNativeError", true);
      data.put("errorCode", errorCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return data;
  }
}
