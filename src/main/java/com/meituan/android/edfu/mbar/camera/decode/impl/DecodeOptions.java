package com.meituan.android.edfu.mbar.camera.decode.impl;

/**
 * The options a decode callback is configured with.
 */
public class DecodeOptions {
}
