/*
 * Turns raw push data into usable values: decodeMessage parses a UTF-8 JSON byte array into a
 * PikeMessage, and decodeBase64 turns that message's Base64 payload into UTF-8 text. Both are
 * static and never throw; on any exception they log it, report it under the qcsc_decode_error
 * indicator and return null, so callers check for null instead of catching.
 */
package com.meituan.android.qcsc.business.ws.pike;

import android.util.Base64;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;

public class PikeDecodeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unless PatchProxy supplies a replacement for this constructor, it always throws
     * UnsupportedOperationException, so the helper is used only through its static methods.
     */
    public PikeDecodeHelper() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11307102)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11307102);
        } else {
            throw new UnsupportedOperationException("不能实例化工具类");
        }
    }

    /**
     * Uses Base64.DEFAULT and reads the decoded bytes as UTF-8. PikeDispatcher calls this on its
     * worker thread and skips the listener when the result is null or empty.
     */
    public static String decodeBase64(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11170080)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11170080);
        }
        try {
            byte[] result = Base64.decode(msg, Base64.DEFAULT);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.ws.pike.PikeDecodeHelper",
                    "com.meituan.android.qcsc.business.ws.pike.PikeDecodeHelper.base64ToJson(java.lang.String)");
            QcsIndicatorReporter.report("qcsc_decode_error", "1");
            Logan.w("Pike decode fail:" + e.getMessage(), 3);
            return null;
        }
    }

    /**
     * Gson builds the object through PikeMessage's no-arg constructor, so keys missing from the
     * JSON keep its defaults: for {"a":"t1"} the result has topic t1, an empty key and payload,
     * and a timestamp equal to the decode time.
     */
    public static PikeMessage decodeMessage(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15739858)) {
            return (PikeMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15739858);
        }
        try {
            return GsonHelper.getGson().fromJson(new String(bytes, StandardCharsets.UTF_8), PikeMessage.class);
        } catch (Exception e) {
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.business.ws.pike.PikeDecodeHelper",
                    "com.meituan.android.qcsc.business.ws.pike.PikeDecodeHelper.byteArrayToDecodeMessage(byte[])");
            QcsIndicatorReporter.report("qcsc_decode_error", "1");
            Logan.w("Pike decode fail:" + e.getMessage(), 3);
            return null;
        }
    }
}
