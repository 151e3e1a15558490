/*
 * Records a named timing step sent by a web page over the JS bridge. If the page gives no usable
 * time, the device clock is used instead. The page always gets its callback.
 */
package com.meituan.android.linkbetter.analysis.bridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.linkbetter.analysis.LinkAnalysis;
import com.meituan.android.linkbetter.analysis.utils.LinkAnalysisLogger;

import org.json.JSONObject;

/**
 * web侧调用此JsHandler进行计时埋点<br>
 * <br>
 * <br>
 *
 * 入参：<br>
 * {<br>
 *     "stepName":"stepName",    // String 有效，步骤名<br>
 *     "stepTime":time            // Long 可空，步骤时间<br>
 * }
 * <br>
 */
public class StepRecordHandler extends BaseJsHandler {
    @Override
    public void exec() {
        try {
            // getJSONObject throws if params is missing, which jumps straight to the catch, so no
            // step is recorded.
            JSONObject params = jsBean().argsJson.getJSONObject("params");
            String stepName = params.optString("stepName");
            // optLong yields 0 when stepTime is absent or unparsable, and the check below treats 0
            // and negatives alike, so {"stepName":"load"} is stamped with the current device time.
            long stepTime = params.optLong("stepTime",0);
            if (stepTime <= 0) {
                //web侧不传时间戳，采用客户端的系统时间
                stepTime = System.currentTimeMillis();
            }
            LinkAnalysis.getInstance().getStepRecorder().recordStep(stepName, stepTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LinkAnalysisLogger.logException("LinkInstrumentation StepRecordHandler exec throw exception", throwable);
        }
        // Sits after the try/catch, so the page receives its callback even when reading params or
        // recording the step threw.
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "llP+7ahkC98oSJQWjTg6McGBe02zZ+dPJRtZw9cHghzaX7k8PmSkP2JGdWGG5Jj1YNtbTGw/xON9O4ijlletYA==";
    }
}
