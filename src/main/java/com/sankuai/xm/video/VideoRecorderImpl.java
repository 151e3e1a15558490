/*
 * Recording runs through one camera and one MediaRecorder. init opens the camera and calls
 * onReady, setPreviewDisplay starts the preview, and startRecord hands the unlocked camera to a
 * new MediaRecorder. stopRecord or cancelRecord then stops that recorder and locks the camera
 * again, and release closes the camera. A non-null mediaRecorder marks a recording in progress,
 * and the start, stop and cancel calls check it. Errors reach the listener as codes: 2 for the
 * camera, 3 for attaching it, 5 for recording, 6 for a clip that is too short.
 */
package com.sankuai.xm.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sankuai.xm.recorder.RecorderListener;
import com.sankuai.xm.recorder.RecorderLog;
import com.sankuai.xm.recorder.VideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The record screen's recorder on the framework's back camera and MediaRecorder: an MPEG-4 clip
 * (H.264, AAC) in the folder given, named by its start time, with a JPEG thumbnail of its first
 * frame beside it. A clip shorter than {@link #MIN_LENGTH_MS} is dropped with error 6.
 */
public class VideoRecorderImpl implements VideoRecorder {
    /**
     * This is compared with the wall time between startRecord and stopRecord.
     */
    public static final int MIN_LENGTH_MS = 1000;
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    public static final int FPS = 30;

    public RecorderListener listener;
    public Camera camera;
    public MediaRecorder mediaRecorder;
    /**
     * Set in init, then used for the preview, the recorder's orientation hint and the success
     * report.
     */
    public int degrees;
    public String path;
    public String thumb;
    /**
     * The clip's start in ms: it names both files and is the base of the clip's length.
     */
    public long startTime;

    public VideoRecorderImpl(RecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Activity activity) {
        try {
            // Throws when the camera is in use and returns null when there is no back camera, so
            // both cases end in error 2.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            listener.onError(2, "camera open failed");
            return;
        }
        degrees = displayDegrees(activity);
        camera.setDisplayOrientation(degrees);
        listener.onReady();
    }

    private static int displayDegrees(Activity activity) {
        // This gives (90 − rotation) mod 360. For example, ROTATION_180 gives 270.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        // Does nothing before init or after a failed open.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            RecorderLog.e("VideoRecorderImpl::setPreviewDisplay %s", e);
            listener.onError(2, String.valueOf(e));
        }
    }

    @Override
    public void startRecord(String dir) {
        // A second start while recording is ignored, so the running recorder is not replaced.
        if (camera == null || mediaRecorder != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        // Both names use the same start time, so the clip and its thumbnail sit side by side as
        // <ms>.mp4 and <ms>.jpg.
        path = new File(dir, startTime + ".mp4").getPath();
        thumb = new File(dir, startTime + ".jpg").getPath();
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can take it. A failure here comes
            // before any file is written, so nothing is deleted.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        } catch (RuntimeException e) {
            releaseRecorder();
            listener.onError(3, String.valueOf(e));
            return;
        }
        try {
            // MediaRecorder requires this order: sources, then output format, then encoders, size
            // and rate, then the output file, then prepare. Reordering throws
            // IllegalStateException.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(WIDTH, HEIGHT);
            mediaRecorder.setVideoFrameRate(FPS);
            mediaRecorder.setOrientationHint(degrees);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            // The partial file is deleted before error 5 is reported.
            new File(path).delete();
            listener.onError(5, String.valueOf(e));
            return;
        }
        // The thumbnail path is only reserved here; the image is written after a successful stop.
        listener.onRecordStart(path, thumb);
    }

    /** Stops the recorder; false when it wrote nothing usable. */
    private boolean stopRecorder() {
        boolean stopped = true;
        try {
            // stop throws when the recorder got no valid data, for example when it is stopped
            // right after starting.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        // Runs whether or not stop succeeded.
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Gives the camera back to this object after MediaRecorder. A failure is only
                // logged.
                camera.lock();
            } catch (RuntimeException e) {
                RecorderLog.e("VideoRecorderImpl::lock %s", e);
            }
        }
    }

    @Override
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // Measured before stopping, so the time stop takes is not counted.
        int length = (int) (System.currentTimeMillis() - startTime);
        boolean stopped = stopRecorder();
        // The length check comes first: a 600 ms clip is deleted and reported as error 6 with
        // "600", even if stop worked.
        if (length < MIN_LENGTH_MS) {
            new File(path).delete();
            listener.onError(6, String.valueOf(length));
            return;
        }
        if (!stopped) {
            new File(path).delete();
            listener.onError(5, "stop failed");
            return;
        }
        // The thumbnail is written before success is reported. A failure to write it is only
        // logged, and success is still reported.
        writeThumb();
        // The size is the file's byte length cast to int.
        listener.onRecordSuccess(path, thumb, length, (int) new File(path).length(), (short) degrees, (short) FPS,
                WIDTH, HEIGHT);
    }

    private void writeThumb() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Takes the frame at or near the clip's start and writes it as JPEG at quality 80.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                FileOutputStream out = new FileOutputStream(thumb);
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            RecorderLog.e("VideoRecorderImpl::writeThumb %s", e);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                RecorderLog.e("VideoRecorderImpl::writeThumb release %s", e);
            }
        }
    }

    @Override
    public void cancelRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // The stop result is ignored, because the file is deleted either way.
        stopRecorder();
        new File(path).delete();
        listener.onRecordCancel(path, thumb);
    }

    @Override
    public void focus() {
        if (camera == null) {
            return;
        }
        try {
            // A null callback starts a focus without being told the result.
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            RecorderLog.e("VideoRecorderImpl::focus %s", e);
        }
    }

    @Override
    public void release() {
        if (mediaRecorder != null) {
            releaseRecorder();
        }
        if (camera != null) {
            // The preview is stopped before release, and setting camera to null makes later calls
            // no-ops.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
