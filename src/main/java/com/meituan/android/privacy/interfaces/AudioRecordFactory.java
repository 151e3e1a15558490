package com.meituan.android.privacy.interfaces;

/**
 * Builds a guarded audio recorder for a caller token; the ints are those of the AudioRecord
 * constructor, in its order.
 */
public class AudioRecordFactory {

    public static AudioRecorder create(String token, int audioSource, int sampleRateInHz, int channelConfig,
                                       int audioFormat, int bufferSizeInBytes) {
        return PrivacyServiceProvider.getInstance().createAudioRecord(token, audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
    }
}
