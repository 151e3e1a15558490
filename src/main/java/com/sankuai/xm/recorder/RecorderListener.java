package com.sankuai.xm.recorder;

/**
 * What a {@link VideoRecorder} tells its screen. The error codes: 2 the camera could not be
 * opened, 3 the microphone could not, 5 the recorder failed, 6 the clip was too short, 7 the
 * audio focus was lost.
 */
public interface RecorderListener {

    void onRecordStart(String path, String thumb);

    void onRecordSuccess(String path, String thumb, int length, int size, short degress, short fps, int width, int height);

    void onRecordCancel(String path, String thumb);

    void onReady();

    void onError(int what, String extra);
}
