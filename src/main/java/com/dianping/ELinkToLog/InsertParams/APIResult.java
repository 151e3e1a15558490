/*
 * Holds the outcome of one interface call: when it was invoked, how long it took, its JSON result,
 * a common-parameter string, cache and success flags, and a list of InsertResult extras. The
 * constructor and setters fill the public fields. toJson and toString turn them into a JSON object
 * or a readable string, and both hand each extra to InsertResult. Most members first ask
 * PatchProxy whether the call is redirected and, if so, return the dispatched result instead of
 * running their own body.
 */
package com.dianping.ELinkToLog.InsertParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    // invoke时间戳
    public long invokeTime;
    // 返回结果
    public JSONObject result;
    // 公共参数
    public String commonParam;
    // 请求时长
    public long duration;
    public List<InsertResult> extendResults;
    // 是否包含缓存数据
    public boolean cache;
    // 接口是否成功
    public boolean success;

    public APIResult(long invokeTime, JSONObject result, String commonParam, long duration,
                     List<InsertResult> extendResults, boolean cache, boolean success) {
        // The arguments are boxed for the redirect check, and each boolean travels as a Byte of 1
        // or 0, so cache=true and success=false become 1 and 0.
        Object[] args = {new Long(invokeTime), result, commonParam, new Long(duration), extendResults,
                new Byte(cache ? (byte) 1 : (byte) 0), new Byte(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15600011)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15600011);
            // On a redirect the fields are not assigned here, so they keep their defaults unless
            // the dispatched code sets them.
            return;
        }

        this.invokeTime = invokeTime;
        this.result = result;
        this.commonParam = commonParam;
        this.duration = duration;
        this.extendResults = extendResults;
        this.cache = cache;
        this.success = success;
    }
    public void setInvokeTime(long invokeTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(invokeTime)}, this, changeQuickRedirect, 7612019)) {
            PatchProxy.accessDispatch(new Object[]{new Long(invokeTime)}, this, changeQuickRedirect, 7612019);
            return;
        }

        this.invokeTime = invokeTime;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public void setCommonParam(String commonParam) {
        this.commonParam = commonParam;
    }

    public void setDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, 9895488)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, 9895488);
            return;
        }

        this.duration = duration;
    }
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setExtendResults(List<InsertResult> extendResults) {
        this.extendResults = extendResults;
    }

    public long getInvokeTime() {
        return invokeTime;
    }

    public JSONObject getResult() {
        return result;
    }

    public String getCommonParam() {
        return commonParam;
    }

    public long getDuration() {
        return duration;
    }

    public List<InsertResult> getExtendResults() {
        return extendResults;
    }

    public boolean isCache() { return cache;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11283280)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11283280);
        }

        JSONObject dict = new JSONObject();
        try {
            // Not all JSON keys match the field names: cache and success are written as isCache
            // and isSuccess, and the list as extendResult. Because org.json's put removes a key
            // when given null, a null result or commonParam leaves that key out.
            dict.put("invokeTime", invokeTime);
            dict.put("result", result);
            dict.put("commonParam", commonParam);
            dict.put("duration", duration);
            dict.put("isCache", cache);
            dict.put("isSuccess", success);
            // A null list leaves out extendResult entirely, while an empty list yields an empty
            // array. Null entries in the list are skipped, so three entries with one null give a
            // two-element array.
            if (extendResults != null) {
                JSONArray array = new JSONArray();
                for (InsertResult result : extendResults) {
                    if (result != null) {
                        array.put(result.toJson());
                    }
                }
                dict.put("extendResult", array);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }

        return dict;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11352554)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11352554);
        }

        StringBuilder builder = new StringBuilder("APIResult{");
        builder.append("invokeTime=").append(invokeTime);
        builder.append(", result=").append(result);
        builder.append(", commonParam='").append(commonParam).append('\'');
        builder.append(", duration=").append(duration);
        // The loop puts a comma and a space between entries but not after the last one: with two
        // entries it appends the first, then ", ", then the second. A null list prints as [].
        builder.append(", extendResult=").append("[");
        if (extendResults != null) {
            for (int i = 0; i < extendResults.size(); i++) {
                builder.append(extendResults.get(i).toString());
                if (i < extendResults.size() - 1) {
                    builder.append(", ");
                }
            }
        }
        builder.append("]");
        builder.append(", isCache=").append(cache);
        builder.append(", isSuccess=").append(success);
        builder.append('}');
        return builder.toString();
    }
}
