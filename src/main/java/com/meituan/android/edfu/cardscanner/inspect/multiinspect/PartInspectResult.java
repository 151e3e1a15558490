/*
 * Holds one label's result code, score and name. It converts them to a JSON object with keys code,
 * score and name, which MultiInspectResult nests under the label code for logging.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:综合检测各项结果
 */
@Keep
public class PartInspectResult {
    //结果码
    public int code;
    //分数
    public float score;
    //名称
    public String name;

    /**
     * 将结果对象转换为Json
     */
    public JSONObject getJSONObject() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("score", score);
            jsonObject.put("name", name);

        } catch (JSONException e) {
            // JSONObject.put throws for a NaN or infinite score; the exception is only printed,
            // and the object is returned without score or name.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return "PartInspectResult{" +
                "code=" + code +
                ", score=" + score +
                ", name='" + name + '\'' +
                '}';
    }
}
