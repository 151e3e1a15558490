/*
 * Contract for turning JS call args into a RecognizeConfig and a scan outcome into the JSON
 * returned to the page.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.json.JSONObject;

public interface JsAdapter {

    JSONObject buildResult(int code, String message, RecognizeResult result);

    RecognizeConfig buildConfig(JsBean jsBean);

}
