/*
 * Pairs one image with its sequence number and timestamps for hand-off to the worker.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public class FrameTask {
    public RawImage image;

    public long createdTime;
    public long pendingSince;

    public int sequence;
}
