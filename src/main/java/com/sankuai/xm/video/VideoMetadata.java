/*
 * Reads properties of a video at a Uri through Android's media framework, opening and releasing a
 * retriever or extractor on each call, with no state kept between calls. The bitrate, duration,
 * height, width and rotation getters pass a numeric retriever key to getMetadataInt with default
 * 0. Frame rate and I-frame interval come from getFormatInt, which finds the MIME_TYPE track with
 * findTrackFormat and falls back to -1. getFrameAtTime takes one picture from a retriever. Every
 * public method first asks PatchProxy whether to dispatch elsewhere.
 */
package com.sankuai.xm.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoMetadata {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * getFormatInt uses only a track whose mime entry equals this string exactly. A file whose
     * video track reports any other MIME gets the -1 default for frame rate and I-frame interval.
     */
    public static final String MIME_TYPE = "video/mpeg";
    
    @TargetApi(14) public static int getBitrate(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 971445)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 971445)).intValue();
        }
        return getMetadataInt(uri, 20, 0);
    }

    @TargetApi(14) public static int getDuration(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10318620)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10318620)).intValue();
        }
        return getMetadataInt(uri, 9, 0);
    }

    /**
     * Unlike the metadata getters, an IOException while opening the source yields -1 here instead
     * of propagating.
     */
    @TargetApi(16) public static int getFrameRate(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7114829)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7114829)).intValue();
        }
        return getFormatInt(uri, "frame-rate", -1);
    }

    @TargetApi(14) public static int getHeight(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 47938)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 47938)).intValue();
        }
        return getMetadataInt(uri, 19, 0);
    }

    @TargetApi(16) public static int getIFrameInterval(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7281611)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7281611)).intValue();
        }
        return getFormatInt(uri, "i-frame-interval", -1);
    }

    @TargetApi(17) public static int getRotation(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4753740)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4753740)).intValue();
        }
        return getMetadataInt(uri, 24, 0);
    }

    @TargetApi(14) public static int getWidth(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1849809)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1849809)).intValue();
        }
        return getMetadataInt(uri, 18, 0);
    }

    /**
     * Reads one metadata field as an int; returns defaultValue when the field is absent. A
     * non-numeric value throws NumberFormatException. The retriever is released before returning.
     */
    @TargetApi(10) public static int getMetadataInt(Uri uri, int key, int defaultValue) {
        String value;
        Object[] objArr = {uri, new Integer(key), new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6077987)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6077987)).intValue();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The Uri goes in as its string form. A source the retriever cannot open throws an
            // unchecked exception to the caller after the finally has released the retriever.
            retriever.setDataSource(uri.toString());
            value = retriever.extractMetadata(key);
        } finally {
            releaseQuietly(retriever);
        }
        // Parsing happens after release, so a NumberFormatException cannot leave the retriever
        // open.
        if (value == null) {
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    /**
     * The finally releases the extractor on each of the three returns. A real value comes back
     * only when findTrackFormat finds a track and that track has the key.
     */
    @TargetApi(16) public static int getFormatInt(Uri uri, String key, int defaultValue) {
        Object[] objArr = {uri, key, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9526715)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9526715)).intValue();
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.toString());
            MediaFormat format = findTrackFormat(extractor, MIME_TYPE);
            if (format != null && format.containsKey(key)) {
                return format.getInteger(key);
            }
            return defaultValue;
        } catch (IOException eX) {
            eX.printStackTrace();
            return defaultValue;
        } finally {
            extractor.release();
        }
    }

    /**
     * timeMillis is scaled to microseconds, the unit the retriever takes, so 1500 ms becomes
     * 1500000. When the retriever cannot produce a frame it may return null, and that null is
     * passed back unchanged.
     */
    @TargetApi(10) public static Bitmap getFrameAtTime(Uri uri, long timeMillis) {
        Object[] objArr = {uri, new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8086926)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8086926);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.toString());
            return retriever.getFrameAtTime(1000 * timeMillis);
        } finally {
            releaseQuietly(retriever);
        }
    }

    /**
     * Swallows any exception from release so that it cannot replace a value or an exception
     * already leaving the try block.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A linear scan that returns the first track whose mime equals mimeType, or null when none
     * does, including an extractor with no tracks. mimeType must be non-null because equals is
     * called on it.
     */
    @TargetApi(16) public static MediaFormat findTrackFormat(MediaExtractor extractor, String mimeType) {
        Object[] objArr = {extractor, mimeType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14905545)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14905545);
        }
        for (int trackIdx = 0; trackIdx < extractor.getTrackCount(); trackIdx++) {
            MediaFormat format = extractor.getTrackFormat(trackIdx);
            if (mimeType.equals(format.getString("mime"))) {
                return format;
            }
        }
        return null;
    }
}
