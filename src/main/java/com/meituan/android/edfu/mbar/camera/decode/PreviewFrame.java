package com.meituan.android.edfu.mbar.camera.decode;

/**
 * One camera preview frame handed to the decoder; DecodeThrottle takes it to decide whether the
 * frame is decoded.
 */
public class PreviewFrame {
}
