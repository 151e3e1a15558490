package com.meituan.android.privacy.proxy;

import android.media.MediaSyncEvent;

import com.meituan.android.privacy.interfaces.def.DefaultAudioRecorder;

/**
 * The audio recorder a registered service factory hands out: recording starts only when the
 * caller holds "Microphone"; a refused start does nothing, so reads give nothing.
 */
public class AudioRecorderProxy extends DefaultAudioRecorder {

    public static final String[] PERMISSIONS = {"Microphone"};

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public AudioRecorderProxy(String callerId, int audioSource, int sampleRateInHz, int channelConfig,
                              int audioFormat, int bufferSizeInBytes) {
        super(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        this.callerId = callerId;
    }

    @Override
    public void startRecording() throws IllegalStateException {
        if (!guard.isAllowed("audio.startRecording", callerId, PERMISSIONS)) {
            return;
        }
        super.startRecording();
    }

    @Override
    public void startWithSync(MediaSyncEvent mediaSyncEvent) {
        if (!guard.isAllowed("audio.startWithSync", callerId, PERMISSIONS)) {
            return;
        }
        super.startWithSync(mediaSyncEvent);
    }
}
