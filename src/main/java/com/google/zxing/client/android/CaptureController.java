package com.google.zxing.client.android;

/**
 * Set on a scan screen by the code that drives it; the screen reports the start and the end of a
 * scan only while one is set.
 */
public interface CaptureController {
}
