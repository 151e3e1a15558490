package com.sankuai.xm.recorder;

import android.app.Activity;
import android.view.SurfaceHolder;

/**
 * A camera recorder of short clips: {@link #init} opens the device, the preview goes to the
 * surface given, and each clip is written into the folder given to {@link #startRecord}.
 */
public interface VideoRecorder {

    void init(Activity activity);

    void setPreviewDisplay(SurfaceHolder holder);

    void startRecord(String dir);

    void stopRecord();

    void cancelRecord();

    void focus();

    void release();
}
