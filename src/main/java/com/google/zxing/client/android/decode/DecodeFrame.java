package com.google.zxing.client.android.decode;

import android.graphics.Rect;

/**
 * One frame handed to the multi-frame decoder: its number in the session, when its decoding
 * started and how long it waited before, the camera frame, the crop rect, the data to read with
 * its size, whether a code region was found in it, and the frame handed in before it.
 */
public final class DecodeFrame {

    public final int count;
    public final long startedAt;
    public final long waited;
    public byte[] frame;
    public int frameWidth;
    public int frameHeight;
    public Rect rect;
    public byte[] data;
    public int dataWidth;
    public int dataHeight;
    public boolean detected;
    public DecodeFrame previous;

    public DecodeFrame(int count, long startedAt, long waited) {
        this.count = count;
        this.startedAt = startedAt;
        this.waited = waited;
    }

    /** Rect of the crop in the frame. */
    public Rect getRect() {
        return rect;
    }

    /** How long the frame waited before its decoding started, in ms. */
    public long getWaited() {
        return waited;
    }

    /** The frame's number in the session, from 1. */
    public int getCount() {
        return count;
    }

    /** The frame handed in before this one; null for the first. */
    public DecodeFrame getPrevious() {
        return previous;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public byte[] getFrame() {
        return frame;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    /** When the decoding of the frame started (wall clock). */
    public long getStartedAt() {
        return startedAt;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setPrevious(DecodeFrame previous) {
        this.previous = previous;
    }

    /** The data to read and its size. */
    public DecodeFrame setData(byte[] data, int width, int height) {
        this.data = data;
        this.dataWidth = width;
        this.dataHeight = height;
        return this;
    }

    public void setFrame(byte[] frame, int width, int height) {
        this.frame = frame;
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /** Whether the data is a code region the detector found. */
    public void setDetected(boolean detected) {
        this.detected = detected;
    }
}
