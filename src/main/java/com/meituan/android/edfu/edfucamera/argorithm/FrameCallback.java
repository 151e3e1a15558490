/*
 * Abstract receiver of frames: onFrameReady gets each delivered image with its sequence number,
 * and onDestroy runs when the processing worker exits.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public abstract class FrameCallback {
    public boolean initialized = false;

    public FrameCallback() {
    }

    public abstract void onDestroy();

    public abstract void onAbort();

    public abstract void onFrameReady(RawImage image, int i);
}
