/*
 * Collects several recognition results under one parent result. Each addResult call copies the
 * incoming result into a new child, attaches a JPEG data URI of its image and its map-shaped
 * payload, and appends the child to results. A failing child overwrites the parent's code and
 * message. Calls are synchronized on the instance, and toString prints the parent fields together
 * with the child list.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内嵌多个RecognizeResult的对象
 */
@Keep
public class MultiRecognizeResult extends RecognizeResult {

    /**
     * Prefix that turns the bare Base64 text into a JPEG data URI.
     */
    public static final String BASE64_HEADER = "data:image/jpeg;base64,";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * addResult sets this only on children, and only when the copied recResult is a Map.
     */
    public Map resultInfo;

    /**
     * Created on the first non-null addResult and stays null while nothing has been added.
     */
    public List<MultiRecognizeResult> results;

    public String resultImage;

    /**
     * Compresses at the JPEG quality from the scanner config and encodes with NO_WRAP so the
     * string has no line breaks. bitmap must be non-null; addResult checks this before calling.
     */
    private String getBase64(Bitmap bitmap) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 8160139)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 8160139);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, CardScanner.getInstance().getConfig().getJpegQuality(), stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public synchronized void addResult(RecognizeResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 13310777)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 13310777);
            return;
        }
        // A null result is ignored without touching results, code or message.
        if (result == null) {
            return;
        }
        // Any exception, for example from compression or reporting, is logged and dropped. If it
        // is thrown after the add, the child stays in the list.
        try {
            MultiRecognizeResult multiRecognizeResult = new MultiRecognizeResult();
            multiRecognizeResult.code = result.code;
            multiRecognizeResult.message = result.message;
            multiRecognizeResult.type = result.type;
            multiRecognizeResult.image = result.image;
            multiRecognizeResult.recResult = result.recResult;
            if (result.image != null) {
                multiRecognizeResult.resultImage = BASE64_HEADER + getBase64(result.image);
            }
            if (result.recResult instanceof Map) {
                multiRecognizeResult.resultInfo = (Map) result.recResult;
            }
            if (results == null) {
                results = new ArrayList<>();
            }
            results.add(multiRecognizeResult);
            // Only non-zero codes propagate, so the parent keeps the last failure. Child codes 0,
            // 5, 0, 7 leave code 7 with that last child's message; if every code is zero, the
            // parent's own code is untouched.
            if (result.code != 0) {
                code = result.code;
                message = result.message;
            }
            // Reports the data URI's length, or 0 when the result had no image.
            OcrStaticsUtils.sendEvent("b_pay_4h1unnr9_sc", new BaseAnalyseReporter.AnalyseParamBuilder().put("imageSize",
                    !TextUtils.isEmpty(multiRecognizeResult.resultImage) ? multiRecognizeResult.resultImage.length() : 0).build());
        } catch (Exception e) {
            PayLogger.error("MultiRecognizeResult_addResult", e.getMessage());
        }
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9747603)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9747603);
        }
        return "MultiRecognizeResult{" +
                "resultImage=" + resultImage +
                "resultInfo=" + resultInfo +
                "results=" + results +
                ", image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
