/*
 * Plain holder of video output settings (location, frame rate, bit rate, key-frame interval, size,
 * codec choices and processing switches), all exposed as public mutable fields. The sized
 * constructor fills in output width and height and derives a bit rate from them; the no-argument
 * constructor leaves every field at its default. The location defaults of 91.0 and 181.0 lie just
 * outside the valid ranges of ±90 and ±180 degrees.
 */
package com.dianping.video.model;

public class VideoConfigInfo {

    public double lat = 91.0;
    public double lng = 181.0;
    public int frameRate = 30;
    public int bitRate;
    public int iFrameInternal = 1;
    public int outputVideoWidth;
    public int outputVideoHeight;
    public boolean isEncoderProfileHigh;
    public boolean isEncoderUseHevc = false;
    public double highProfileBitrateRatio = 1.0;
    public boolean enableSoftDecode = false;
    public String encoderCodecName;
    public String decoderCodecName;
    public int maxResolution = 720;
    public boolean isRetryEncode = false;
    public boolean isEncoderAsync = false;

    /**
     * 是否开启异步处理视频的技术方案
     */
    public boolean enableAsyncProcessor = false;

    /**
     * 不做视频处理裁剪，只连接视频
     */
    public boolean enableNoProcessVideo = false;

    /**
     * 按输出宽高构建配置，码率由宽高和帧率推算
     */
    public VideoConfigInfo(int width, int height) {
        outputVideoWidth = width;
        outputVideoHeight = height;
        // Field initializers run before this body, so frameRate is already 30 here; for example
        // 1280 × 720 × 30 × 0.15 gives 4147200. Changing frameRate later does not recompute
        // bitRate.
        bitRate = (int) (width * height * frameRate * 0.15);
    }

    /**
     * Leaves bitRate, outputVideoWidth and outputVideoHeight at 0, so callers must set them
     * themselves.
     */
    public VideoConfigInfo() {
    }

    @Override
    public String toString() {
        // Lists every field, with the two codec names in single quotes; a null name prints as
        // null.
        return "VideoConfigInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", frameRate=" + frameRate +
                ", bitRate=" + bitRate +
                ", iFrameInternal=" + iFrameInternal +
                ", outputVideoWidth=" + outputVideoWidth +
                ", outputVideoHeight=" + outputVideoHeight +
                ", isEncoderProfileHigh=" + isEncoderProfileHigh +
                ", isEncoderUseHevc=" + isEncoderUseHevc +
                ", highProfileBitrateRatio=" + highProfileBitrateRatio +
                ", enableSoftDecode=" + enableSoftDecode +
                ", encoderCodecName='" + encoderCodecName + '\'' +
                ", decoderCodecName='" + decoderCodecName + '\'' +
                ", maxResolution=" + maxResolution +
                ", isRetryEncode=" + isRetryEncode +
                ", isEncoderAsync=" + isEncoderAsync +
                ", enableAsyncProcessor=" + enableAsyncProcessor +
                ", enableNoProcessVideo=" + enableNoProcessVideo +
                '}';
    }
}
