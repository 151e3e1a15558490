/*
 * Reads the duration of a media file at a path, as the string MediaMetadataRetriever reports, or
 * null.
 */
package com.dianping.util;

import android.media.MediaMetadataRetriever;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoMetadataUtils {

    // hot-patch hook (Robust)
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVideoDuration( String videoPath ) throws IOException {
        Object[] args = { videoPath };
        // Stays null when opening or extraction fails, or when the file has no duration entry.
        String duration = null;
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 8102124 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 8102124 );
        }
        MediaMetadataRetriever sVideoMetadataRetriever = new MediaMetadataRetriever();
        // Failures in setDataSource or extractMetadata are caught and printed, so the caller gets
        // null rather than an exception.
        try {
            sVideoMetadataRetriever.setDataSource( videoPath );
            // 时长(毫秒)
            duration = sVideoMetadataRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION );
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        finally {
            // The retriever is released on both the success and the failure path.
            sVideoMetadataRetriever.release();
        }
        return duration;
    }

}
