package com.dianping.video.util;

/**
 * The entry to the software (ffmpeg) codec library. The library is not in the build: cover
 * extraction through it reports failure, so callers take their MediaCodec path.
 */
public class TemplateStubs {

    /** Extracts the video's cover to coverFile through ffmpeg; false: not done. */
    public static boolean checkSupport(String videoPath, String coverFile, String directory) {
        return false;
    }
}
