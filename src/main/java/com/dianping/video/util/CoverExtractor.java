/*
 * Produces a JPEG cover for a video in a given directory and returns its path, or null on failure.
 * createVideoCover checks permissions, may try TemplateStubs.checkSupport with an ffmpeg file
 * name, and otherwise falls back to saveFrameAsImage, which decodes a frame with
 * MediaMetadataRetriever and saves it through VideoUtils.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dianping.video.log.CodeLogDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class CoverExtractor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 若 preferFfmpeg 为 true 且视频地址不是 content 地址，会优先尝试用ffmpeg提取封面图，否则使用MediaMetadataRetriever提取第一帧视频图像。
     *
     * @param context    上下文
     * @param videoPath  视频地址
     * @param directory  封面文件输出地址
     * @param preferFfmpeg  是否优先使用ffmpeg提取封面图
     * @param businessTag   vc业务来源标识
     * @return 封面图地址，失败时为 null
     * @throws IOException
     */
    public static String createVideoCover(Context context, String videoPath, String directory, boolean preferFfmpeg, String businessTag) throws IOException {
        // When a patch redirect is active, PatchProxy runs the call and its result is returned
        // instead of the body; the boolean travels as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{context, videoPath, directory, new Byte(preferFfmpeg ? (byte) 1 : (byte) 0), businessTag}, null, changeQuickRedirect, 11369873)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, videoPath, directory, new Byte(preferFfmpeg ? (byte) 1 : (byte) 0), businessTag}, null, changeQuickRedirect, 11369873);
        }
        if (!VideoUtils.hasReadPermission(context, directory, businessTag)
                || !VideoUtils.hasWritePermission(context, directory + File.separator + "ffmpeg_cover.jpg", businessTag)) {
            return null;
        }
        String coverFile;
        if (preferFfmpeg && !URLUtil.isContentUrl(videoPath)) {
            // The millisecond timestamp keeps names apart between calls, e.g. directory /d at time
            // 1234 gives /d/ffmpeg_cover1234.jpg.
            coverFile = directory + File.separator + "ffmpeg_cover" + System.currentTimeMillis() + ".jpg";
            if (TemplateStubs.checkSupport(videoPath, coverFile, directory)) {
                return coverFile;
            }
        }

        // Reached when ffmpeg is not preferred, the path is a content URI, or checkSupport
        // returned false.
        coverFile = directory + File.separator + "cover" + System.currentTimeMillis() + ".jpg";
        if (saveFrameAsImage(context, videoPath, coverFile)) {
            CodeLogDelegate.getInstance().logInfo(CoverExtractor.class, "createCover suc");
            return coverFile;
        }
        return null;
    }

    /**
     * Returns true only when a frame was decoded and saved to dataPath; any exception is printed
     * and becomes false.
     */
    public static boolean saveFrameAsImage(Context context, String videoPath, String dataPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, videoPath, dataPath}, null, changeQuickRedirect, 16091964)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, videoPath, dataPath}, null, changeQuickRedirect, 16091964);
        }
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(videoPath)) {
                mmr.setDataSource(context, Uri.parse(videoPath));
            } else {
                mmr.setDataSource(videoPath);
            }
            // If the frame at time zero is null, the no-argument form lets the retriever pick a
            // representative frame.
            Bitmap bitmap = mmr.getFrameAtTime(0);
            if (bitmap == null) {
                bitmap = mmr.getFrameAtTime();
            }

            return bitmap != null && VideoUtils.saveBitmapAsJpeg(bitmap, new File(dataPath));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The null check covers a failing constructor; release runs on success and failure
            // alike.
            if (mmr != null) {
                mmr.release();
            }
        }
        return false;
    }

}
