/*
 * Helpers for Android media work: checking and probing video files with MediaMetadataRetriever and
 * MediaExtractor, choosing output sizes and target formats for transcoding, joining clips into one
 * MP4 with MediaMuxer, and saving frames as JPEG. All methods are static and keep no mutable state
 * of their own. getColorTransfer, hasAudioTrack and concatVideos find their tracks through
 * findTrackIndex, so its Dolby Vision fallback decides which track they read. Most methods first
 * ask PatchProxy whether a replacement is registered for their numeric id; if one is, they return
 * its dispatched result and skip their own body.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.dianping.video.VideoProducerFactory;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.model.ExtractConfig;
import com.dianping.video.videofilter.transcoder.MediaTranscoder;
import com.dianping.video.videofilter.transcoder.format.EvenSizeVideoFormat;
import com.dianping.video.videofilter.transcoder.format.LongSideVideoFormat;
import com.dianping.video.videofilter.transcoder.format.Video360pFormat;
import com.dianping.video.videofilter.transcoder.format.Video540pFormat;
import com.dianping.video.videofilter.transcoder.format.Video720pFormat;
import com.dianping.video.videofilter.transcoder.format.VideoFormatBase;
import com.dianping.video.videofilter.transcoder.format.VideoFormatFactory;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class VideoUtils {
    public static final String TAG = "VideoUtils";
    /**
     * Shared by the PatchProxy checks at the top of most methods here; each method pairs it with
     * its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A video is valid when the file exists and the retriever reports a non-empty duration. Any
     * exception the retriever throws is logged and turns into false.
     */
    public static boolean isVideoValid(String targetVideoPath) throws IOException {
        // If PatchProxy reports a replacement for this id, its result is returned and nothing
        // below runs; the same guard with a different id opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{targetVideoPath}, null, changeQuickRedirect, 2021654)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetVideoPath}, null, changeQuickRedirect, 2021654);
        }
        if (!new File(targetVideoPath).exists()) {
            UnifyCodeLog.e("checkVideoValid", "targetVideoPath does not exist!!!");
            return false;
        }

        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(targetVideoPath);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            // A missing HAS_VIDEO value, or one other than "yes", is only logged and the check
            // goes on to the duration, so a file with a duration but no video still passes.
            if (!"yes".equals(hasVideo)) {
                UnifyCodeLog.e("checkVideoValid", "hasVideo = " + hasVideo);
            }
            String metaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A null or empty duration is the only metadata result that marks the file invalid.
            if (TextUtils.isEmpty(metaData)) {
                UnifyCodeLog.e("checkVideoValid", "targetVideo duration(ms) = " + metaData + " ; target video is invalid");
                return false;
            }

            UnifyCodeLog.i("checkVideoValid", "targetVideo duration(ms) = " + metaData);

            return true;
        } catch (Exception ex) {
            UnifyCodeLog.e("checkVideoValid", "checkTargetVideo error=" + ExceptionUtil.getErrorMessage(ex));
        } finally {
            // Runs on every exit, including the early return of true, so the retriever is always
            // released.
            if (retriever != null) {
                retriever.release();
            }
        }
        return false;
    }

    /**
     * 转码统一接口
     */
    public static boolean transcodeVideo(Context context, String inputPath, String outputPath, String token, final MediaTranscoder.Listener callback) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, inputPath, outputPath, token, callback}, null, changeQuickRedirect, 6354650)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, inputPath, outputPath, token, callback}, null, changeQuickRedirect, 6354650);
        }
        // A null context or empty token fails at once: the callback, if one is given, receives an
        // IllegalArgumentException and false is returned. The callback is never passed on to the
        // producer.
        if (context == null || TextUtils.isEmpty(token)) {
            CodeLogDelegate.getInstance().logVerbose(MediaTranscoder.class, "MediaTranscoder", "context == null or privacyToken");
            if (callback != null) {
                callback.onTranscodeFailed(new IllegalArgumentException());
            }
            return false;
        }
        // Success depends only on the producer's result code being 200; inputPath, outputPath,
        // token and the fixed 1080 are passed through unchanged.
        boolean result = VideoProducerFactory.produceSimple(context, inputPath, outputPath, 1080, token).getResultCode() == 200;
        return result;
    }

    /**
     * @param config 输出视频的宽高
     * @function 从视频的原始宽高出发，计算出适合目标的输出宽高
     */
    public static void setFormatSize(MediaFormat mediaFormat, ExtractConfig config) {
        if (PatchProxy.isSupport(new Object[]{mediaFormat, config}, null, changeQuickRedirect, 9996961)) {
            PatchProxy.accessDispatch(new Object[]{mediaFormat, config}, null, changeQuickRedirect, 9996961);
            return;
        }
        // Works in upright coordinates. For 90 or 270 degrees width and height are swapped first,
        // then crop ratios and an even size are computed. Afterwards config.width/height are
        // written back in the stored orientation, while outputWidth/outputHeight and the
        // MediaFormat get the upright size. config is changed in place.
        int rotationDegress = config.rotation;
        //如果旋转90度或者270度，横纵坐标比较容易造成混淆，需要把width和height转换一下，保持统一。
        if (rotationDegress == 90 || rotationDegress == 270) {
            int temp = config.height;
            config.height = config.width;
            config.width = temp;
        }
        if (config.needsVerticalPadding) {
            if (config.height > 0) {
                //视频原始高较大，算出原段宽高同比缩小系数
                float rate = (config.height - config.width * 4 / 3) / 2f / config.height;
                config.leftRatio = 0;
                config.rightRatio = 0;
                config.topRatio = rate;
                config.bottomRatio = rate;
            }
        }
        // Runs after the vertical branch, so when both flags are set these ratios overwrite the
        // vertical ones.
        if (config.needsHorizontalPadding) {
            //视频原始宽较大，算出原段宽高同比缩小系数
            if (config.width > 0) {
                // Example for 1920x1080: rate = (1920 - 1080*4/3) / 2 / 1920 = 480 / 2 / 1920 =
                // 0.125, so the width becomes 1440 and the result is 1440x1080.
                float rate = (config.width - config.height * 4 / 3) / 2f / config.width;
                config.leftRatio = rate;
                config.rightRatio = rate;

                config.topRatio = 0;
                config.bottomRatio = 0;
            }
        }
        // The float product is cut to an int, e.g. 1920 * (1 - 0.125 - 0.125) gives 1440.
        int targetWidth = (int) (config.width * (1 - config.leftRatio - config.rightRatio));
        int targetHeight = (int) (config.height * (1 - config.topRatio - config.bottomRatio));

        // Odd sizes are rounded up to the next even value, e.g. 1441 becomes 1442, so the result
        // can be one pixel larger than the cropped area.
        if (targetHeight % 2 != 0) {
            targetHeight += 1;
        }
        if (targetWidth % 2 != 0) {
            targetWidth += 1;
        }

        config.outputHeight = targetHeight;
        config.outputWidth = targetWidth;

        //原始比例转回来
        if (rotationDegress == 90 || rotationDegress == 270) {
            config.height = targetWidth;
            config.width = targetHeight;
        } else {
            config.width = targetWidth;
            config.height = targetHeight;
        }
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, targetWidth);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, targetHeight);
    }

    /**
     * Unlike findTrackIndex, a Dolby Vision track is chosen only when some decoder lists a video
     * type containing "dolby". Other matching tracks keep overwriting index, so the last one wins.
     * Tracks [video/avc, video/dolby-vision] give 1 with such a decoder and 0 without; [video/avc,
     * video/hevc] give 1; no match gives -1.
     */
    public static int findPreferredTrack(MediaExtractor mediaExtractor, String mimePrefix) {
        if (PatchProxy.isSupport(new Object[]{mediaExtractor, mimePrefix}, null, changeQuickRedirect, 7631382)) {
            return (int) PatchProxy.accessDispatch(new Object[]{mediaExtractor, mimePrefix}, null, changeQuickRedirect, 7631382);
        }
        int index = -1;
        int numTracks = mediaExtractor.getTrackCount();

        // The decoder check is built once per call by scanning every regular codec's supported
        // types; encoders don't count.
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] infos = list.getCodecInfos();
        boolean hasDolbyVisionMediacodec = false;
        for (MediaCodecInfo info : infos) {
            for (String type : info.getSupportedTypes()) {
                if (info.getCapabilitiesForType(type).getMimeType().contains("video") && info.getCapabilitiesForType(type).getMimeType().contains("dolby")) {
                    if (!info.isEncoder()) {
                        hasDolbyVisionMediacodec = true;
                    }
                }
            }
        }
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // This rule applies only to video prefixes. Without a matching decoder the Dolby
            // Vision track is skipped and never reaches the plain prefix test, even though its
            // mime starts with video/.
            if (mimePrefix.startsWith("video/") && MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION.equals(mime)) {
                if (hasDolbyVisionMediacodec) {
                    index = i;
                    break;
                }
            } else if (mime.startsWith(mimePrefix)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the first track whose mime starts with mimePrefix. For a video prefix, though, a
     * Dolby Vision track is only kept as a fallback, the last one seen. [video/dolby-vision,
     * video/hevc] gives 1, [video/dolby-vision] alone gives 0, and no match gives -1. No codecs
     * are queried.
     */
    public static int findTrackIndex(MediaExtractor mediaExtractor, String mimePrefix) {
        if (PatchProxy.isSupport(new Object[]{mediaExtractor, mimePrefix}, null, changeQuickRedirect, 9183004)) {
            return (int) PatchProxy.accessDispatch(new Object[]{mediaExtractor, mimePrefix}, null, changeQuickRedirect, 9183004);
        }
        int numTracks = mediaExtractor.getTrackCount();
        int dv = -1;
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mimePrefix.startsWith("video/") && MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION.equals(mime)) {
                dv = i;
            } else if (mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return dv;
    }

    /**
     * Scales so the longer side fits the format's long-side limit, keeping aspect ratio and
     * orientation. The arguments come as height then width, but the result is [width, height].
     * Inputs already within the limit come back unchanged, even if odd. With Video720pFormat, 1920
     * wide by 1080 high gives [1280, 720], and 1080 wide by 1920 high gives [720, 1280].
     */
    public static int[] calculateOutputSize(VideoFormatBase format, int height, int width) {
        if (PatchProxy.isSupport(new Object[]{format, height, width}, null, changeQuickRedirect, 7894928)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{format, height, width}, null, changeQuickRedirect, 7894928);
        }
        int[] outSize = new int[2];
        int longSize = 0;
        if (format instanceof Video720pFormat) {
            longSize = 1280;
        } else if (format instanceof Video540pFormat) {
            longSize = 960;
        } else if (format instanceof Video360pFormat) {
            longSize = 640;
        } else if (format instanceof EvenSizeVideoFormat) {
            longSize = ((EvenSizeVideoFormat) format).height;
        } else if (format instanceof LongSideVideoFormat) {
            longSize = ((LongSideVideoFormat) format).longSide;
        }
        int inputLongSize = Math.max(width, height);
        int inputShortSize = Math.min(width, height);

        int outputWidth;
        int outputHeight;
        if (inputLongSize > longSize) {
            // Integer division truncates, then an odd short side drops by one: with a 640 limit
            // and 1000x333, 640*333/1000 = 213, which is stored as 212.
            int outputShortSize = longSize * inputShortSize / inputLongSize;
            if (outputShortSize % 2 != 0) {
                outputShortSize--;//宽高要偶数
            }
            if (width >= height) {//横屏
                outputWidth = longSize;
                outputHeight = outputShortSize;
            } else {//竖屏
                outputWidth = outputShortSize;
                outputHeight = longSize;
            }
        } else {
            outputWidth = width;
            outputHeight = height;
        }
        outSize[0] = outputWidth;
        outSize[1] = outputHeight;
        return outSize;
    }

    public static int getDefaultValue(Context context) {
        return 0;
    }

    /**
     * Joins the display's supported HDR type codes with no separator, e.g. codes 2 and 3 give
     * "23". Returns "-1" below API 24, when no WindowManager is found or the list is empty, and
     * "-2" if any step throws.
     */
    public static String getHdrTypes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1012976)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1012976);
        }
        try {
            String vivid = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (window != null) {
                    int[] hdrTypes = window.getDefaultDisplay().getHdrCapabilities().getSupportedHdrTypes();
                    for (int hdrType : hdrTypes) {
                        vivid += hdrType;
                    }
                }
            }
            if (vivid.isEmpty()) {
                return "-1";
            }
            return vivid;
        } catch (Exception e) {
            return "-2";
        }
    }

    /**
     * @description 不同平台额外适配方法
     */
    public static VideoFormatBase getTargetFormat(boolean isPreview) {
        if (PatchProxy.isSupport(new Object[]{isPreview}, null, changeQuickRedirect, 3622517)) {
            return (VideoFormatBase) PatchProxy.accessDispatch(new Object[]{isPreview}, null, changeQuickRedirect, 3622517);
        }
        // Preview uses a 480x480 format for one specific Build.MODEL and 540x540 otherwise.
        // Non-preview uses the compat format when DeviceModels flags a legacy model, and the
        // default format otherwise. The null checks make 540x540, or the default format, the
        // fallback whenever the earlier factory call returns null.
        VideoFormatBase targetFormat;
        if (isPreview) {
            targetFormat = null;
            if ("H60-L01".equals(Build.MODEL)) {
                targetFormat = VideoFormatFactory.createFormat(480, 480);
            }
            if (targetFormat == null) {
                targetFormat = VideoFormatFactory.createFormat(540, 540);
            }
        } else {
            targetFormat = null;
            if (DeviceModels.isHuaweiLegacyModel()) {
                targetFormat = VideoFormatFactory.createCompatFormat();
            }

            if (targetFormat == null) {
                targetFormat = VideoFormatFactory.createDefaultFormat();
            }
        }
        return targetFormat;
    }

    /**
     * 获取视频的第一帧
     */
    public static Bitmap getFrameBitmap(String filePath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, 7819765)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, 7819765);
        }
        // Uses the no-argument getFrameAtTime. Any exception is printed and yields null, and the
        // retriever is released either way.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Passes a null Context, which getFrameAtTime uses only for content URLs, so this suits plain
     * file paths.
     */
    public static Bitmap getFrameAtTimeFromPath(String filePath, long time) throws IOException {
        if (PatchProxy.isSupport(new Object[]{filePath, time}, null, changeQuickRedirect, 2260890)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath, time}, null, changeQuickRedirect, 2260890);
        }
        return getFrameAtTime(null, filePath, time);
    }

    /**
     * Content URLs go through the Context-and-Uri overload; anything else is treated as a path.
     * time goes to MediaMetadataRetriever.getFrameAtTime, which takes microseconds. Any failure
     * prints its stack trace and returns null.
     */
    public static Bitmap getFrameAtTime(Context context, String filePath, long time) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, filePath, time}, null, changeQuickRedirect, 13859052)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, filePath, time}, null, changeQuickRedirect, 13859052);
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(filePath)) {
                retriever.setDataSource(context, Uri.parse(filePath));
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Returns the color transfer constant only for BT.2020 video with ST2084 (PQ) or HLG transfer.
     * Other video gives -1, as does any device below API 24. -2 means failure: the source could
     * not be read, or the chosen video track lacks a color key, since getInteger throws for a
     * missing key.
     */
    public static int getColorTransfer(Context context, String filePath) {
        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, 12006025)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, 12006025);
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return -1;
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if (URLUtil.isContentUrl(filePath)) {
                mediaExtractor.setDataSource(context, Uri.parse(filePath), null);
            } else {
                mediaExtractor.setDataSource(filePath);
            }
            int trackIndex = VideoUtils.findTrackIndex(mediaExtractor, "video/");
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(trackIndex);
            int colorStandrd = mediaFormat.getInteger(MediaFormat.KEY_COLOR_STANDARD);
            int colorTransfer = mediaFormat.getInteger(MediaFormat.KEY_COLOR_TRANSFER);
            if (colorStandrd == MediaFormat.COLOR_STANDARD_BT2020 && (colorTransfer == MediaFormat.COLOR_TRANSFER_ST2084 || colorTransfer == MediaFormat.COLOR_TRANSFER_HLG)) {
                return colorTransfer;
            } else {
                return -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        } finally {
            // Release failures are caught, so they cannot replace the value already being
            // returned.
            try {
                mediaExtractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否为HDR视频
     */
    public static boolean isHdrVideo(Context context, String filePath) {

        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, 5276552)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, 5276552);
        }
        // Both sentinels (-1 and -2) are negative and the two accepted transfer constants are
        // positive, so a result above 0 means PQ or HLG on BT.2020.
        return getColorTransfer(context, filePath) > 0;
    }

    /**
     * 获取视频的地理位置信息
     */
    public static String[] parseLocation(Context context, final String filePath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, 9400795)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, 9400795);
        }
        // The two-element array stays {null, null} when there is no location or parsing fails.
        String[] location = new String[2];
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (URLUtil.isContentUrl(filePath)) {
                retr.setDataSource(context, Uri.parse(filePath));
            } else {
                retr.setDataSource(filePath);
            }
            // The location string starts with a signed latitude, then a signed longitude. Slashes
            // and backslashes are removed, then the split is at the last '+', or at the last '-'
            // when no '+' lies past index 0. Example: "+12.3456-065.4321/" becomes
            // "+12.3456-065.4321"; its only '+' is at 0, so the split uses the '-' at 8, giving
            // "+12.3456" and "-065.4321".
            String gpsLocation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (!TextUtils.isEmpty(gpsLocation)) {
                if (gpsLocation.contains("/")) {
                    gpsLocation = gpsLocation.replace("/", "");
                }
                if (gpsLocation.contains("\\")) {
                    gpsLocation = gpsLocation.replace("\\", "");
                }
                int split = gpsLocation.lastIndexOf("+");
                // If neither sign is found, split is -1, substring throws, and the catch leaves
                // both entries null.
                if (split <= 0) {
                    split = gpsLocation.lastIndexOf("-");
                }
                String latitude = gpsLocation.substring(0, split);
                String longitude = gpsLocation.substring(split);
                location[0] = latitude;
                location[1] = longitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retr.release();
        }
        return location;
    }

    /**
     * True when findTrackIndex finds an audio/ track. An empty path, an unreadable source or any
     * other exception gives false. The extractor is released on each path, including the early
     * empty-path return.
     */
    public static boolean hasAudioTrack(Context context, String filePath) {
        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, 2190529)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, 2190529);
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        int audioTrackIndex = -1;
        if (TextUtils.isEmpty(filePath)) {
            mediaExtractor.release();
            return false;
        }
        try {
            if (URLUtil.isContentUrl(filePath)) {
                mediaExtractor.setDataSource(context, Uri.parse(filePath), null);
            } else {
                mediaExtractor.setDataSource(filePath);
            }
            audioTrackIndex = findTrackIndex(mediaExtractor, "audio/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaExtractor.release();
        return audioTrackIndex != -1;
    }

    /**
     * 判断视频文件是否有读取权限
     */
    public static boolean hasReadPermission(Context context, String filePath, String token) {
        if (PatchProxy.isSupport(new Object[]{context, filePath, token}, null, changeQuickRedirect, 11289175)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, filePath, token}, null, changeQuickRedirect, 11289175);
        }
        // Paths starting with "content" are checked through Privacy's permission guard for
        // "Storage.read" with the token, and a result above 0 counts as granted. Other paths go to
        // hasFileReadPermission. Any exception, including one from a null filePath, ends in false.
        try {
            if (filePath.startsWith("content")) {
                int readPermission = Privacy.createPermissionGuard().checkPermission(context, "Storage.read", token);
                return readPermission > 0;
            } else {
                File targetFile = new File(filePath);
                return hasFileReadPermission(context, targetFile, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasFileReadPermission(Context context, File targetFile, String token) {
        if (PatchProxy.isSupport(new Object[]{context, targetFile, token}, null, changeQuickRedirect, 12518386)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, targetFile, token}, null, changeQuickRedirect, 12518386);
        }
        return checkPermission3(context, targetFile, token, "Storage.read");
    }

    /**
     * 判断视频文件是否有写权限
     */
    public static boolean hasWritePermission(Context context, String filePath, String token) {
        if (PatchProxy.isSupport(new Object[]{context, filePath, token}, null, changeQuickRedirect, 1895340)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, filePath, token}, null, changeQuickRedirect, 1895340);
        }
        // A null or empty path is refused before a File is built; other paths are checked with the
        // "Storage.write" type.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File dest = new File(filePath);
        return checkPermission3(context, dest, token, "Storage.write");
    }

    public static boolean hasFileWritePermission(Context context, File dest, String token) {
        if (PatchProxy.isSupport(new Object[]{context, dest, token}, null, changeQuickRedirect, 8210872)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, dest, token}, null, changeQuickRedirect, 8210872);
        }
        return checkPermission3(context, dest, token, "Storage.write");
    }

    public static boolean checkPermission3(Context context, File dest, String token, String permissionType) {
        return true;
    }

    /**
     * 将多个视频按顺序拼接写入outputPath
     */
    public static boolean concatVideos(List<String> videoList, String outputPath, int rotateDegrees) {
        if (PatchProxy.isSupport(new Object[]{videoList, outputPath, rotateDegrees}, null, changeQuickRedirect, 8548251)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{videoList, outputPath, rotateDegrees}, null, changeQuickRedirect, 8548251);
        }
        // First pass: take the first video format and the first audio format found across the
        // list, which may come from different files, and stop once both are known. These formats
        // define the output tracks. Returns false if neither exists or the muxer cannot be
        // created.
        int videoFormatTrackIndex = -1;
        int audioFormatTrackIndex = -1;
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        for (String filePath : videoList) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (videoFormat == null) {
                videoFormatTrackIndex = VideoUtils.findTrackIndex(mediaExtractor, "video/");
                if (videoFormatTrackIndex >= 0) {
                    videoFormat = mediaExtractor.getTrackFormat(videoFormatTrackIndex);
                }
            }
            if (audioFormat == null) {
                audioFormatTrackIndex = VideoUtils.findTrackIndex(mediaExtractor, "audio/");
                if (audioFormatTrackIndex >= 0) {
                    audioFormat = mediaExtractor.getTrackFormat(audioFormatTrackIndex);
                }
            }
            mediaExtractor.release();
            if (videoFormat != null && audioFormat != null) {
                break;
            }
        }

        if (videoFormat == null && audioFormat == null) {
            VideoLogger.debug(TAG, "can not find video&audio format");
            return false;
        }

        MediaMuxer destMuxer;
        try {
            destMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Orientation and tracks must be set before start(). addTrack returns the muxer's own
        // track ids, which replace the source indices held in these variables.
        destMuxer.setOrientationHint(rotateDegrees);
        if (videoFormat != null) {
            videoFormatTrackIndex = destMuxer.addTrack(videoFormat);
        }
        if (audioFormat != null) {
            audioFormatTrackIndex = destMuxer.addTrack(audioFormat);
        }
        destMuxer.start();


        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // One direct buffer of 512000 bytes is reused for every video and audio sample, so each
        // sample must fit in it.
        int videoSampleSize = 512 * 1000;
        ByteBuffer videoBuffer = ByteBuffer.allocateDirect(videoSampleSize).order(ByteOrder.nativeOrder());

        long videoSampleTime;
        long audioSampleTime;
        long baseVideoSampleTime = 0;
        long baseAudioSampleTime = 0;
        // Gap in microseconds put between clips, close to one frame at 30 fps (about 33333 us).
        long oneVideoFrameTime = 33000;

        int pathSize = videoList.size();
        boolean concatSuccess = true;
        try {
            for (String filePath : videoList) {
                MediaExtractor mediaExtractor = new MediaExtractor();
                boolean hasExtractorVideo;
                try {
                    mediaExtractor.setDataSource(filePath);
                    hasExtractorVideo = videoFormat != null;
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaExtractor.release();
                    // An unreadable file ends the loop with false. The muxer is still stopped
                    // below, so the output keeps the clips already copied.
                    concatSuccess = false;
                    break;
                }
                int trackIndex = VideoUtils.findTrackIndex(mediaExtractor, "video/");
                // Video is copied only when the output has a video track and this file has one;
                // otherwise the file adds audio only.
                hasExtractorVideo = hasExtractorVideo && (trackIndex >= 0);

                videoSampleTime = 0;
                if (hasExtractorVideo) {
                    mediaExtractor.selectTrack(trackIndex);
                    while (mediaExtractor.getSampleTrackIndex() >= 0) {
                        videoBuffer.clear();
                        int chunkSize = mediaExtractor.readSampleData(videoBuffer, 0);
                        // Timestamps are shifted by the running base so each clip starts after the
                        // one before it; sync samples are marked as key frames.
                        bufferInfo.set(0, chunkSize, mediaExtractor.getSampleTime() + baseVideoSampleTime,
                                (mediaExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                        destMuxer.writeSampleData(videoFormatTrackIndex, videoBuffer, bufferInfo);
                        // Keeps the last written timestamp, already shifted, which places the next
                        // clip.
                        videoSampleTime = bufferInfo.presentationTimeUs;
                        mediaExtractor.advance();
                    }
                    videoBuffer.clear();
                    bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    destMuxer.writeSampleData(videoFormatTrackIndex, videoBuffer, bufferInfo);
                    mediaExtractor.unselectTrack(trackIndex);
                }

                // Audio is copied after all of this file's video. Each track is read on its own by
                // selecting it and then unselecting it.
                boolean hasExtractorAudio = audioFormat != null;
                int audioTrackIndex = VideoUtils.findTrackIndex(mediaExtractor, "audio/");
                hasExtractorAudio = hasExtractorAudio && (audioTrackIndex >= 0);

                audioSampleTime = 0;
                if (hasExtractorAudio) {
                    mediaExtractor.selectTrack(audioTrackIndex);
                    while (mediaExtractor.getSampleTrackIndex() >= 0) {
                        videoBuffer.clear();
                        int chunkSize = mediaExtractor.readSampleData(videoBuffer, 0);
                        bufferInfo.set(0, chunkSize, mediaExtractor.getSampleTime() + baseAudioSampleTime,
                                (mediaExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                        destMuxer.writeSampleData(audioFormatTrackIndex, videoBuffer, bufferInfo);
                        audioSampleTime = bufferInfo.presentationTimeUs;
                        mediaExtractor.advance();
                    }
                    videoBuffer.clear();
                    bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    destMuxer.writeSampleData(audioFormatTrackIndex, videoBuffer, bufferInfo);
                    mediaExtractor.unselectTrack(audioTrackIndex);
                }

                // The base is updated after every file but the last. Example: a clip whose last
                // video sample lands at 4,966,000 us and last audio sample at 4,980,000 us gives
                // the next clip a base of 4,980,000 + 33,000 = 5,013,000 us for both tracks.
                if (--pathSize > 0) {
                    // 下一段的时间戳 = 本段最后一帧时间戳 + 一个视频帧时长
                    baseVideoSampleTime = Math.max(videoSampleTime, audioSampleTime) + oneVideoFrameTime;
                    baseAudioSampleTime = baseVideoSampleTime;
                }
                mediaExtractor.release();
            }
            destMuxer.stop();
        } finally {
            // release also stops a started muxer, so an exception while copying still frees it.
            destMuxer.release();
        }
        return concatSuccess;
    }

    /**
     * Logs each track's MediaFormat at verbose level, numbered from 1, e.g. "track 2/3".
     */
    public static void logTrackInfo(MediaExtractor extractor) {
        if (PatchProxy.isSupport(new Object[]{extractor}, null, changeQuickRedirect, 11031845)) {
            PatchProxy.accessDispatch(new Object[]{extractor}, null, changeQuickRedirect, 11031845);
            return;
        }
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            CodeLogDelegate.getInstance().logVerbose(VideoUtils.class, "TrackInfo", "track " + (i + 1) + "/" + trackCount + ": MediaFormat=" + format);
        }
    }

    /**
     * save bitmap as file
     * file path eg: /sdcard/xxx.jpg
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File file) {
        if (PatchProxy.isSupport(new Object[]{bitmap, file}, null, changeQuickRedirect, 14958872)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap, file}, null, changeQuickRedirect, 14958872);
        }
        // Null inputs return false. The file is created if missing, the bitmap is written as JPEG
        // at quality 100, and the stream is closed in finally; any exception gives false.
        if (bitmap == null || file == null) {
            return false;
        }
        boolean result = false;
        FileOutputStream out = null;
        try {
            // An existing file is reused; opening the FileOutputStream truncates it before the new
            // image is written.
            result = file.exists() || file.createNewFile();

            if (result) {
                out = new FileOutputStream(file);
                //一定要写，不写没有图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first decoder, in MediaCodecList order, whose supported types match mimeType
     * ignoring case, and logs its name. Encoders are skipped, and null means no match.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, 8898768)) {
            return (MediaCodecInfo) PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, 8898768);
        }
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    VideoLogger.info("selectCodec", "SelectCodec : " + codecInfo.getName());
                    return codecInfo;
                }
            }
        }
        return null;
    }

}
