/*
 * Holders for a request and its reply, whose constructors fill defaults so most fields start as
 * empty strings, empty collections or nested objects rather than null. Data keeps call arguments
 * as a Gson JsonArray and offers lookups over it. getArgs and getArgsMap flatten the array, and
 * getBizValue, used by getBizName and getBizScene, searches it by key. Result nests a ResultData
 * that starts as success with code 200, its own Meta and an empty JsonObject.
 */
package com.meituan.android.sakbus.mach;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Keep
public class BusMachBean {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * machTemplateId and machBundleVersion are the only fields the constructor leaves null.
   */
  @Keep
  public static class Data {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String serviceName;
    public String serviceVersion;
    public String methodName;
    public String eventName;
    public String componentName;
    public String url;
    public String machTemplateId;
    public String machBundleVersion;
    public JsonArray args;
    public Meta meta;
    public Map<String, String> headerParams;
    public Map<String, Object> bodyParams;
    public PreRenderInfo preRenderInfo;

    public Data() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 9327883)) {
        PatchProxy.accessDispatch(params, this, redirect, 9327883);
        return;
      }
      this.serviceName = "";
      this.serviceVersion = "";
      this.preRenderInfo = new PreRenderInfo();
      // Each Data gets its own Meta, so the Meta timestamps mark when this Data was built.
      this.meta = new Meta();
      this.methodName = "";
      this.args = new JsonArray();
      this.eventName = "";
      this.componentName = "";
      this.headerParams = new HashMap<>();
      this.bodyParams = new HashMap<>();
      this.url = "";
    }

    // Non-object arguments are left as null entries
    public Object[] getArgs() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 15531683)) {
        return (Object[]) PatchProxy.accessDispatch(params, this, redirect, 15531683);
      }
      // The array has one slot per arg, in order. For example, args [{"a":1}, 5] gives the object
      // {"a":1} at index 0 and null at index 1.
      Object[] result = new Object[this.args.size()];
      for (int i = 0; i < this.args.size(); i++) {
        JsonElement jsonElement = this.args.get(i);
        if (jsonElement.isJsonObject()) {
          result[i] = jsonElement.getAsJsonObject();
        }
      }
      return result;
    }

    public Map<String, Object> getArgsMap() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 10511359)) {
        return (Map) PatchProxy.accessDispatch(params, this, redirect, 10511359);
      }
      Map<String, Object> hashMap = new HashMap<>();
      for (int i = 0; i < this.args.size(); i++) {
        // getAsJsonObject throws IllegalStateException on a non-object element, so unlike getArgs
        // this fails on args such as [5]. Keys in later objects overwrite equal keys from earlier
        // ones.
        for (Map.Entry<String, JsonElement> entry : this.args.get(i).getAsJsonObject().entrySet()) {
          // toString stores the JSON text, so a string value x is kept with its quotes and the
          // number 1 becomes "1".
          hashMap.put(entry.getKey(), entry.getValue().toString());
        }
      }
      return hashMap;
    }

    public String getBizValue(String key) {
      Object[] params = {key};
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 10400525)) {
        return (String) PatchProxy.accessDispatch(params, this, redirect, 10400525);
      }
      Iterator<JsonElement> it = this.args.iterator();
      while (it.hasNext()) {
        // Objects are searched in array order and the first match wins:
        // [{"bizName":"a"},{"bizName":"b"}] gives "a". A non-object element reached before a match
        // throws IllegalStateException.
        JsonObject jsonObject = it.next().getAsJsonObject();
        if (jsonObject.has(key)) {
          // getAsString returns text for primitive values; a nested object or JSON null value here
          // throws instead.
          return jsonObject.get(key).getAsString();
        }
      }
      // An empty args array, or no object holding the key, gives an empty string rather than null.
      return "";
    }

    public String getBizName() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 11664074)) {
        return (String) PatchProxy.accessDispatch(params, this, redirect, 11664074);
      }
      return getBizValue("bizName");
    }

    public String getBizScene() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Data.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 129096)) {
        return (String) PatchProxy.accessDispatch(params, this, redirect, 129096);
      }
      return getBizValue("bizScene");
    }
  }

  @Keep
  public static class Error {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public String stage;

    public Error() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Error.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 2035887)) {
        PatchProxy.accessDispatch(params, this, redirect, 2035887);
        return;
      }
      // Starts with code 200, the same code ResultData starts with, and with empty stage and
      // message.
      this.code = 200;
      this.stage = "";
      this.message = "";
    }
  }

  @Keep
  public static class Meta {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bridgeNativeEndTimestamp;
    public String bridgeStartTimestamp;
    public String bundleName;
    public String serviceId;
    public String traceId;

    public Meta() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Meta.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 3994750)) {
        PatchProxy.accessDispatch(params, this, redirect, 3994750);
        return;
      }
      this.traceId = "";
      this.serviceId = "";
      // Both are epoch milliseconds as decimal strings from two separate clock reads, so they can
      // differ slightly.
      this.bridgeStartTimestamp = getCurrentTimestamp();
      this.bridgeNativeEndTimestamp = getCurrentTimestamp();
      this.bundleName = "";
    }

    private String getCurrentTimestamp() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Meta.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 12759154)) {
        return (String) PatchProxy.accessDispatch(params, this, redirect, 12759154);
      }
      return String.valueOf(System.currentTimeMillis());
    }

    @Override
    @NonNull
    public String toString() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Meta.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 2685998)) {
        return (String) PatchProxy.accessDispatch(params, this, redirect, 2685998);
      }
      // bundleName is left out of this text.
      return String.format("Meta{traceId='%s', serviceId='%s', bridgeStartTimestamp='%s', bridgeNativeEndTimestamp='%s'}", new Object[]{this.traceId, this.serviceId, this.bridgeStartTimestamp, this.bridgeNativeEndTimestamp});
    }

    public Long getBridgeStartTimestamp() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Meta.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 6880061)) {
        return (Long) PatchProxy.accessDispatch(params, this, redirect, 6880061);
      }
      try {
        // Long.valueOf throws NumberFormatException for null or non-numeric text, and the catch
        // turns that into 0. For example, "abc" or null gives 0L, and "1700" gives 1700L.
        return Long.valueOf(this.bridgeStartTimestamp);
      } catch (NumberFormatException e) {
        return 0L;
      }
    }
  }

  @Keep
  public static class PreRenderInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bundleName;

    public PreRenderInfo() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = PreRenderInfo.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 5329696)) {
        PatchProxy.accessDispatch(params, this, redirect, 5329696);
        return;
      }
      // Every PreRenderInfo starts with this fixed bundle name until a caller replaces it.
      this.bundleName = "wasai_pre_payment_component";
    }
  }

  @Keep
  public static class Result {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ResultData data;
    public int status;

    @Keep
    public static class ResultData {
      public static ChangeQuickRedirect changeQuickRedirect;
      public Error error;
      public Meta meta;
      public JsonObject data;
      public int code;
      public String status;

      public ResultData() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = ResultData.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 7772453)) {
          PatchProxy.accessDispatch(params, this, redirect, 7772453);
          return;
        }
        // A new ResultData reports status "success" and code 200 with error null until callers
        // change them.
        this.status = "success";
        this.code = 200;
        this.error = null;
        this.meta = new Meta();
        this.data = new JsonObject();
      }
    }

    public Result() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = Result.changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 11999430)) {
        PatchProxy.accessDispatch(params, this, redirect, 11999430);
        return;
      }
      // The outer int status starts at 0. It is separate from the string status and int code
      // inside ResultData.
      this.status = 0;
      this.data = new ResultData();
    }
  }
}
