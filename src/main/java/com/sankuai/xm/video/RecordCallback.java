package com.sankuai.xm.video;

/**
 * The outcome of {@link VideoAgent#recordVideo}: the clip recorded, or the screen left without one.
 */
public interface RecordCallback {

    void onSuccess(VideoInfo videoInfo);

    void onCancel();
}
