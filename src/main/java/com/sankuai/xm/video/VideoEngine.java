package com.sankuai.xm.video;

/**
 * The engine that {@link VideoAgent} hands uploads, downloads and clipping to; {@link VideoLoader}
 * by default. It has no transcoder, so an engine without clipping answers code 1.
 */
public interface VideoEngine {

    VideoResult uploadVideo(String token, String localPath, long duration, long bitrate, int width, int height, VideoCallback callback);

    void uploadVideoAsync(String token, String localPath, long duration, long bitrate, int width, int height, VideoCallback callback);

    void downloadVideoAsync(String url, String dir, DownloadCallback callback);

    default void clipVideo(String token, String path, long startTime, long duration, int rate, int width, VideoCallback callback) {
        if (callback != null) {
            callback.onFailure(1, "no video clipping engine");
        }
    }

    default VideoResult clipVideoSync(String token, String path, long startTime, long duration, int rate, int format, VideoCallback callback) {
        VideoResult result = new VideoResult(1, "no video clipping engine");
        if (callback != null) {
            callback.onFailure(result.getCode(), result.getMessage());
        }
        return result;
    }
}
