/*
 * Reads the GPU renderer, vendor and version strings through a temporary EGL context and caches
 * them as a JSON string in sEglData. initEGL fills the cache only while it is null, so getsEglData
 * returns null until initEGL has run.
 */
package com.meituan.android.common.mtguard.collect;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;

import com.meituan.android.common.dfingerprint.v3.EglCore;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import org.json.JSONObject;

public class EglCollector {
    public static String sEglData;

    private static String getEGLInfo() {
        JSONObject json = new JSONObject();
        try {
            // Below API 22 the marker "api_not_support" is cached, and any exception caches
            // "err_e". Both are non-null, so initEGL never retries after them.
            if (Build.VERSION.SDK_INT < 22) {
                return "api_not_support";
            }
            EglCore eglCore = new EglCore(null, 2);
            eglCore.makeCurrent(EGL14.EGL_NO_SURFACE);
            String glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
            String glVendor = GLES20.glGetString(GLES20.GL_VENDOR);
            String glVersion = GLES20.glGetString(GLES20.GL_VERSION);
            eglCore.release();
            json.put("renderer", glRenderer);
            json.put("vendor", glVendor);
            json.put("version", glVersion);
        } catch (Exception e) {
            MTGuardLog.setErrorLogan(e);
            return "err_e";
        }

        return json.toString();
    }

    public static void initEGL() {
        if (sEglData == null) {
            sEglData = getEGLInfo();
        }
    }

    public static String getsEglData() {
        return sEglData;
    }
}
