package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

/**
 * Output format strategy of the transcoder: the encoder format for an input size and rotation,
 * or for an input track format.
 */
public abstract class VideoFormatBase {

    public boolean super4k;

    public abstract MediaFormat createFormat(int width, int height, int rotation);

    public abstract MediaFormat formatForRotation(MediaFormat mediaFormat, int rotation);

    /**
     * Last change to a created format before the encoder is configured; the base keeps it as it is.
     */
    public MediaFormat adjustFormat(MediaFormat mediaFormat) {
        return mediaFormat;
    }

    public void setSuper4k(boolean super4k) {
        this.super4k = super4k;
    }
}
