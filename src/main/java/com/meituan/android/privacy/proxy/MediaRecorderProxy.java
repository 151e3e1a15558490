package com.meituan.android.privacy.proxy;

import com.meituan.android.privacy.interfaces.def.DefaultMediaRecorderGuard;

/**
 * The media recorder a registered service factory hands out: the microphone is chosen as a
 * source and recording starts only when the caller holds "Microphone"; a refused call does
 * nothing.
 */
public class MediaRecorderProxy extends DefaultMediaRecorderGuard {

    public static final String[] PERMISSIONS = {"Microphone"};

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public MediaRecorderProxy(String callerId) {
        this.callerId = callerId;
    }

    @Override
    public void setAudioSource(int audio_source) {
        if (!guard.isAllowed("media.setAudioSource", callerId, PERMISSIONS)) {
            return;
        }
        super.setAudioSource(audio_source);
    }

    @Override
    public void start() throws IllegalStateException {
        if (!guard.isAllowed("media.start", callerId, PERMISSIONS)) {
            return;
        }
        super.start();
    }
}
