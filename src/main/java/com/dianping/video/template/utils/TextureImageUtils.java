/*
 * Hands out decoded bitmaps for texture paths, keeping recently used ones in an LRU cache keyed by
 * path. getBitmap decodes on the caller's thread on a cache miss, while getBitmapAsync hands a
 * miss to submit, which queues a BitmapLoadTask on a single-thread pool. Both paths write to the
 * same cache. release shuts the pool down and empties the cache.
 */
package com.dianping.video.template.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.dianping.video.util.BitmapUtil;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 和图片相关的工具类
 */
public class TextureImageUtils {
    public static final String TAG = "TextureImageUtils";

    public ThreadPoolExecutor executor;

    public LruCache<String, Bitmap> bitmapCache;

    /**
     * Core size 0 and max 1 with an unbounded queue means decodes run one at a time, in submission
     * order.
     */
    public TextureImageUtils(int maxSize) {
        executor = Jarvis.newThreadPoolExecutor(
                "peacock-getTexture", 0, 1,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // LruCache rejects a max size of zero or less, so it is clamped to 1. Because sizeOf is
        // not overridden, the limit counts entries, not bytes.
        maxSize = Math.max(maxSize, 1);
        bitmapCache = new LruCache<>(maxSize);
    }

    public void release() {
        if (!executor.isShutdown()) {
            // shutdown refuses new tasks, but tasks already queued still run.
            executor.shutdown();
        }

        bitmapCache.evictAll();
    }

    public Bitmap getBitmap(String path, int expectTexWidth, int expectTexHeight) {
        Bitmap bitmap = bitmapCache.get(path);
        // A recycled bitmap counts as a miss and is dropped, so callers never get one back.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmapCache.remove(path);
            bitmap = BitmapUtil.decodeBitmap(path, expectTexWidth, expectTexHeight, TemplateConfig.maxTextureWidth, TemplateConfig.maxTextureHeight);
            bitmapCache.put(path, bitmap);
        }
        return bitmap;
    }

    public void getBitmapAsync(String path, int expectTexWidth, int expectTexHeight, BitmapCallback callback) {
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmapCache.remove(path);
            // On a miss the callback fires later on the pool thread. Two misses for the same path
            // before the first decode finishes each queue their own decode.
            submit(path, expectTexWidth, expectTexHeight, callback);
            VideoLogger.info(TAG, "bitmap == null");
        } else {
            // A hit calls back at once on the caller's thread.
            callback.onSuccess(path, bitmap);
        }
    }

    public class BitmapLoadTask implements Runnable {

        public int width;
        public int height;
        public String key;
        public BitmapCallback callback;

        public BitmapLoadTask(String key, int width, int height, BitmapCallback callback) {
            this.key = key;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                long start = System.currentTimeMillis();
                Bitmap result = BitmapUtil.decodeBitmap(key, width, height, TemplateConfig.maxTextureWidth, TemplateConfig.maxTextureHeight);
                // If the decode returns null, LruCache.put throws, which lands in the catch and
                // reports onFailure.
                bitmapCache.put(key, result);
                callback.onSuccess(key, result);
                if (VideoLogger.isEnabled()) {
                    VideoLogger.info(TAG, "create bitmap : size = " + result.getWidth() + " - " + result.getHeight()
                        + " : cost time = " + (System.currentTimeMillis() - start));
                }
            } catch (Exception e) {
                UnifyCodeLog.e("TextureImageUtilsDecodeError", ExceptionUtil.getStackTrace(e));
                callback.onFailure(key);
            }
        }
    }

    public final void submit(String path, int expectTexWidth, int expectTexHeight, BitmapCallback callback) {
        executor.execute(new BitmapLoadTask(path, expectTexWidth, expectTexHeight, callback));
    }

    /**
     * onSuccess or onFailure is called with the requested path as the key.
     */
    public interface BitmapCallback {
        void onSuccess(String path, Bitmap texture);

        void onFailure(String path);
    }
}
