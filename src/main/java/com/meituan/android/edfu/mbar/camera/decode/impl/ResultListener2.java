package com.meituan.android.edfu.mbar.camera.decode.impl;

/**
 * Receives what a decode callback decodes.
 */
public interface ResultListener2 {
}
