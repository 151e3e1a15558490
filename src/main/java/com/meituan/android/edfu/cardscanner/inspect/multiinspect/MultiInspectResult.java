/*
 * Collects the outcome of a combined inspection: an overall type and code, a message, the
 * inspected image, and a map from label code to a per-label result. appendResult fills the map one
 * label at a time. getMsgForCvLog turns the code and the map into a JSON string for logging.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多项综合检测结果类
 */
@Keep
public class MultiInspectResult {
    /**
     * 检测类型
     */
    public int type;
    /**
     * 检测结果码
     */
    public int code;
    //错误信息
    public String message;
    //分类结果
    public Map<Integer, PartInspectResult> result;
    //检测图片
    public Bitmap image;

    public void appendResult(int labelCode, int resultCode, float score) {
        // The map is created lazily, so result stays null until the first appendResult call.
        if (result == null) {
            result = new HashMap<>();
        }

        PartInspectResult partInspectResult = new PartInspectResult();
        partInspectResult.code = resultCode;
        partInspectResult.score = score;
        // The label's name comes from LocalAlgorithm.parse applied to the same code that keys the
        // map.
        partInspectResult.name = LocalAlgorithm.parse(labelCode).name();

        // Appending the same labelCode twice replaces the earlier entry instead of adding a second
        // one.
        result.put(labelCode, partInspectResult);
    }

    /**
     * 将结果对象转换为Json字符串
     */
    public String getMsgForCvLog() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            // With nothing appended, the JSON holds only code and has no algorithms key.
            if (result != null) {
                JSONArray jsonArray = new JSONArray();

                for (Map.Entry<Integer, PartInspectResult> resultEntry : result.entrySet()) {
                    JSONObject itemJson = new JSONObject();
                    // Each array element is an object with one key, the label code as a string,
                    // for example {"3":{"code":0,"score":0.9,"name":"..."}}.
                    itemJson.put(String.valueOf(resultEntry.getKey()), resultEntry.getValue().getJSONObject());
                    jsonArray.put(itemJson);
                }
                jsonObject.put("algorithms", jsonArray);
            }

        } catch (Exception e) {
            // Any failure is only printed, and whatever JSON was built so far is still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "MultiInspectResult{" +
                "image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }


}
