package com.meituan.android.privacy.interfaces.def;

/**
 * The audio recorder handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultAudioRecorder extends AudioRecordWrapper {

    public DefaultAudioRecorder(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat,
                                int bufferSizeInBytes) {
        super(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }
}
