/*
 * Base for recognition jobs that run as a Runnable: a subclass implements process, which works on
 * the bitmap field and the optional region and reports through the callback. The bitmap is either
 * set directly or built by decodeRawImage from an NV21 camera frame, then rotated upright. run
 * brackets process with the volatile running flag, so isRunning reflects only the time process
 * itself is executing.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

//识别任务，由子类具体实现
public abstract class RecognizeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap bitmap;
    /**
     * Optional crop area, which RemoteRecognizeTask passes to the request builder.
     */
    public Rect region;
    /**
     * Volatile so that isRunning, called from another thread, sees the updates made by run.
     */
    public volatile boolean running;
    public RecognizeCallback callback;
    public int mode;

    public RecognizeTask(int mode, RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), callback}, this, changeQuickRedirect, 10743985)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), callback}, this, changeQuickRedirect, 10743985);
            return;
        }
        this.mode = mode;
        this.callback = callback;
    }

    public final void rotate(int degrees) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degrees)}, this, changeQuickRedirect, 14261532)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(degrees)}, this, changeQuickRedirect, 14261532);
            return;
        }
        if (degrees == 0) {
            return;
        }

        // Rotates by the complement of degrees, so an orientation of 90 becomes setRotate(270) and
        // 270 becomes setRotate(90).
        Matrix mtx = new Matrix();
        mtx.setRotate(360 - degrees);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        if (newBitmap != null) {
            // The old bitmap is recycled only after createBitmap succeeds, so nothing may keep
            // using the previous reference after rotate.
            bitmap.recycle();
            bitmap = newBitmap;
        }
    }

    public void decodeRawImage(RawImage rawImage) {
        if (PatchProxy.isSupport(new Object[]{rawImage}, this, changeQuickRedirect, 15203329)) {
            PatchProxy.accessDispatch(new Object[]{rawImage}, this, changeQuickRedirect, 15203329);
            return;
        }
        // nv21 raw图片解码
        YuvImage image = new YuvImage(rawImage.m_jDataObj, ImageFormat.NV21, rawImage.m_nImgWidth, rawImage.m_nImgHeight, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses the whole frame to JPEG at quality 100 and decodes it back, a round trip that
        // turns NV21 bytes into a Bitmap.
        image.compressToJpeg(new Rect(0, 0, rawImage.m_nImgWidth, rawImage.m_nImgHeight), 100, baos);
        byte[] imageBytes = baos.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // 旋转到真正的方向
        rotate(rawImage.m_nOrientation);
    }

    public abstract void process();

    public abstract void release();

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13887478)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13887478);
            return;
        }
        running = true;
        process();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public abstract void cancel();

    /**
     * Replaces the reference without recycling the previous bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRegion(Rect region) {
        this.region = region;
    }
}
