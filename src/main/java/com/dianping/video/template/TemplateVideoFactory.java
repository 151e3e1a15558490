/*
 * Produces a template video and a cover image for a TemplateProject. createTemplateVideo checks
 * the template files and the output storage permission with the privacy token. It then runs a
 * TemplateComposite that carries the cover given to setCover as a watermark and forwards progress
 * to the listener. Failures of processor.process() become MonitorResult codes. createCover first
 * tries TemplateFrameExtractor; if that fails it falls back to the first video segment's material.
 * setCover and setProgressListener return this for chaining, and setCover must run before
 * createTemplateVideo for its cover to reach the composite.
 */
package com.dianping.video.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.process.TemplateComposite;
import com.dianping.video.template.process.TemplateFrameExtractor;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.FileUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class TemplateVideoFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null only while createTemplateVideo is running, which is the only time cancel has an
     * effect.
     */
    public TemplateComposite processor;
    public TemplateProject template;
    public CreateProgressListener progressListener;
    public Bitmap coverBitmap;
    public String coverPath;

    public TemplateVideoFactory(Context context, TemplateProject template) {
        if (PatchProxy.isSupport(new Object[]{context, template}, this, changeQuickRedirect, 9427121)) {
            PatchProxy.accessDispatch(new Object[]{context, template}, this, changeQuickRedirect, 9427121);
            return;
        }

        // Stores the context in TemplateConfig; later checks read it back as
        // TemplateConfig.appContext.
        TemplateConfig.init(context);
        this.template = template;
    }

    /**
     * 中断视频合成
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15806268)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15806268);
            return;
        }

        if (processor != null) {
            processor.cancel();
        }
    }

    /**
     * 合成模版视频 自带权限检查
     * @param outVideoPath 输出的视频路径
     * @param privacyToken 权限检查使用的token
     */
    public MonitorResult createTemplateVideo(String outVideoPath, String privacyToken) {
        if (PatchProxy.isSupport(new Object[]{outVideoPath, privacyToken}, this, changeQuickRedirect, 8185040)) {
            return (MonitorResult) PatchProxy.accessDispatch(new Object[]{outVideoPath, privacyToken}, this, changeQuickRedirect, 8185040);
        }

        // The storage check runs only when the template files pass; if either fails, the method
        // returns before anything is processed.
        if (!FileCheck.checkTemplateFiles(TemplateConfig.appContext, template, privacyToken)
                || !VideoUtils.checkStoragePermission(TemplateConfig.appContext, outVideoPath, privacyToken)) {
            return MonitorResult.PERMISSION_CHECK_FAILED;
        }

        // The token is stored on TemplateConfig before the composite is created, so it is in place
        // while processing runs.
        TemplateConfig.setPrivacyToken(privacyToken);
        processor = new TemplateComposite(outVideoPath, template);
        processor.setWatermark(coverBitmap, coverPath);
        processor.setProgressListener(new TemplateComposite.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                // The field is read on each callback, so a listener set or cleared during
                // processing takes effect at once, and null is tolerated.
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
            }
        });
        MonitorResult result;
        try {
            result = processor.process();
        } catch (Exception e) {
            String message = ExceptionUtil.getStackTrace(e);
            UnifyCodeLog.e("TemplateVideoFactory-20002", "createTemplateVideo error :" + message);
            result = new MonitorResult(-20002, message);
        } catch (Throwable throwable) {
            String message = ExceptionUtil.getStackTrace(throwable);
            UnifyCodeLog.e("TemplateVideoFactory-20004", "createTemplateVideo error :" + message);
            result = new MonitorResult(-20004, message);
        }
        // Cleared on both the success and failure paths, so a later cancel does nothing.
        processor = null;
        return result;
    }

    public boolean createCover(String outVideoCoverPath, String privacyToken) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outVideoCoverPath, privacyToken}, this, changeQuickRedirect, 10038666)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{outVideoCoverPath, privacyToken}, this, changeQuickRedirect, 10038666);
        }

        TemplateFrameExtractor frameExtractor = new TemplateFrameExtractor(template);
        boolean success = true;
        // An exception from the extractor is treated the same as a false return and leads to the
        // fallback below.
        try {
            success = frameExtractor.createCover(outVideoCoverPath, privacyToken);
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logDebug(TemplateVideoFactory.class, "createTemplateVideoCover error", ExceptionUtil.getStackTrace(e));
            success = false;
        } catch (Throwable throwable) {
            CodeLogDelegate.getInstance().logError(TemplateVideoFactory.class, "createTemplateVideoCover error : " + ExceptionUtil.getStackTrace(throwable));
            success = false;
        }

        if (!success) {
            // Only the first video segment is used, cast to ClipTrackSegment; an empty segment
            // list throws here, outside the try blocks.
            VideoMaterial material = ((ClipTrackSegment) template.getVideoSegments().get(0)).getMaterial();
            if (material.isMuted()) {
                // A content URI is read through a privacy-checked ContentResolver stream, and any
                // exception there returns false; a plain path is copied with FileUtils.copyFile.
                if (URLUtil.isContentUrl(material.getPath())) {
                    try {
                        return FileUtils.writeStreamToFile(
                                Privacy.createContentResolver(TemplateConfig.appContext, privacyToken).v(Uri.parse(material.getPath())),
                                outVideoCoverPath);
                    } catch (Exception e) {
                        CodeLogDelegate.getInstance().logError(TemplateVideoFactory.class, "createTemplateVideoCover copyFile error : " + ExceptionUtil.getStackTrace(e));
                        return false;
                    }
                } else {
                    return FileUtils.copyFile(material.getPath(), outVideoCoverPath);
                }
            } else {
                // The frame at time 0 is used; if no bitmap comes back, the cover fails.
                Bitmap firstFrame = VideoUtils.getFrameAtTime(TemplateConfig.appContext, material.getPath(), 0);
                if (firstFrame == null) {
                    return false;
                }
                // The JPEG is built in memory and then written to the cover path in one call.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The first frame is written as JPEG at quality 70.
                firstFrame.compress(Bitmap.CompressFormat.JPEG, 70, out);
                byte[] imageBytes = out.toByteArray();
                return FileUtils.writeBytesToFile(new File(outVideoCoverPath), imageBytes);
            }
        } else {
            // success is always true on this branch.
            return success;
        }
    }

    /**
     * 设置模版视频合成时的封面, 支持Bitmap或ImagePath
     * @return TemplateVideoFactory
     */
    public TemplateVideoFactory setCover(Bitmap coverBitmap, String imagePath) {
        // Both values are stored and later passed together to setWatermark.
        this.coverBitmap = coverBitmap;
        this.coverPath = imagePath;
        return this;
    }

    /**
     * 设置合成视频流程的进度回调监听器
     * @param progressListener 进度回调监听器
     * @return TemplateVideoFactory
     */
    public TemplateVideoFactory setProgressListener(CreateProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * Receives the composite's progress value unchanged.
     */
    public interface CreateProgressListener {
        void onProgress(double progress);
    }
}
