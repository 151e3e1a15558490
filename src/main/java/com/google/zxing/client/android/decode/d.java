package com.google.zxing.client.android.decode;

import android.graphics.Rect;

/**
 * One frame handed to the multi-frame decoder: its number in the session, when its decoding
 * started and how long it waited before, the camera frame, the crop rect, the data to read with
 * its size, whether a code region was found in it, and the frame handed in before it.
 */
public final class d {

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
    public d previous;

    public d(int count, long startedAt, long waited) {
        this.count = count;
        this.startedAt = startedAt;
        this.waited = waited;
    }

    /** Rect of the crop in the frame. */
    public Rect a() {
        return rect;
    }

    /** How long the frame waited before its decoding started, in ms. */
    public long b() {
        return waited;
    }

    /** The frame's number in the session, from 1. */
    public int d() {
        return count;
    }

    /** The frame handed in before this one; null for the first. */
    public d e() {
        return previous;
    }

    public int g() {
        return frameHeight;
    }

    public byte[] h() {
        return frame;
    }

    public int i() {
        return frameWidth;
    }

    /** When the decoding of the frame started (wall clock). */
    public long j() {
        return startedAt;
    }

    public void n(Rect rect) {
        this.rect = rect;
    }

    public void o(d previous) {
        this.previous = previous;
    }

    /** The data to read and its size. */
    public d p(byte[] data, int width, int height) {
        this.data = data;
        this.dataWidth = width;
        this.dataHeight = height;
        return this;
    }

    public void q(byte[] frame, int width, int height) {
        this.frame = frame;
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /** Whether the data is a code region the detector found. */
    public void r(boolean detected) {
        this.detected = detected;
    }
}
