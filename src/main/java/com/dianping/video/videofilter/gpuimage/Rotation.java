package com.dianping.video.videofilter.gpuimage;

/**
 * How far a picture is turned clockwise.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
