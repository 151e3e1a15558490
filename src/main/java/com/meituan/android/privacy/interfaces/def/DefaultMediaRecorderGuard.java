/*
 * Backs the media recorder guard with one platform MediaRecorder made in the constructor. Every
 * method except setCameraGuard and unlockCamera passes its arguments straight to that recorder and
 * returns its answer, so callers must keep the platform's own call order: sources, then output
 * format, then encoders and output file, then prepare, start, stop, and reset or release. The
 * camera is reached only through a CameraGuard: setCameraGuard hands the recorder the camera that
 * the guard's open() returns and keeps the guard for unlockCamera.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.AudioRouting;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import com.meituan.android.privacy.interfaces.CameraGuard;
import com.meituan.android.privacy.interfaces.MediaRecorderGuard;

import java.io.IOException;

/**
 * The media recorder handed out while no service factory is registered: each call goes to one
 * MediaRecorder; the camera comes through its guard.
 */
public class DefaultMediaRecorderGuard implements MediaRecorderGuard {

    /**
     * The one recorder of this guard, made in the constructor and never replaced, so once release
     * has run this guard cannot record again.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Holds whatever the last setCameraGuard passed, including null; it is null until then, and
     * only unlockCamera reads it.
     */
    public CameraGuard cameraGuard;

    public DefaultMediaRecorderGuard() {
        // Created eagerly, so each guard owns its own recorder even if it never records; release
        // is what frees it.
        mediaRecorder = new MediaRecorder();
    }

    @Override
    public void setCameraGuard(CameraGuard camera) {
        this.cameraGuard = camera;
        // setCamera is skipped when there is no guard or open() yields null, but the guard is
        // still stored above so unlockCamera can reach it.
        if (camera != null && camera.open() != null) {
            mediaRecorder.setCamera(camera.open());
        }
    }

    @Override
    public void release() {
        // Frees the platform recorder; the field keeps pointing at the released object, and every
        // later call on this guard goes to it.
        mediaRecorder.release();
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        mediaRecorder.prepare();
    }

    @Override
    public void setInputSurface(Surface surface) {
        mediaRecorder.setInputSurface(surface);
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaRecorder.stop();
    }

    @Override
    public void setProfile(CamcorderProfile profile) {
        mediaRecorder.setProfile(profile);
    }

    @Override
    public void setVideoEncoder(int video_encoder) throws IllegalStateException {
        mediaRecorder.setVideoEncoder(video_encoder);
    }

    @Override
    public void setAudioSource(int audio_source) {
        mediaRecorder.setAudioSource(audio_source);
    }

    @Override
    public void setVideoSource(int video_source) {
        mediaRecorder.setVideoSource(video_source);
    }

    @Override
    public void setOrientationHint(int degrees) throws IllegalStateException {
        mediaRecorder.setOrientationHint(degrees);
    }

    @Override
    public void setVideoSize(int width, int height) throws IllegalStateException {
        mediaRecorder.setVideoSize(width, height);
    }

    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        mediaRecorder.removeOnRoutingChangedListener(listener);
    }

    @Override
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        mediaRecorder.addOnRoutingChangedListener(listener, handler);
    }

    @Override
    public void setMaxFileSize(long max_filesize) throws IllegalArgumentException {
        mediaRecorder.setMaxFileSize(max_filesize);
    }

    @Override
    public void setOutputFile(String path) throws IllegalStateException {
        mediaRecorder.setOutputFile(path);
    }

    @Override
    public void unlockCamera() {
        // Goes to the camera guard, not the recorder; when no camera guard was set this does
        // nothing.
        if (cameraGuard != null) {
            cameraGuard.unlock();
        }
    }

    @Override
    public void setVideoEncodingBitRate(int bitRate) throws IllegalStateException {
        mediaRecorder.setVideoEncodingBitRate(bitRate);
    }

    @Override
    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        mediaRecorder.setOnInfoListener(listener);
    }

    @Override
    public void setAudioChannels(int numChannels) {
        mediaRecorder.setAudioChannels(numChannels);
    }

    @Override
    public void setOutputFormat(int output_format) throws IllegalStateException {
        mediaRecorder.setOutputFormat(output_format);
    }

    @Override
    public void setMaxDuration(int max_duration_ms) throws IllegalArgumentException {
        mediaRecorder.setMaxDuration(max_duration_ms);
    }

    @Override
    public void setAudioEncoder(int audio_encoder) throws IllegalStateException {
        mediaRecorder.setAudioEncoder(audio_encoder);
    }

    @Override
    public void setAudioEncodingBitRate(int bitRate) {
        mediaRecorder.setAudioEncodingBitRate(bitRate);
    }

    @Override
    public void start() throws IllegalStateException {
        mediaRecorder.start();
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        mediaRecorder.setLocation(latitude, longitude);
    }

    @Override
    public void setCaptureRate(double fps) {
        mediaRecorder.setCaptureRate(fps);
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaRecorder.pause();
    }

    @Override
    public Surface getSurface() {
        // The platform gives a usable surface only for a surface video source and only after
        // prepare.
        return mediaRecorder.getSurface();
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) {
        mediaRecorder.setAudioSamplingRate(samplingRate);
    }

    @Override
    public int getMaxAmplitude() throws IllegalStateException {
        return mediaRecorder.getMaxAmplitude();
    }

    @Override
    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        mediaRecorder.setOnErrorListener(listener);
    }

    @Override
    public void reset() throws IllegalStateException {
        mediaRecorder.reset();
    }

    @Override
    public void setVideoFrameRate(int rate) throws IllegalStateException {
        mediaRecorder.setVideoFrameRate(rate);
    }

    @Override
    public void setProfileLevel(int profile, int level) {
        // The guard's name differs from the platform's: profile and level go to
        // setVideoEncodingProfileLevel unchanged.
        mediaRecorder.setVideoEncodingProfileLevel(profile, level);
    }
}
