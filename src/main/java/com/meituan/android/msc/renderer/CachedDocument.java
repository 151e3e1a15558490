/*
 * Wraps a native document handle and forwards requests to RendererNative JNI calls: cached package
 * paths, callback and MD5 setup, page setup, cache window size and rendering-cache reads. Most
 * methods first check that the handle is non-zero, and do nothing or return null once onDestroy
 * has cleared it. The package MD5 returned by getPackageMD5 comes from the injected provider,
 * while setPackageMD5 pushes a value to the native side.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public class CachedDocument {
    public static final String TAG = "CachedDocument";
    /**
     * Volatile so that the zero written by onDestroy on one thread is seen by other threads
     * checking the handle before a JNI call.
     */
    public volatile long mNativePointer;
    public long mTracePtr;
    public PackageMd5Provider mProvider;

    public interface PackageMd5Provider {
        String getMd5();
    }

    /**
     * A zero handle is rejected because zero is the marker that the guarded methods treat as
     * destroyed.
     */
    public CachedDocument(long ptr, long tracePtr, PackageMd5Provider provider) {
        if (ptr == 0) {
            throw new IllegalStateException("native pointer is null");
        }
        mNativePointer = ptr;
        mTracePtr = tracePtr;
        mProvider = provider;
    }

    public long getNativePointerId() {
        return mNativePointer;
    }

    public long getTraceRecorderPtr() {
        return mTracePtr;
    }

    /**
     * 加载MainPacakge File Path
     */
    public String getCachedMainPackageFilePath() {
        if (mNativePointer != 0) {
            return RendererNative.jni_DocumentGetCachedMainPackageFilePath(mNativePointer);
        }
        return null;
    }

    /**
     * 加载subPackageFile Path
     */
    public String getCachedSubPackageFilePath() {
        if (mNativePointer != 0) {
            return RendererNative.jni_DocumentGetCachedSubPackageFilePath(mNativePointer);
        }
        return null;
    }

    /**
     * Without a provider this returns an empty string, not null.
     */
    public String getPackageMD5() {
        if (mProvider != null) {
            return mProvider.getMd5();
        } else {
            return "";
        }
    }

    /**
     * 设置NativeCallback
     * @param callback
     */
    public void setNativeCallBack(final NativeCallback callback) {
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetNativeCallBackCachedJNI(mNativePointer, callback);
        }
    }

    /**
     * 设置PackageMD5
     */
    public void setPackageMD5(String md5) {
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetPackageMD5JNI(mNativePointer, md5);
        }
    }

    /**
     * 调用documentSetUp
     * @param pageId
     */
    public void setUp(int pageId, long currentExeId) {
        if (mNativePointer != 0) {
            // Passes this wrapper along with the handle and the trace recorder pointer, so the
            // native setup can refer back to the Java object.
            RendererNative.jni_DocumentSetUpCachedJNI(CachedDocument.this, mNativePointer, pageId, currentExeId, getTraceRecorderPtr());
        }
    }

    public void flushUICommands() {
        RendererNative.jni_DocumentFlushUICommandsJNI(mNativePointer);
    }


    /**
     * 设置cache windowSize
     * @param cacheWindowWidth
     * @param cacheWindowHeight
     */
    public void setCacheWindowSize(float cacheWindowWidth, float cacheWindowHeight) {
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetCacheWindowSizeJNI(mNativePointer, cacheWindowWidth, cacheWindowHeight);
        }
    }

    /**
     * @param lastLoadDurationThresholdInMs
     */
    public void setMinLastLoadDurationThresholdInMs(int lastLoadDurationThresholdInMs) {
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetMinLastLoadDurationThresholdInMs(mNativePointer, lastLoadDurationThresholdInMs);
        }
    }

    public int readRenderingCache(String url) {
        return RendererNative.jni_DocumentReadRenderingCacheJNI(mNativePointer, url);
    }

    /**
     * Destroy Cached Document
     */
    public void onDestroy() {
        if (mNativePointer != 0) {
            // The handle is copied and the field zeroed first, so a second onDestroy or any
            // guarded call made afterwards sees zero and skips the native side.
            long ptr = mNativePointer;
            mNativePointer = 0;// cleared before the native object is destroyed
            RendererNative.jni_DocumentOnDestroyCachedJNI(ptr);
        }
        // Reset to -1 on every call, even when the document was already destroyed.
        mTracePtr = -1;
    }
}
