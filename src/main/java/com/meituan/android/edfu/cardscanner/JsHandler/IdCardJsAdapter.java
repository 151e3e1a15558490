/*
 * Adapter for calls without appID. buildConfig checks the card side and two byte-size bounds and
 * builds a fixed config; invalid params are reported through the listener and null is returned.
 * The bounds are kept in fields between buildConfig and buildResult, so buildConfig must run
 * first. Results use codes 1 to 5 with fixed Chinese messages, and the image is returned only when
 * its JPEG size lies strictly between the bounds.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class IdCardJsAdapter implements JsAdapter {

    // data keys
    public static final String KEY_IDCARD_SIDE = "idcardside";
    public static final String KEY_MIN_IMAGE_SIZE = "minimagesize";
    public static final String KEY_MAX_IMAGE_SIZE = "maximagesize";

    // 结果码定义
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_INVALID_PARAM = 4;
    public static final int RESULT_UNKNOWN_ERROR = 5;

    // 扫描结果返回信息
    public static final String MSG_SUCCESS = "成功";
    public static final String MSG_FAILED = "调起失败";
    public static final String MSG_CANCELLED = "取消";
    public static final String MSG_INVALID_PARAM = "参数传输错误";

    /**
     * Set by buildConfig and read by encodeImageInRange; while they are 0, every image encodes to
     * an empty string.
     */
    public long minImageSize;
    public long maxImageSize;

    public static final String DATA_URL_PREFIX = "data:image/jpeg;base64,";


    /**
     * The handler passes itself here so that a param error can answer the JS call directly.
     */
    public JsErrorListener jsErrorListener;

    public IdCardJsAdapter(@NonNull JsErrorListener listener) {
        this.jsErrorListener = listener;
    }

    @Override
    public JSONObject buildResult(int code, String message, RecognizeResult result) {
        JSONObject resultData = new JSONObject();
        try {
            // When the image is out of range, only the bare prefix is sent, with no payload after
            // it.
            resultData.put("imageResult", DATA_URL_PREFIX + encodeImageInRange(result.image));
            resultData.put("resultCode", toResultType(code));
            resultData.put("errorMessage", toMessage(code, message));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return resultData;
    }

    @Override
    public RecognizeConfig buildConfig(JsBean jsBean) {
        int idCardSide = jsBean.argsJson.optInt(KEY_IDCARD_SIDE, 0);
        minImageSize = jsBean.argsJson.optLong(KEY_MIN_IMAGE_SIZE, 0);
        maxImageSize = jsBean.argsJson.optLong(KEY_MAX_IMAGE_SIZE, 0);

        // Both bounds must be positive and the side must be 0 or 1. For example, side 2 or a
        // missing minimagesize gives code 4 and a null config.
        if (minImageSize > 0 && maxImageSize > 0 && (idCardSide == 0 || idCardSide == 1)) {
            return new RecognizeConfig.Builder()
                    .setCardType(10)
                    .setTag("meituan_financial")
                    .setMode((idCardSide == 1) ? 1 : 2)
                    .setThreshold(1)
                    .setRetryLimit(0)
                    .setTimeoutEnabled(false)
                    .build();
        } else {
            jsErrorListener.onJsError(RESULT_INVALID_PARAM, MSG_INVALID_PARAM);
            return null;
        }
    }

    public final String encodeImageInRange(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Always uses quality 100, unlike the full-result adapter, so the size check applies to
        // the largest JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

        byte[] array = outStream.toByteArray();
        // Both bounds are exclusive: with min 1000 and max 500000, a 1000-byte JPEG is rejected
        // and a 1001-byte JPEG is kept.
        if (minImageSize > 0 && maxImageSize > 0 && array.length > minImageSize && array.length < maxImageSize) {
            return Base64.encodeToString(outStream.toByteArray(), Base64.NO_WRAP);
        } else {
            return "";
        }
    }

    /**
     * Only scanner codes 0, 1002 and 1007 have their own result; every other code, including 1000,
     * becomes 5.
     */
    public final int toResultType(int resultCode) {
        switch (resultCode) {
            case 0:
                return RESULT_SUCCESS;
            case 1002:
                return RESULT_FAILED;
            case 1007:
                return RESULT_CANCELLED;
            default:
                return RESULT_UNKNOWN_ERROR;
        }
    }

    /**
     * For other codes the given message is passed through; results from the handler's onResult
     * carry an empty one.
     */
    public final String toMessage(int resultCode, String msg) {
        switch (resultCode) {
            case 0:
                return MSG_SUCCESS;
            case 1002:
                return MSG_FAILED;
            case 1007:
                return MSG_CANCELLED;
            default:
                return msg;
        }
    }

}
