/*
 * Copies the audio track of a source file through a TrackTranscoder into the muxer wrapper on a
 * worker thread. start3 stores the muxer and starts the thread, and run opens the file named by
 * the first video segment, builds the track engine and seeks it to the start time of the first
 * audio segment's material. It then repeats one pipeline step until the track engine reports
 * finished, writing end of stream once the current time reaches durationUs. Setup and pipeline
 * failures are stored in error and signalled on lock, and finish waits on lock, rethrows any error
 * or returns the elapsed milliseconds.
 */
package com.dianping.video.template.transcoder;

import android.media.MediaExtractor;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.material.core.AudioMaterial;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;
import com.dianping.video.videofilter.transcoder.engine.TrackTranscoder;
import com.dianping.video.videofilter.transcoder.utils.TrackUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public class AudioTrackTranscoder implements Transcoder, Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateProject params;
    public MediaExtractor extractor;
    /**
     * Written by the worker thread in run and read from the caller's thread by isFinished, finish
     * and release; it stays null until run has built it.
     */
    public volatile TrackTranscoder trackEngine;
    /**
     * Once set by release, runPipelines returns without doing any work.
     */
    public boolean released;
    public long durationUs;
    public MediaMuxerWrapper transcodeEngine;

    public Object lock;
    public TemplateProcessException error;
    public long elapsedMs;
    /**
     * Kept as a field so release can close the stream whose descriptor backs the extractor.
     */
    public FileInputStream inputStream;

    public AudioTrackTranscoder(TemplateProject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13170361)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13170361);
            return;
        }
        lock = new Object();
        this.params = params;
    }

    @Override
    public void runPipelines() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8013653)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8013653);
            return;
        }
        // Returning early keeps steps off a finished or released engine.
        if (isFinished() || released) {
            return;
        }
        // Once playback time passes durationUs, end of stream is signalled before the step so the
        // following steps drain the engine and isFinished turns true.
        if (getCurrentPts() >= durationUs && !isFinished()) {
            trackEngine.writeEndOfStream();
        }
        trackEngine.runPipelines();

        UnifyCodeLog.i("AudioAsyncTrackTranscoder runPipelines", "current pts = " + getCurrentPts() + " : durationUs = " + durationUs);
    }

    @Override
    public boolean isFinished() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1335983)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1335983);
        }
        // False until run has created trackEngine, so a finish call made before setup completes
        // waits instead of reading null.
        return trackEngine != null && trackEngine.isFinished();
    }

    @Override
    public long finish() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13023211)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13023211);
        }
        synchronized (lock) {
            // The wait happens at most once; any wake-up leads straight to the error and time-out
            // checks.
            if (!isFinished() && error == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (error != null) {
                throw error;
            }
            if (!isFinished()) {
                throw new TemplateProcessException(-20049, "audio time out ");
            }
        }
        // Runs outside the lock, only after the engine has reported finished.
        trackEngine.writeEndOfStream();

        return elapsedMs;
    }

    @Override
    public void start3(MediaMuxerWrapper engine) {

        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, 6764542)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, 6764542);
            return;
        }
        this.transcodeEngine = engine;
        Jarvis.newThread("peacock_audio_track", this).start();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 927368)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 927368);
            return;
        }
        // trackEngine and extractor exist only once run has created them, so each is checked.
        released = true;
        if (trackEngine != null) {
            trackEngine.release();
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            UnifyCodeLog.e("AudioTrackTranscoderRelease", ExceptionUtil.formatException(e));
        }

    }

    @Override
    public void run() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2599522)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2599522);
            return;
        }
        extractor = new MediaExtractor();
        // Requires at least one video segment, the first of which must be a ClipTrackSegment; its
        // getName4 value is the audio source path.
        String resourcePath = ((ClipTrackSegment) params.getVideoSegments().get(0)).getName4();
        // This early return sets error and notifies, so finish reports the error instead of waiting.
        if (!ConfigUtils.fileExists(resourcePath, TemplateConfig.context, TemplateConfig.accessToken)) {
            synchronized (lock) {
                error = new TemplateProcessException(-20001, "audio file is not exist, path = " + resourcePath);
                lock.notifyAll();
            }
            return;
        }

        try {
            elapsedMs = SystemClock.uptimeMillis();
            // Content URIs are opened through the context; any other path is opened as a file and
            // handed to the extractor by its descriptor.
            if (URLUtil.isContentUrl(resourcePath)) {
                extractor.setDataSource(TemplateConfig.context, Uri.parse(resourcePath), null);
            } else {
                inputStream = new FileInputStream(resourcePath);

                FileDescriptor fdSrc = inputStream.getFD();
                extractor.setDataSource(fdSrc);
            }
            // The track index from TrackUtils is used both to build the engine and to select the
            // extractor track, so both read the same track.
            TrackUtils.TrackInfo trackInfo = TrackUtils.getTrackInfo(extractor);
            trackEngine = new TrackTranscoder(extractor, trackInfo.trackIndex, transcodeEngine, MediaMuxerWrapper.TrackKind.AUDIO);
            extractor.selectTrack(trackInfo.trackIndex);

            AudioMaterial audioMaterial = ((VideoTrackSegment) params.getAudioSegments().get(0)).getMaterial();
            // The end time is added to the start rather than used as an absolute end: a start of
            // 1000 and an end of 4000 give startTimeUs 1000000 and durationUs 5000000.
            long startTimeUs = audioMaterial.getStartTime() * 1000;
            durationUs = startTimeUs + audioMaterial.getEndTime() * 1000;

            trackEngine.seekTo(startTimeUs);

        } catch (Exception e) {

            UnifyCodeLog.e("AudioTrackTranscoderInit", "path is " + resourcePath + "AudioTrackTranscoder init is failed , error is " + ExceptionUtil.formatException(e));
            synchronized (lock) {
                // Any setup failure, from opening the source to the seek, is recorded as -20032
                // and the thread ends without running the pipeline.
                error = new TemplateProcessException(-20032, e);
                lock.notifyAll();
            }
            elapsedMs = -100L;
            return;
        }
        try {
            // The loop runs without holding lock, and each step itself decides when to write end
            // of stream.
            while (!isFinished()) {
                runPipelines();
            }
            elapsedMs = SystemClock.uptimeMillis() - elapsedMs;
        } catch (Exception e) {
            UnifyCodeLog.e("AudioTrackTranscoderRun", " runPipelines is failed , error is " + ExceptionUtil.formatException(e));
            synchronized (lock) {
                // Pipeline failures are recorded as -20046, and elapsedMs becomes -100.
                error = new TemplateProcessException(-20046, e);
                lock.notifyAll();
            }
            elapsedMs = -100L;
        }
        // On success this wakes finish, which then sees isFinished true; on the error paths the
        // waiter has already been notified.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public long getCurrentPts() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12387512)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12387512);
        }
        // Requires trackEngine to exist, so it is only meaningful after run has finished setup.
        return trackEngine.getCurrentTime();
    }
}
