/*
 * Wraps a native card OCR library: four native methods take an image as an int array of pixels.
 * cardOcrSafety loads the CardOcr library and calls cardOcr, turning any load or native failure
 * into a 0 result instead of an exception. Arrays pass by reference, so the native side works on
 * the caller's own buffers. The constructor and cardOcrSafety first offer the call to PatchProxy,
 * running their own body only when no patch handles it.
 */
package com.meituan.android.indentifycard;

import com.meituan.android.paybase.utils.PayExceptionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BankCardOcr {

    private static final String TAG = "BankCardOcr";

    private static final boolean DEBUG = false;

    /**
     * Static patch hook passed to every PatchProxy check in this class; each call reads it again.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BankCardOcr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7c627dbc87233fea5545888cc74e449", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7c627dbc87233fea5545888cc74e449", new Class[0], Void.TYPE);
        }
    }

    /*
        in java jni, '[B' is byte array, we use [I int array for tensor pixels
    */
    public native int cardOcr(int width, int height, int[] tensor_pixels, int[] config, int[] pos, int[] dict);

    public native int cardOcrProb(int width, int height, int[] tensor_pixels, int[] config, int[] pos, int[] dict, float[] f_params);

    public native boolean isFocus(int width, int height, int[] tensor_pixels, float threshold);

    /**
     *
     * @param resizeArray resize后的数组
     * @return resize结果
     */
    public native boolean downSize(int originWidth, int originHeight, int[] pixelArray, int resizeWidth, int resizeHeight, int[] resizeArray);

    /*
        运行图像识别库so库的接口
        将图像数据width height 以及以像素为单位的int型数组送入so库，返回int型结果
    */
    public int cardOcrSafety(int origin_width, int origin_height, int[] pixel_tensor, int[] det_params, int[] pos, int[] dict) {
        // When PatchProxy accepts this signature, the patched Integer result is returned and the
        // library load and native call below never run.
        if (PatchProxy.isSupport(new Object[]{new Integer(origin_width), new Integer(origin_height), pixel_tensor, det_params, pos, dict}, this, changeQuickRedirect, false, "a14fd934cdb89816a1cbf0cbb2655de7", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class, int[].class, int[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(origin_width), new Integer(origin_height), pixel_tensor, det_params, pos, dict}, this, changeQuickRedirect, false, "a14fd934cdb89816a1cbf0cbb2655de7", new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class, int[].class, int[].class}, Integer.TYPE);
        }
        // Stays 0 if loading or the native call throws, so a caller cannot tell a failure from a
        // native result of 0.
        int is_succ = 0;
        try {
            // Runs on every call. The runtime ignores repeat loads of an already loaded library,
            // and a missing library throws UnsatisfiedLinkError, which the catch below absorbs.
            System.loadLibrary("CardOcr");
            is_succ = cardOcr(origin_width, origin_height, pixel_tensor, det_params, pos, dict);
        } catch (Throwable throwable) {
            // Only Exceptions are handed to the logger; Errors are swallowed with no log entry.
            if (throwable instanceof Exception) {
                PayExceptionLogger.log((Exception)throwable);
            }
        }
        return is_succ;
    }
}
