/*
 * Holds process-wide video-processing switches as static fields whose values come from the Horn
 * remote config key "android_peacock_process_video". The static initializer hands a
 * HornConfigCallback to Horn. The callback parses the JSON payload into a HornParams with Gson and
 * passes it to updateParams. While enabled is true, incoming parameters are only stored in
 * pendingParams. setEnabled(false) copies them into the static fields. When enabled is false, they
 * are copied at once. Other code reads the static fields directly.
 */
package com.dianping.video.config;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.video.log.CodeLogDelegate;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PeacockHornConfig {

    /**
     * Checked by every PatchProxy.isSupport call in the outer class; when that call returns true,
     * accessDispatch handles the call instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson gson = new Gson();
    /**
     * These defaults match the HornParams constructor, so values stay the same until a
     * configuration is applied; keep both sets in step.
     */
    public static int asyncWaitTime = 10000;
    public static boolean useJniAudioSpeed = false;
    public static boolean previewUseSoftDecode = false;
    public static boolean useNewSoftDecoder = false;
    public static boolean softDecodeContent = false;
    public static int softDecoderCacheSize = 2;
    public static int previewUseSoftDecodeSize = 720;
    public static int previewUseSoftDecodeLevel = 1;
    public static boolean renderHdr = true;
    public static boolean decoderUseHandler = true;
    public static boolean calculateSarSize = true;
    public static boolean cameraAudioEncoderUseNewApi = true;

    @Keep
    public static class HornParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int asyncWaitTime;
        public boolean useJniAudioSpeed;
        //预览是否开启软解
        public boolean previewUseSoftDecode;
        //是否使用新的软解码器
        public boolean useNewSoftDecoder;
        //是否使用软解解码视频内容
        public boolean softDecodeContent;
        public int softDecoderCacheSize;
        public int previewUseSoftDecodeSize;
        public int previewUseSoftDecodeLevel;
        public boolean renderHdr;
        public boolean decoderUseHandler;
        public boolean calculateSarSize;
        public boolean cameraAudioEncoderUseNewApi;

        /**
         * Sets the same defaults as the outer static fields, so an applied payload that omits a
         * key leaves that setting unchanged.
         */
        public HornParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5352573)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5352573);
                return;
            }
            asyncWaitTime = 10000;
            useJniAudioSpeed = false;
            previewUseSoftDecode = false;
            useNewSoftDecoder = false;
            softDecodeContent = false;
            softDecoderCacheSize = 2;
            previewUseSoftDecodeSize = 720;
            previewUseSoftDecodeLevel = 1;
            renderHdr = true;
            decoderUseHandler = true;
            calculateSarSize = true;
            cameraAudioEncoderUseNewApi = true;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3952108)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3952108);
            } else {
                return "HornParams{" +
                        ", asyncWaitTime = " + asyncWaitTime +
                        ", useJniAudioSpeed = " + useJniAudioSpeed +
                        ", previewUseSoftDecode = " + previewUseSoftDecode +
                        ", useNewSoftDecoder = " + useNewSoftDecoder +
                        ", softDecodeContent = " + softDecodeContent +
                        ", softDecoderCacheSize = " + softDecoderCacheSize +
                        ", previewUseSoftDecodeSize = " + previewUseSoftDecodeSize +
                        ", previewUseSoftDecodeLevel = " + previewUseSoftDecodeLevel+
                        ", renderHdr = " + renderHdr+
                        ", decoderUseHandler = " + decoderUseHandler+
                        ", calculateSarSize = " + calculateSarSize+
                        ", cameraAudioEncoderUseNewApi = " + cameraAudioEncoderUseNewApi+
                        '}';
            }
        }
    }

    /**
     * While true, parameter updates are deferred into pendingParams instead of overwriting the
     * live fields.
     */
    public static boolean enabled = false;
    /**
     * Holds only the latest deferred update; a newer update replaces an older one rather than
     * merging with it.
     */
    public static HornParams pendingParams = null;

    static {
        // accessCache is called before register with the same callback, so a cached configuration
        // can go through the same parse-and-update path as a freshly fetched one.
        HornConfigCallback callback = new HornConfigCallback();
        Horn.accessCache("android_peacock_process_video", callback);
        Horn.register("android_peacock_process_video", callback, buildDeviceInfo());
    }

    /**
     * Device model, brand and SDK level sent with the registration so that Horn can return
     * device-specific values.
     */
    public static Map<String, Object> buildDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11267994)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11267994);
        }
        Map<String, Object> ret = new HashMap<>();
        ret.put("phone_model", Build.MODEL);
        ret.put("phone_brand", Build.BRAND);
        ret.put("os_version", Build.VERSION.SDK_INT);
        return ret;
    }

    public static final class HornConfigCallback implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(boolean enable, String result) {
            // The boolean is boxed as a Byte of 1 or 0 to fill the Object[] passed to PatchProxy.
            Object[] args = {new Byte(enable ? (byte) 1 : (byte) 0), result};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15324140)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15324140);
                return;
            }
            CodeLogDelegate.getInstance().logInfo(PeacockHornConfig.class, "PeacockHornConfig result is " + result + ",enable is " + enable);
            // A disabled or empty result changes nothing, and the current values stay in effect.
            if (enable && !TextUtils.isEmpty(result)) {
                // Malformed JSON or any other failure during parsing is swallowed, which leaves
                // the previous settings unchanged.
                try {
                    HornParams params = getGson().fromJson(result, HornParams.class);
                    updateParams(params);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static synchronized void setEnabled(boolean value) {
        Object[] args = {new Byte(value ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5281628)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5281628);
            return;
        }
        // Turning enabled off flushes the deferred update. For example, if updates A and then B
        // arrive while enabled is true, only B is applied here.
        enabled = value;
        if (!enabled && pendingParams != null) {
            applyParams(pendingParams);
            pendingParams = null;
        }
    }

    public static synchronized void updateParams(HornParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 2376847)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 2376847);
            return;
        }
        // A null update that arrives while enabled is true also clears any earlier pending update;
        // while enabled is false, a null update is ignored.
        if (enabled) {
            pendingParams = params;
        } else if (params != null) {
            applyParams(params);
            pendingParams = null;
        }
    }

    /**
     * Not synchronized itself; here it is called only from the synchronized setEnabled and
     * updateParams. It overwrites every setting field, including ones the payload did not mention,
     * with the constructor defaults.
     */
    public static void applyParams(HornParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 10178825)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 10178825);
            return;
        }
        asyncWaitTime = params.asyncWaitTime;
        useJniAudioSpeed = params.useJniAudioSpeed;
        previewUseSoftDecode = params.previewUseSoftDecode;
        useNewSoftDecoder = params.useNewSoftDecoder;
        softDecodeContent = params.softDecodeContent;
        softDecoderCacheSize = params.softDecoderCacheSize;
        previewUseSoftDecodeSize = params.previewUseSoftDecodeSize;
        previewUseSoftDecodeLevel = params.previewUseSoftDecodeLevel;
        renderHdr = params.renderHdr;
        decoderUseHandler = params.decoderUseHandler;
        calculateSarSize = params.calculateSarSize;
        cameraAudioEncoderUseNewApi = params.cameraAudioEncoderUseNewApi;
    }

    /**
     * Returns the one shared Gson instance that onChanged uses for parsing.
     */
    public static Gson getGson() {
        return gson;
    }
}
