/*
 * Converts between the JavaScript bridge and the card scanner. buildConfig maps a JsBean's
 * argsJson into a RecognizeConfig. buildResult turns a RecognizeResult into a JSON object for the
 * page. It serializes the result with Gson, strips the fields it rebuilds, and embeds the image as
 * a base64 JPEG data URL through encodeImage. encodeImage reads the JPEG quality from the
 * CardScanner singleton's current config, so that config must exist before results are built.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.util.Base64;

import com.dianping.titans.js.JsBean;
import com.google.gson.Gson;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FullResultJsAdapter implements JsAdapter {

    // data keys
    public static final String KEY_APP_ID = "appID";
    public static final String KEY_BUSINESS_ID = "businessID"; // 业务ID
    public static final String KEY_TYPE = "type";
    public static final String KEY_DETECT_MODE = "detectMode"; // 检测模式
    public static final String KEY_CAPABILITY = "capability"; // ocr的识别阀值
    public static final String KEY_IS_DEBUG = "isDebug"; // 是否是debug模式
    public static final String KEY_FLASH_MODE = "flashMode"; // flash 开启模式
    public static final String KEY_JPEG_QUALITY = "jpegQuality"; // jpeg图片质量
    public static final String KEY_MAX_SCAN_TIME = "maxScanTime"; // 最大扫描时间、扫描超时时间
    public static final String KEY_ENABLE_SCAN_DOWNGRADE = "enableScanDowngrade"; // 是否允许扫描降级处理
    public static final String KEY_STABLE_CHECK_DURATION = "stableCheckDuration"; // 稳定性检测间隔时间
    public static final String KEY_USE_CLIPPED_IMG = "useClippedImg"; // 是否使用裁剪后的图片
    public static final String KEY_TARGET = "target";
    public static final String KEY_TAG = "tag"; // 业务标识 KEY

    /**
     * Prefix that turns the base64 JPEG from encodeImage into a data URL the page can use directly
     * as an image source.
     */
    public static final String DATA_URL_PREFIX = "data:image/jpeg;base64,";

    @Override
    public JSONObject buildResult(int code, String message, RecognizeResult result) {
        JSONObject resultData = null;
        try {
            // Gson serializes the result's fields, and the ones removed below are re-added in
            // page-facing form: image as resultImage, recResult as resultInfo, and code and
            // message from the arguments. An exception at any step skips the remaining steps and
            // leaves a partial object.
            resultData = new JSONObject(new Gson().toJson(result));
            resultData.remove("image");
            resultData.remove("recResult");
            resultData.remove("type");
            resultData.remove("code");
            resultData.remove("message");
            resultData.put("type", result.type);
            // The raw Map cast requires recResult to be a Map; anything else throws into the
            // catch, and resultInfo and resultImage are then left out.
            resultData.put("resultInfo", new JSONObject((Map) result.recResult));
            resultData.put("resultImage", DATA_URL_PREFIX + encodeImage(result.image));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // If the Gson step threw, resultData is still null here, so an empty object is
                // used to carry code and message.
                if (resultData == null) {
                    resultData = new JSONObject();
                }
                // Runs in finally, so code and message are added even when serialization failed
                // partway.
                resultData.put("code", code);
                resultData.put("message", message);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return resultData;
    }

    @Override
    public RecognizeConfig buildConfig(JsBean jsBean) {
        // Missing keys fall back to the org.json defaults, 0 for optInt and an empty string for
        // optString without a fallback, unless an explicit default is given below.
        int appID = jsBean.argsJson.optInt(KEY_APP_ID);
        String businessID = jsBean.argsJson.optString(KEY_BUSINESS_ID);
        int type = jsBean.argsJson.optInt(KEY_TYPE);
        int detectMode = jsBean.argsJson.optInt(KEY_DETECT_MODE);
        int capability = jsBean.argsJson.optInt(KEY_CAPABILITY);
        int isDebug = jsBean.argsJson.optInt(KEY_IS_DEBUG);
        int flashMode = jsBean.argsJson.optInt(KEY_FLASH_MODE);
        int jpegQuality = jsBean.argsJson.optInt(KEY_JPEG_QUALITY, 80);
        // The default is TimeUnit's 2 minutes, which is 120000 ms, cast to int.
        int maxScanTime = jsBean.argsJson.optInt(KEY_MAX_SCAN_TIME, (int) TimeUnit.MINUTES.toMillis(2)); // 2分钟
        boolean enableScanDowngrade = jsBean.argsJson.optBoolean(KEY_ENABLE_SCAN_DOWNGRADE, true);  //默认值开启扫描降级
        long stableCheckDuration = jsBean.argsJson.optLong(KEY_STABLE_CHECK_DURATION, 2000);
        boolean useClippedImg = jsBean.argsJson.optBoolean(KEY_USE_CLIPPED_IMG, true);
        String target = jsBean.argsJson.optString(KEY_TARGET, "");
        String tag = jsBean.argsJson.optString(KEY_TAG, "");

        // The mapping does not follow the names: appID sets the card type, detectMode the retry
        // limit, flashMode the scan mode, enableScanDowngrade the timeout flag and useClippedImg
        // the preview flag. isDebug counts as true only when it is exactly 1, so 0 or 2 both give
        // false.
        return new RecognizeConfig.Builder()
                .setCardType(appID)
                .setTag(businessID)
                .setMode(type)
                .setRetryLimit(detectMode)
                .setThreshold(capability)
                .setJpegQuality(jpegQuality)
                .setOverTimeMillis(maxScanTime)
                .setAutoCapture(isDebug == 1)
                .setScanMode(flashMode)
                .setTimeoutEnabled(enableScanDowngrade)
                .setIntervalMillis(stableCheckDuration)
                .setShowPreview(useClippedImg)
                .setCachePath(target)
                .setBusinessKey(tag)
                .build();
    }

    /**
     * Compresses at the scanner's current config quality, not the value parsed in buildConfig.
     * NO_WRAP keeps the base64 output free of line breaks, so the data URL stays one string. A
     * null bitmap throws here, and buildResult catches that and omits resultImage.
     */
    public final String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, CardScanner.getInstance().getConfig().getJpegQuality(), outStream);
        return Base64.encodeToString(outStream.toByteArray(), Base64.NO_WRAP);
    }

}
