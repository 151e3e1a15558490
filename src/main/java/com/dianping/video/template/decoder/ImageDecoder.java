/*
 * Decodes an image file into a bitmap through an asynchronous loader and uploads it as a GL
 * texture. The flow is setLoader and setSize, then prepare to start the load. onSuccess or
 * onFailure stores the result, sets loaded and wakes lock. loadTexture blocks on that lock, then
 * uploads the bitmap once and reports it to the listener.
 */
package com.dianping.video.template.decoder;

import android.graphics.Bitmap;

import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.template.utils.TextureImageUtils;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.videofilter.gpuimage.OpenGlUtils;

public class ImageDecoder extends BaseDecoder implements TextureImageUtils.BitmapCallback {
    public static final String TAG = "ImageDecoder";

    public TextureImageUtils loader;
    public Object lock;
    public volatile boolean loaded;
    public Bitmap bitmap;
    public int width;
    public int height;


    public ImageDecoder(String path, String name) {
        super(path, name);
        lock = new Object();
    }

    @Override
    public void onFailure(String path) {
        // Results for any other path are ignored; only a matching path releases a waiting
        // loadTexture call.
        if (path.equals(this.path)) {
            bitmap = null;
            synchronized (lock) {
                loaded = true;
                lock.notify();
            }
        }
    }

    @Override
    public void onSuccess(String path, Bitmap bitmap) {
        if (path.equals(this.path)) {
            this.bitmap = bitmap;
            synchronized (lock) {
                loaded = true;
                lock.notify();
            }
        }
    }

    @Override
    public void prepare() {
        // loader must be set first; if the file check with the TemplateConfig MIN_SIZE and
        // MAX_SIZE limits fails, code -20001 is thrown and no load starts.
        if (ConfigUtils.isFileExist(path, TemplateConfig.MIN_SIZE, TemplateConfig.MAX_SIZE)) {
            loader.getBitmapAsync(path, width, height, this);
        } else {
            throw new TemplateProcessException(-20001, "image file is not exist, path = " + path);
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLoader(TextureImageUtils loader) {
        this.loader = loader;
    }

    @Override
    public void seekTo(long seekToUs) {

    }

    @Override
    public void loadTexture() {
        synchronized (lock) {
            // Blocks until a callback sets loaded; a failure also sets loaded but leaves bitmap
            // null, which becomes code -20033 below.
            if (!loaded) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            throw new TemplateProcessException(-20033, "bitmap create error");
        }
        // The upload runs only while textureId is still -1, so later calls reuse the same texture
        // and just report it again.
        if (textureId == -1) {
            if (listener != null) {
                listener.onVideoInfo(name, bitmap.getWidth(), bitmap.getHeight(), 0,
                        30, 0, 0);
            }
            long nanoTime = System.currentTimeMillis();
            textureId = OpenGlUtils.loadBitmapTexture(bitmap, textureId, false);
            VideoLogger.info(TAG, "loadTexture cost time = " + (System.currentTimeMillis() - nanoTime));
        }
        if (listener != null) {
            listener.onTextureReady(name, textureId, 0);
        }
    }

    /**
     * 主动释放
     */
    @Override
    public void release() {
        super.release();
    }
}
