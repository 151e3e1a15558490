/*
 * Declares a MediaRecorder-shaped guard, annotated as a whole with "Microphone", for setting
 * sources, output format, encoders, sizes and limits. It also covers preparing, starting, pausing,
 * stopping, resetting and releasing a recording. A camera is passed in as a CameraGuard through
 * setCameraGuard. Many setters may throw IllegalStateException, which the platform recorder raises
 * when a call comes in the wrong state. The usual order is sources first, then output format, then
 * encoders and output file, then prepare and start.
 */
package com.meituan.android.privacy.interfaces;

import android.media.AudioRouting;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;

@RequiresPermission("Microphone")
public interface MediaRecorderGuard {
    public void setCameraGuard(CameraGuard camera);

    public void release();

    public void prepare() throws IllegalStateException, IOException;

    public void setInputSurface(Surface surface);

    public void stop() throws IllegalStateException;

    public void setProfile(CamcorderProfile profile);

    public void setVideoEncoder(int video_encoder) throws IllegalStateException;

    /**
     * On the platform recorder, sources must be set before setOutputFormat.
     */
    public void setAudioSource(int audio_source);

    public void setVideoSource(int video_source);

    public void setOrientationHint(int degrees) throws IllegalStateException;

    public void setVideoSize(int width, int height) throws IllegalStateException;

    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener);

    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener,
                                            Handler handler);

    /**
     * max_filesize is in bytes and max_duration_ms in milliseconds; reaching either limit is
     * reported through the OnInfoListener.
     */
    public void setMaxFileSize(long max_filesize) throws IllegalArgumentException;

    public void setOutputFile(String path) throws IllegalStateException;

    public void unlockCamera();

    public void setVideoEncodingBitRate(int bitRate) throws IllegalStateException;

    public void setOnInfoListener(MediaRecorder.OnInfoListener listener);

    public void setAudioChannels(int numChannels);

    public void setOutputFormat(int output_format) throws IllegalStateException;

    public void setMaxDuration(int max_duration_ms) throws IllegalArgumentException;

    public void setAudioEncoder(int audio_encoder) throws IllegalStateException;

    public void setAudioEncodingBitRate(int bitRate);

    public void start() throws IllegalStateException;

    public void setLocation(float latitude, float longitude);

    public void setCaptureRate(double fps);

    public void pause() throws IllegalStateException;

    public Surface getSurface();

    public void setAudioSamplingRate(int samplingRate);

    /**
     * Returns the largest amplitude sampled since the previous call to this method.
     */
    public int getMaxAmplitude() throws IllegalStateException;

    public void setOnErrorListener(MediaRecorder.OnErrorListener listener);

    public void reset() throws IllegalStateException;

    public void setVideoFrameRate(int rate) throws IllegalStateException;

    public void setProfileLevel(int profile, int level);

}
