/*
 * Renders a template's frames on the calling thread, without any handoff to another thread. The
 * constructor builds a VideoProcessor at the template's own size. createCover draws one frame and
 * writes it as a JPEG, while extractFrames draws frames from a start time up to the duration and
 * gives each to a callback. Both check the template files first, create the GL helper on the
 * current thread, draw, and read pixels through captureBitmap. Both always end by releasing the
 * processor and GL objects, and the processor built in the constructor is not rebuilt. Reads
 * happen on the calling thread; cancel() may be called from another thread.
 */
package com.dianping.video.template.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.GlRenderHelper;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.FileUtils;
import com.dianping.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.IntBuffer;

public class TemplateFrameExtractor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface FrameCallback {

        void onFrame(Bitmap bitmap, int index);

    }

    public GlRenderHelper glHelper;
    public FilterRenderer2 frameRenderer;
    public VideoProcessor renderConfig;
    public TemplateProject template;
    public int width;
    public int height;
    /**
     * Volatile so that cancel() from another thread is seen by the render loop.
     */
    public volatile boolean cancelled;

    public int targetWidth;
    public int targetHeight;

    /**
     * The chained constructor runs first, as Java requires, so the PatchProxy check here cannot
     * skip it; TemplateConfig.init then receives a null context.
     */
    public TemplateFrameExtractor(TemplateProject template) {
        this(template, null);
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, 8593260)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, 8593260);
        }
    }

    public TemplateFrameExtractor(TemplateProject template, Context context) {
        if (PatchProxy.isSupport(new Object[]{template, context}, this, changeQuickRedirect, 7050170)) {
            PatchProxy.accessDispatch(new Object[]{template, context}, this, changeQuickRedirect, 7050170);
            return;
        }
        cancelled = false;
        this.template = template;
        this.width = template.getWidth();
        this.height = template.getHeight();
        // Runs before the processor is built, so the builder works with the configuration this
        // context sets up.
        TemplateConfig.init(context);
        renderConfig = new VideoProcessor.Builder().setSize(width, height)
                .setDurationLimit(template.getDuration() + template.getFrameRate())
                .setVideoSegments(template.getVideoSegments())
                .setEffectSegments(template.getEffectSegments())
                .setStickers(template.getStickerSegments())
                .setPhotoSegments(template.getVideoOverlaySegments())
                .setExtraSegments(template.getTextureEffectSegments())
                .setSoftwareDecode(false).build();
    }

    public void cancel() {
        cancelled = true;
    }

    public void setTargetSize(int targetWidth, int targetHeight){
        this.targetHeight = targetHeight;
        this.targetWidth =targetWidth;
    }

    /**
     * Must run on the thread that will draw and call captureBitmap, before prepareFrame or the
     * render loop.
     */
    public final void initGlHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11874295)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11874295);
            return;
        }
        glHelper = new GlRenderHelper(width, height);
        glHelper.init();
    }

    /**
     * The processor is released first, so it is freed even when a later step throws; callers wrap
     * this in try/catch so that release errors do not escape.
     */
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13309189)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13309189);
            return;
        }
        renderConfig.release();
        glHelper.release();
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
    }

    public final void prepareFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10700011)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10700011);
            return;
        }
        // The cover is the template's first frame: the start time of getFrameRate() milliseconds
        // that the composite also starts from, times 1000 in microseconds, so 2 gives 2000.
        long time = template.getFrameRate();
        time = time * 1000;
        renderConfig.renderFrameAt(time);
        int texture = renderConfig.renderFrame();
        if (frameRenderer == null) {
            frameRenderer = new FilterRenderer2(width, height,false);
        }
        // Draws into the current GL target, which captureBitmap then reads back with glReadPixels.
        frameRenderer.drawFrame(texture);
    }

    public boolean createCover(String output, String path) {
        if (PatchProxy.isSupport(new Object[]{output, path}, this, changeQuickRedirect, 3539067)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{output, path}, this, changeQuickRedirect, 3539067);
        }
        boolean result = false;
        try {
            // Returns false without rendering when the template files fail the check or output
            // cannot be written; the finally block still runs release().
            if (!FileCheck.checkTemplateFiles(TemplateConfig.appContext, template, path) || !VideoUtils.hasWritePermission(TemplateConfig.appContext, output, path)) {
                return result;
            }
            TemplateConfig.setTemplatePath(path);
            initGlHelper();
            prepareFrame();
            Bitmap bitmap = captureBitmap();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // JPEG quality 70. result turns true only after the bytes are written. Only
            // TemplateProcessException is caught here; anything else propagates after release()
            // has run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            byte[] bytes = outputStream.toByteArray();
            FileUtils.writeBytesToFile(new File(output), bytes);
            result = true;
        } catch (TemplateProcessException error) {
            CodeLogDelegate.getInstance().logDebug(TemplateFrameExtractor.class,
                    "createCover error ",
                    "error code = " + error.getErrorCode() + " : error message = " + error.getMessage());
        } finally {
            try {
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final Bitmap captureBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5012593)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5012593);
        }
        // A new buffer is allocated on every call, so repeated captures share no state.
        IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelBuffer.array()));
        }
        // Scaling only shrinks: scale is the larger of the two ratios and is used only below 1.
        // Example: a 720x1280 frame with a 360x360 target gives max(0.5, 0.28) = 0.5, so the
        // output is 360x640, while a 1080x1080 target gives 1.5 and the frame is returned
        // unscaled.
        if(targetHeight!=0 && targetWidth !=0){
            try {
                Matrix matrix = new Matrix();
                float scale =Math.max(((float) targetWidth / width), ((float) targetHeight / height));
                if (scale < 1.0f ) {
                    matrix.postScale(scale,scale);
                    Bitmap CompressBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(),bitmap
                                    .getHeight(), matrix, true);
                    // createBitmap may return the source itself, so the original is recycled only
                    // when a separate scaled copy exists; the returned bitmap is never recycled.
                    if(CompressBitmap!=bitmap){
                        bitmap.recycle();
                        bitmap = CompressBitmap;
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Checks the template files, sets the path and initialises GL before the loop; an early return
     * still runs release() in finally.
     */
    public void extractFrames(long startTimeMs, long frameIntervalMs, String path, FrameCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startTimeMs, frameIntervalMs, path, callback}, this, changeQuickRedirect, 13907510)) {
            PatchProxy.accessDispatch(new Object[]{startTimeMs, frameIntervalMs, path, callback}, this, changeQuickRedirect, 13907510);
            return;
        }
        try {
            if (!FileCheck.checkTemplateFiles(TemplateConfig.appContext, template, path)) {
                return;
            }
            TemplateConfig.setTemplatePath(path);
            initGlHelper();
            long time = startTimeMs;
            int index = 0;
            // Frames run from startTimeMs to the duration inclusive. For example, start 0,
            // interval 1000 and duration 3000 give indices 0 to 3, at 0, 1000, 2000 and 3000. An
            // interval of 0 repeats the same time until cancel().
            while (time <= template.getDuration() && !cancelled) {
                renderConfig.renderFrameAt(time * 1000);
                int texture = renderConfig.renderFrame();
                if (frameRenderer == null) {
                    frameRenderer = new FilterRenderer2(width, height, false);
                }
                frameRenderer.drawFrame(texture);
                // Checked again after drawing, so a frame finished after cancel() is never passed
                // to the callback.
                if (cancelled) {
                    break;
                }
                // The callback runs on this thread before the next frame is rendered, and it
                // receives the bitmap captureBitmap returns.
                callback.onFrame(captureBitmap(), index);
                time += frameIntervalMs;
                index++;
            }
        } catch (Throwable error) {
            CodeLogDelegate.getInstance().logDebug(TemplateFrameExtractor.class,
                    "getTemplateFrame error ",
                    "error message = " + ExceptionUtil.getStackTraceString(error));
            error.printStackTrace();
        } finally {
            try {
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
