/*
 * Produces preview frames from a TemplateProject by running a TemplateFrameExtractor on a
 * single-thread executor. A getBitmap call that finds the frame uncached and nothing pending
 * starts one extraction run from startTime at frameInterval steps. The extractor's callback hands
 * back frames under its own indexes, so one run can fill many cache entries. Each frame is scaled
 * to targetWidth and cached, then the listener is told through the handler, and onStart fires once
 * the cache reaches the frame count derived from the template duration. start() cancels the
 * extractor, stops the executor and drops the listener.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.process.TemplateFrameExtractor;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/**
 * 基于 TemplateProject 的预览帧提供器
 * 使用 TemplateFrameExtractor 从模板中提取帧
 */
public class TemplateVideoFrameProvider extends FrameProvider {
    
    private ExecutorService executor = Jarvis.newSingleThreadExecutor("TemplateVideoFrameProvider");
    private TemplateProject template;
    private int startTime;
    private int frameInterval;
    private String outputPath;
    private int targetWidth;
    private int targetHeight;
    /**
     * Assigned on the executor thread when a run begins and read by start() on the caller's
     * thread.
     */
    private TemplateFrameExtractor processor;

    /**
     * 构造函数
     *
     * @param template TemplateProject 实例
     * @param frameInterval 帧间隔（毫秒）
     * @param targetHeight 目标高度
     * @param targetWidth 目标宽度
     * @param startTime 开始时间（毫秒）
     * @param outputPath 输出路径
     */
    public TemplateVideoFrameProvider(
            TemplateProject template,
            int frameInterval,
            int targetHeight,
            int targetWidth,
            int startTime,
            String outputPath) {
        this.template = template;
        this.frameInterval = frameInterval;
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        this.startTime = startTime;
        this.outputPath = outputPath;
    }

    @Override
    public void start() {
        // processor stays null until the first run begins, so calling start() earlier does
        // nothing, and the executor is not shut down either.
        if (processor != null) {
            processor.cancel();
            executor.shutdownNow();
            listener = null;
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        if (bitmaps.containsKey(index)) {
            return bitmaps.get(index);
        }

        // 防止重复提取
        if (!pendingIndexes.isEmpty()) {
            return null;
        }

        // The index only marks a run as in progress; the task never reads it.
        pendingIndexes.add(index);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建处理器
                    processor = new TemplateFrameExtractor(template);

                    // 使用 TemplateFrameExtractor 提取帧
                    processor.extractFrames(startTime, frameInterval, outputPath,
                        new TemplateFrameExtractor.FrameCallback() {
                        @Override
                        public void onFrame(Bitmap bitmap, int index) {
                            // A null or zero-sized bitmap is reported through postError for that
                            // frame's index.
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                // 等比缩放到目标宽度
                                int bmWidth = bitmap.getWidth();
                                int bmHeight = bitmap.getHeight();
                                // For example, a 1080-wide frame with targetWidth 270 gives ratio
                                // 0.25, and height scales by the same factor.
                                float scaleRatio = ((float) targetWidth) / bmWidth;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scaleRatio, scaleRatio);
                                final Bitmap scaledBitmap = Bitmap.createBitmap(
                                    bitmap, 0, 0, bmWidth, bmHeight, matrix, true);

                                // Cached on the callback's thread before the post, so the size
                                // check in the posted task already counts this frame.
                                bitmaps.put(index, scaledBitmap);

                                // 在主线程回调
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLoaded(index, scaledBitmap);
                                        }

                                        // 检查是否所有帧都已加载
                                        if (frameInterval > 0) {
                                            // The frameInterval guard above prevents division by
                                            // zero; the count truncates, so duration 10500, start
                                            // 0 and interval 1000 give 10.
                                            int frameCount = (int)
                                                ((template.getDuration() - startTime) / frameInterval);
                                            if (bitmaps.size() == frameCount && listener != null) {
                                                listener.onStart();
                                            }
                                        }
                                    }
                                });
                            } else {
                                postError(index);
                            }
                        }
                    });

                } catch (Exception e) {
                    CodeLogDelegate.getInstance().logError(
                        TemplateVideoFrameProvider.class,
                        ExceptionUtil.getStackTrace(e));
                    // An exception from the run as a whole is reported as index 0, since no single
                    // frame index applies.
                    postError(0);
                }
            }
        });

        return null;
    }

}
