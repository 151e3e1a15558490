/*
 * Declares the microphone recorder wrapper. It mirrors the android.media.AudioRecord getters, its
 * read variants and its start, stop and release calls, and it carries the Microphone permission
 * label.
 */
package com.meituan.android.privacy.interfaces;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Handler;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;

@RequiresPermission("Microphone")
public interface AudioRecorder {
    int getAudioSessionId();

    int getBufferSizeInFrames();

    int getChannelCount();

    AudioFormat getFormat();

    int getMarkerPosition();

    int getAudioSource();

    int getSampleRate();

    int getAudioFormat();

    int getRecordingState();

    int getState();

    /**
     * The read variants differ in destination type (bytes, ByteBuffer, floats, shorts) and in how
     * many trailing int arguments they take, and each returns an int.
     */
    int read(byte[] bArr, int i, int i2);

    int readBuffer(@NonNull ByteBuffer byteBuffer, int i);

    int readBytesWithFlags(@NonNull byte[] bArr, int i, int i2, int i3);

    int readByteBuffer(@NonNull ByteBuffer byteBuffer, int i, int i2);

    int readFloats(@NonNull float[] fArr, int i, int i2, int i3);

    int readShorts(@NonNull short[] sArr, int i, int i2);

    int readShortsBlocking(@NonNull short[] sArr, int i, int i2, int i3);

    void release();

    void setPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener onRecordPositionUpdateListener);

    void setPositionUpdateListenerWithHandler(AudioRecord.OnRecordPositionUpdateListener onRecordPositionUpdateListener, Handler handler);

    /**
     * startRecording and stop declare IllegalStateException, so callers must be ready to catch it.
     */
    void startRecording() throws IllegalStateException;

    void startWithSync(MediaSyncEvent mediaSyncEvent);

    void stop() throws IllegalStateException;
}
