package com.dianping.video.util;

import com.dianping.video.template.decoder.Decoder;

/**
 * The entry to the software (ffmpeg) codec library. The library is not in the build: cover
 * extraction through it reports failure and it makes no decoder, so callers take their MediaCodec path.
 */
public class TemplateStubs {

    /** Extracts the video's cover to coverFile through ffmpeg; false: not done. */
    public static boolean checkSupport(String videoPath, String coverFile, String directory) {
        return false;
    }

    /** A software audio decoder of the file; null: none, the caller uses MediaCodec. */
    public static Decoder createDecoder(String filePath, String id) {
        return null;
    }
}
