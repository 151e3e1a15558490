/*
 * Plays a TemplateProject as a live preview inside a TextureView, using three threads that share
 * the status fields and lock objects below. A coordinator thread, started by setData, reacts to
 * playStatus changes that the public controls make under statusLock. It turns them into
 * audioTaskStatus and videoTaskStatus and wakes the two worker threads, which wait on their own
 * Runnable objects. The video worker renders frames through VideoProcessor and FilterRenderer2
 * onto the view's surface, paced by the wall clock. The audio worker feeds AudioTrack and is held
 * back whenever it gets ahead of videoTimeUs. Call setData before playVideo.
 */
package com.dianping.video.template;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.monitor.MonitorListener;
import com.dianping.video.template.monitor.VideoMonitorInfo;
import com.dianping.video.template.process.AudioMixProcessor;
import com.dianping.video.template.process.VideoProcessor;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.template.utils.TemplateUtils;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.transcoder.engine.InputSurface;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;

/**
 * 模板视频预览控件
 */
public class TemplateVideoPreviewView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Seek types decide what follows a completed seek: reportProgress moves to STATUS_PLAYING
     * after a SEEK_TYPE_FRAME seek and to STATUS_PAUSE after a SEEK_TYPE_SECOND seek. pauseVideo
     * and playVideo switch the type of a seek that is still running.
     */
    public static final int SEEK_TYPE_FRAME = 0;
    public static final int SEEK_TYPE_SECOND = 1;
    /**
     * With SEEK_MODE_PRECISE and a positive target, the coordinator snaps seekTimeUs through
     * TimeUtils.preciseSeekTime on the video segments before the workers seek; SEEK_MODE_DEFAULT
     * uses the frame-aligned target as given.
     */
    public static final int SEEK_MODE_DEFAULT = 0;
    public static final int SEEK_MODE_PRECISE = 1;
    /**
     * Message codes posted to PreviewHandler. MSG_ERROR and MSG_MATERIAL_LOST are also the values
     * kept in errorCode, which the coordinator posts when it enters STATUS_ERROR; MSG_PLAY_START
     * is posted by onPlaybackEnded and reaches listeners as onStart.
     */
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_ERROR = 1;
    public static final int MSG_MATERIAL_LOST = 2;
    public static final int MSG_PLAY_START = 3;
    public static final int MSG_SEEK_COMPLETE = 4;
    public static final int MSG_STORAGE_PERMISSION = 5;
    /**
     * Scale types read by adjustViewport on every rendered frame. SCALE_TYPE_CENTER_CROP has no
     * branch of its own there and takes the default branch, the width-filling, vertically centered
     * viewport.
     */
    public static final int SCALE_TYPE_DEFAULT = 0;
    public static final int SCALE_TYPE_ADAPTIVE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_FIT_HEIGHT = 3;
    public static final int SCALE_TYPE_FIT_WIDTH = 4;
    public static final String LOG_TAG = "templatePreview";
    /**
     * Values of playStatus, the coordinator's state. Public controls write them under statusLock
     * and notify; the coordinator loop in previewTask reacts to each one and then usually blocks
     * until the value changes again.
     */
    public static final int STATUS_READY = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_END = 5;
    public static final int STATUS_RELEASE = 6;
    public static final int STATUS_UPDATE = 7;
    public static final int STATUS_SEEKING = 8;
    public static final int STATUS_RESTART = 9;
    public static final int STATUS_RETRY = 10;
    /**
     * Values of audioTaskStatus and videoTaskStatus, set by the coordinator and by the workers
     * themselves. SEEK_DONE, FINISH and UPDATE_DONE are meeting points: a worker parks there until
     * the other worker arrives and the shared status moves on.
     */
    public static final int TASK_STATUS_RUNNING = 0;
    public static final int TASK_STATUS_PAUSE = 1;
    public static final int TASK_STATUS_SEEKING = 2;
    public static final int TASK_STATUS_SEEK_DONE = 3;
    public static final int TASK_STATUS_FINISH = 4;
    public static final int TASK_STATUS_UPDATE = 5;
    public static final int TASK_STATUS_UPDATE_DONE = 6;
    public static final int TASK_STATUS_RETRY = 7;
    /**
     * Size of the drawn area in view pixels, written by the setViewport helpers and used by
     * onMeasure when adjustVideoSize is on; zero until a viewport has been computed.
     */
    public int playHeight;
    public int playWidth;
    //到达该时间便播放结束
    public volatile long playEndTime;
    /**
     * Composition size from the template, used for the decode viewport and for the aspect-ratio
     * math in adjustViewport.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * The view's SurfaceTexture and the Surface wrapping it are kept across reattachment and
     * released by releaseVideo on the video thread.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Holds the GL context bound to surface; it is created and made current on the video worker
     * thread, so the GL calls in renderVideoFrame and runVideoPipeline happen there.
     */
    public InputSurface videoEncoder;
    public TemplateProject templateData;
    /**
     * previewReady keeps both worker loops alive and is set by prepareDecoders; dataReady keeps
     * the coordinator loop alive and is set by setData once the files check out. releasePreview
     * clears both.
     */
    public boolean previewReady;
    public boolean dataReady;
    public boolean looping;
    /**
     * Wall-clock origin in microseconds: the frame at videoTimeUs is due when System.nanoTime() /
     * 1000 reaches frameBaseTime + videoTimeUs. Pause and seek handling move this origin so time
     * spent waiting is not counted as lateness.
     */
    public long frameBaseTime;
    /**
     * Produces the composed video frame as a GL texture; replaced by createVideoProcessor on
     * update and retry.
     */
    public VideoProcessor softProcessor;
    /**
     * Coordinator state, one of the STATUS_ values; volatile so fast-path checks outside
     * statusLock see recent writes.
     */
    public volatile int playStatus;
    public PreviewStatusListener statusListener;
    public int seekType;
    public int seekMode;
    public SeekCompletionCallback seekCallback;
    public boolean adjustVideoSize;
    public boolean audioRunning;
    public boolean videoRunning;
    /**
     * Per-worker states, one of the TASK_STATUS_ values. A worker reads its status at the top of
     * each loop pass and hands the current value to waitWhileStatus, so a change made before the
     * wait starts is not waited on.
     */
    public volatile int audioTaskStatus;
    public volatile int videoTaskStatus;
    /**
     * videoLock serves only the timed wait in waitForFrameTime, and audioLock only the 10 ms waits
     * that hold audio behind video; statusLock guards playStatus changes and is the monitor the
     * coordinator waits on.
     */
    public Object videoLock;
    public Object audioLock;
    public Object statusLock;
    /**
     * Linear gain applied to every sample in writeAudioSamples; 1 leaves samples unchanged.
     */
    public volatile float volume;
    public AudioMixProcessor audioProcessor;
    public AudioConfigInfo audioFormat;
    public AudioTrack audioTrack;
    /**
     * Presentation time in microseconds of the frame the video worker renders next; the audio
     * worker compares its own position against it.
     */
    public volatile long videoTimeUs;
    /**
     * startTimeUs is where restarts and loops seek to; seekTimeUs is the target of the seek in
     * progress; pendingSeekUs holds a later target requested during a seek or update, with -1
     * meaning none.
     */
    public volatile long startTimeUs;
    public volatile long seekTimeUs;
    public volatile long pendingSeekUs;
    /**
     * True once audioTrack.play() has been called since the last pause or seek; the running state
     * uses it to start the track lazily.
     */
    public volatile boolean audioWritable;
    public FilterRenderer2 glRenderer;
    /**
     * Which MSG_ code the coordinator posts when it reaches STATUS_ERROR; the failing thread sets
     * it just before switching the status.
     */
    public int errorCode;
    public int scaleType;
    public boolean muted;
    public int frameRate;
    public PreviewHandler previewHandler;
    public MonitorListener previewReporter;
    public VideoMonitorInfo previewMonitor;
    /**
     * Time in milliseconds when the latest seek began, or -1 before any seek; reportProgress turns
     * it into a duration for the monitor. paused marks a seek started by STATUS_RESTART, whose
     * duration counts as load time rather than seek time.
     */
    public long pauseStartTime;
    public boolean paused;
    /**
     * Cleared by waitForFrameTime once the first frame's timing has been recorded; prepareDecoders
     * sets it again.
     */
    public boolean firstFrame;
    /**
     * Set by updateData when new data arrives mid-seek; reportProgress then enters STATUS_UPDATE
     * instead of playing.
     */
    public boolean pendingUpdate;
    /**
     * The three thread bodies; the worker Runnables double as the monitors their threads wait on
     * and that wakeWorkerThreads notifies.
     */
    public Runnable previewTask;
    public Runnable videoTask;
    public Runnable audioTask;

    public TemplateVideoPreviewView(Context context) {
        this(context, null);
    }

    public TemplateVideoPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the defaults and builds the three thread bodies but starts nothing; setData starts the
     * coordinator and startThreads starts the workers.
     */
    public TemplateVideoPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        looping = true;
        playStatus = STATUS_READY;
        seekType = SEEK_TYPE_FRAME;
        seekMode = SEEK_MODE_DEFAULT;
        adjustVideoSize = false;
        audioRunning = false;
        videoRunning = false;
        audioTaskStatus = STATUS_READY;
        videoTaskStatus = STATUS_READY;
        videoLock = new Object();
        audioLock = new Object();
        statusLock = new Object();
        volume = 1f;
        videoTimeUs = 0;
        startTimeUs = 0;
        pendingSeekUs = -1;
        audioWritable = false;
        errorCode = MSG_ERROR;
        scaleType = SCALE_TYPE_ADAPTIVE;
        muted = false;
        frameRate = 30;
        // Created here, so messages are handled on the thread whose Looper was current when the
        // view was constructed.
        previewHandler = new PreviewHandler(this);
        previewMonitor = new VideoMonitorInfo();
        pauseStartTime = -1;
        paused = false;
        firstFrame = true;
        pendingUpdate = false;
        // Coordinator loop. Each pass handles the current playStatus once and then mostly blocks
        // in waitForStatus until a control method or a worker changes the status and notifies
        // statusLock.
        previewTask = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Initial monitor scene value; the error paths in the workers overwrite
                // sceneCount.
                previewMonitor.sceneCount = 200;

                while (dataReady) {
                    switch (playStatus) {
                        case STATUS_READY:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_READY");
                            // waitForStatus only waits if playStatus still equals the given value
                            // when checked under statusLock, so a change that slipped in before
                            // this call is handled on the next pass.
                            waitForStatus(STATUS_READY);
                            break;
                        case STATUS_WAITING:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_WAITING");
                            // The surface comes from onSurfaceTextureAvailable, which notifies
                            // statusLock while the status is STATUS_WAITING; the loop repeats
                            // because a wakeup for any other reason leaves the surface null.
                            while (surface == null) {
                                waitForStatus(STATUS_WAITING);
                            }
                            // startThreads sets STATUS_PLAYING itself, so the next pass runs the
                            // playing branch, which informs the listener.
                            startThreads();
                            break;
                        case STATUS_UPDATE:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_UPDATE");
                            // New template data: reload sizes and times, then let both workers
                            // rebuild. Once both reach TASK_STATUS_UPDATE_DONE, applyPendingSeek
                            // moves the status to STATUS_SEEKING, which ends this wait.
                            resetPlaybackTimes();
                            audioTaskStatus = TASK_STATUS_UPDATE;
                            videoTaskStatus = TASK_STATUS_UPDATE;
                            wakeWorkerThreads();
                            waitForStatus(STATUS_UPDATE);
                            break;
                        case STATUS_PLAYING:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_PLAYING");
                            audioTaskStatus = TASK_STATUS_RUNNING;
                            videoTaskStatus = TASK_STATUS_RUNNING;
                            wakeWorkerThreads();
                            // onPlayStateChanged is called here on the coordinator thread, not
                            // through PreviewHandler.
                            if (statusListener != null) {
                                statusListener.onPlayStateChanged(true);
                            }
                            waitForStatus(STATUS_PLAYING);
                            break;
                        case STATUS_PAUSE:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_PAUSE");
                            audioTaskStatus = TASK_STATUS_PAUSE;
                            videoTaskStatus = TASK_STATUS_PAUSE;
                            wakeWorkerThreads();
                            if (statusListener != null) {
                                statusListener.onPlayStateChanged(false);
                            }
                            waitForStatus(STATUS_PAUSE);
                            break;
                        case STATUS_ERROR:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_ERROR");
                            previewReady = false;
                            // previewReady is cleared first so the worker loops end; the error
                            // reaches the listener as onError through the handler.
                            previewHandler.sendEmptyMessage(errorCode);
                            waitForStatus(STATUS_ERROR);
                            break;
                        case STATUS_END:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_END");
                            // Looping turns the end into a restart without waiting; the next pass
                            // handles STATUS_RESTART.
                            if (looping) {
                                playStatus = STATUS_RESTART;
                                break;
                            }
                            audioTaskStatus = TASK_STATUS_PAUSE;
                            videoTaskStatus = TASK_STATUS_PAUSE;
                            wakeWorkerThreads();
                            if (statusListener != null) {
                                statusListener.onPlayStateChanged(false);
                            }
                            waitForStatus(STATUS_END);
                            break;
                        case STATUS_SEEKING:
                            // Start time for the seek duration that reportProgress records.
                            pauseStartTime = System.currentTimeMillis();
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_SEEKING");
                            audioTaskStatus = TASK_STATUS_SEEKING;
                            videoTaskStatus = TASK_STATUS_SEEKING;
                            // TimeUtils.preciseSeekTime takes and returns milliseconds here: the
                            // target is divided by 1000 going in and multiplied by 1000 before
                            // frame alignment. A target of 0 skips this step.
                            if (seekMode == SEEK_MODE_PRECISE && seekTimeUs > 0) {
                                seekTimeUs = TimeUtils.preciseSeekTime(templateData.getVideoSegments(), seekTimeUs / 1000);
                                seekTimeUs = TimeUtils.alignToFrame(seekTimeUs * 1000, frameRate);
                            }
                            // Both workers run their seek and park in TASK_STATUS_SEEK_DONE; the
                            // second to arrive calls reportProgress, which changes playStatus and
                            // ends this wait.
                            wakeWorkerThreads();
                            waitForStatus(STATUS_SEEKING);
                            break;
                        case STATUS_RESTART:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_RESTART");
                            // A restart is a playing seek back to startTimeUs; paused makes
                            // reportProgress book its duration as load time.
                            seekType = SEEK_TYPE_FRAME;
                            seekMode = SEEK_MODE_DEFAULT;
                            seekTimeUs = startTimeUs;
                            playStatus = STATUS_SEEKING;
                            paused = true;
                            break;
                        case STATUS_RELEASE:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_RELEASE");
                            // Clears dataReady, so the loop exits after this pass, and wakes the
                            // workers so they exit and release their resources.
                            releasePreview();
                            break;
                        case STATUS_RETRY:
                            VideoLogger.info(LOG_TAG, "mPreviewTask run : STATUS_RETRY");
                            // Retry after a video failure: the video worker rebuilds its processor
                            // with reuse requested while audio rebuilds as in an update, and both
                            // then meet in TASK_STATUS_UPDATE_DONE.
                            resetPlaybackTimes();
                            audioTaskStatus = TASK_STATUS_UPDATE;
                            videoTaskStatus = TASK_STATUS_RETRY;
                            wakeWorkerThreads();
                            // This waits while playStatus is still RETRY, until the workers
                            // finish and a seek moves the status on.
                            waitForStatus(STATUS_RETRY);
                            break;
                    }
                }

                // Total lifetime of the coordinator thread in whole seconds, reported once when
                // the loop ends.
                previewMonitor.waitTime = (int) (System.currentTimeMillis() - start) / 1000;
                if (previewReporter != null) {
                    previewReporter.onReport(previewMonitor);
                }
            }
        };
        // Video worker. Sets up the GL surface, then loops on videoTaskStatus until previewReady
        // is cleared, rendering, seeking, rebuilding or waiting; failures are caught per pass so
        // the loop can go on to a retry.
        videoTask = new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

                try {
                    // Binds the view's surface as a GL output and makes its context current on
                    // this thread, so later GL work has to stay on this thread.
                    if (!videoRunning) {
                        videoEncoder = new InputSurface(surface);
                        videoEncoder.makeCurrent();
                        videoRunning = true;
                    }
                } catch (Exception e) {
                    // A setup failure reports STATUS_ERROR; the coordinator's error branch then
                    // clears previewReady, which ends the loop below.
                    UnifyCodeLog.e("TemplateVideoPreviewView", "video preview error : " + ExceptionUtil.getStackTraceString(e));
                    errorCode = MSG_ERROR;
                    previewMonitor.sceneCount = -20055;
                    previewMonitor.errorMessage = ExceptionUtil.getStackTraceString(e);
                    synchronized (statusLock) {
                        playStatus = STATUS_ERROR;
                        statusLock.notify();
                    }
                }

                while (previewReady) {
                    try {
                        switch (videoTaskStatus) {
                            case TASK_STATUS_RUNNING:
                                // Past the end time no frame is drawn; the worker switches to
                                // TASK_STATUS_FINISH and meets the audio worker in
                                // onPlaybackEnded.
                                if (videoTimeUs > playEndTime) {
                                    videoTaskStatus = TASK_STATUS_FINISH;
                                    break;
                                }

                                // Waits until the frame is due, draws it, and advances videoTimeUs
                                // by one frame.
                                renderVideoFrame();
                                break;
                            case TASK_STATUS_PAUSE:
                                // After resuming, re-anchor the clock so the current frame is due
                                // now. Example: paused at videoTimeUs 2,000,000 for five seconds,
                                // the new frameBaseTime is now minus 2,000,000, so the next frame
                                // is not treated as five seconds late.
                                waitWhileStatus(videoTask, videoTaskStatus, TASK_STATUS_PAUSE);
                                frameBaseTime = System.nanoTime() / 1000 - videoTimeUs;
                                break;
                            case TASK_STATUS_SEEKING:
                                // Anchor the clock so the seek target is due immediately.
                                frameBaseTime = System.nanoTime() / 1000 - seekTimeUs;
                                // renderFrameAt is skipped when the worker already sits at the
                                // target.
                                if (videoTimeUs != seekTimeUs) {
                                    videoTimeUs = seekTimeUs;
                                    softProcessor.renderFrameAt(videoTimeUs);
                                }

                                // Draws the target frame so the picture shows the seek result;
                                // renderVideoFrame also advances videoTimeUs by one frame.
                                renderVideoFrame();
                                videoTaskStatus = TASK_STATUS_SEEK_DONE;
                                break;
                            case TASK_STATUS_SEEK_DONE:
                                // Holding the videoTask monitor from the report to the wait means
                                // wakeWorkerThreads cannot notify in between and be lost. If the
                                // coordinator has already changed videoTaskStatus, the value
                                // passed to waitWhileStatus differs from the target and no wait
                                // happens.
                                synchronized (videoTask) {
                                    reportProgress();
                                    waitWhileStatus(videoTask, videoTaskStatus, TASK_STATUS_SEEK_DONE);
                                }
                                // Re-anchor so the frame after the seek is due now, however long
                                // this worker waited for the other one.
                                frameBaseTime = System.nanoTime() / 1000 - seekTimeUs;
                                break;
                            case TASK_STATUS_FINISH:
                                synchronized (videoTask) {
                                    // Same hand-off as after a seek: onPlaybackEnded sets
                                    // STATUS_END only when both workers are in TASK_STATUS_FINISH.
                                    onPlaybackEnded();
                                    waitWhileStatus(videoTask, videoTaskStatus, TASK_STATUS_FINISH);
                                }
                                break;
                            case TASK_STATUS_UPDATE:
                                // Update: discard the old processor and build one from the new
                                // templateData without reuse.
                                softProcessor.release();
                                createVideoProcessor(false);
                                videoTaskStatus = TASK_STATUS_UPDATE_DONE;
                                break;
                            case TASK_STATUS_UPDATE_DONE:
                                synchronized (videoTask) {
                                    // applyPendingSeek acts only when both workers are in
                                    // TASK_STATUS_UPDATE_DONE, so only the later arrival starts
                                    // the seek.
                                    applyPendingSeek();
                                    waitWhileStatus(videoTask, videoTaskStatus, TASK_STATUS_UPDATE_DONE);
                                }
                                break;
                            case TASK_STATUS_RETRY:
                                // Retry: rebuild with reuse requested; createVideoProcessor may
                                // still turn reuse off for large frames or low device levels.
                                softProcessor.release();
                                createVideoProcessor(true);
                                videoTaskStatus = TASK_STATUS_UPDATE_DONE;
                                break;
                        }
                    } catch (Throwable e) {
                        // Throwable is caught per pass, so one failed frame does not end the
                        // thread by itself; what follows depends on whether the current processor
                        // was built with reuse.
                        UnifyCodeLog.e("TemplateVideoPreviewView", "video preview error : " + ExceptionUtil.getStackTraceString(e));
                        // previewMonitor.softDecode is set by createVideoProcessor when it builds
                        // with reuse, so a failure here goes straight to STATUS_ERROR without
                        // another retry.
                        if (previewMonitor.softDecode) {
                            previewMonitor.softErrorCode = -30000;
                            previewMonitor.errorMessage = ExceptionUtil.getStackTraceString(e);
                            if (e instanceof TemplateProcessException) {
                                previewMonitor.softErrorCode = ((TemplateProcessException) e).getErrorCode();
                            }

                            errorCode = MSG_ERROR;
                            synchronized (statusLock) {
                                playStatus = STATUS_ERROR;
                                statusLock.notify();
                            }
                        } else {
                            previewMonitor.sceneCount = -30000;
                            previewMonitor.errorMessage = ExceptionUtil.getStackTraceString(e);

                            errorCode = MSG_ERROR;
                            // Error code -20001 selects MSG_MATERIAL_LOST, shown by PreviewHandler
                            // as the lost-material message; other codes keep MSG_ERROR.
                            if (e instanceof TemplateProcessException) {
                                previewMonitor.sceneCount = ((TemplateProcessException) e).getErrorCode();
                                if (((TemplateProcessException) e).getErrorCode() == -20001) {
                                    errorCode = MSG_MATERIAL_LOST;
                                }
                            }


                            // A retry is attempted only when
                            // PeacockHornConfig.previewUseSoftDecode is on and the recorded code
                            // is neither -20045 nor -20001; otherwise the failure is final.
                            if (PeacockHornConfig.previewUseSoftDecode
                                    && previewMonitor.sceneCount != -20045
                                    && previewMonitor.sceneCount != -20001) {
                                synchronized (statusLock) {
                                    playStatus = STATUS_RETRY;
                                    statusLock.notify();
                                }

                                previewMonitor.softErrorCode = 201;

                                // Wait for the coordinator to set TASK_STATUS_RETRY and wake this
                                // thread. The check runs under the videoTask monitor, and the
                                // coordinator sets the status before it takes that monitor to
                                // notify, so the wakeup cannot be missed.
                                synchronized (videoTask) {
                                    try {
                                        if (videoTaskStatus != TASK_STATUS_RETRY) {
                                            videoTask.wait();
                                        }
                                    } catch (InterruptedException ie) {
                                        ie.printStackTrace();
                                    }
                                }

                            } else {
                                synchronized (statusLock) {
                                    playStatus = STATUS_ERROR;
                                    statusLock.notify();
                                }
                            }
                        }
                    }
                }

                // Runs on this thread because the GL objects were made current here.
                releaseVideo();
            }
        };


        // Audio worker. Opens the AudioTrack, then loops on audioTaskStatus writing decoded PCM,
        // held back whenever its position passes videoTimeUs. Unlike the video worker, its try
        // block wraps the whole loop, so any exception ends the thread after reporting
        // STATUS_ERROR.
        audioTask = new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

                try {
                    // Uses the audioFormat prepared by prepareDecoders and starts decoding at
                    // startTimeUs.
                    if (!audioRunning) {
                        createAudioTrack();
                        audioProcessor.seekTo(startTimeUs);
                        audioRunning = true;
                    }
                    while (previewReady) {
                        switch (audioTaskStatus) {
                            case TASK_STATUS_RUNNING:
                                // The track is started lazily on the first running pass after a
                                // pause or seek, so a seek's primed frame stays queued until
                                // playback resumes.
                                if (!audioWritable) {
                                    audioTrack.play();
                                    audioWritable = true;
                                }

                                writeAudioFrame();

                                // Once the decode position passes the end time the worker moves to
                                // TASK_STATUS_FINISH to meet the video worker.
                                if (audioProcessor.getCurrentTime() > playEndTime) {
                                    audioTaskStatus = TASK_STATUS_FINISH;
                                }

                                // Holds audio back while it is ahead of the video clock, polling
                                // in 10 ms steps and leaving early if the status changes. Example:
                                // audio at 1,040,000 µs and videoTimeUs at 1,000,000, the worker
                                // keeps waiting until video reaches 1,040,000 before writing
                                // again.
                                while (audioProcessor.getCurrentTime() > videoTimeUs && audioTaskStatus == TASK_STATUS_RUNNING) {
                                    synchronized (audioLock) {
                                        try {
                                            audioLock.wait(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            case TASK_STATUS_PAUSE:
                                // Pausing keeps the track's queued data, so playback resumes where
                                // it stopped.
                                audioTrack.pause();
                                audioWritable = false;
                                waitWhileStatus(audioTask, audioTaskStatus, TASK_STATUS_PAUSE);
                                break;
                            case TASK_STATUS_FINISH:
                                synchronized (audioTask) {
                                    onPlaybackEnded();
                                    waitWhileStatus(audioTask, audioTaskStatus, TASK_STATUS_FINISH);
                                }
                                break;
                            case TASK_STATUS_SEEKING:
                                // Flush drops audio queued before the seek; the single frame
                                // written next is the first one heard once the track plays again.
                                audioProcessor.seekTo(seekTimeUs);
                                audioTrack.pause();
                                audioTrack.flush();
                                audioWritable = false;

                                writeAudioFrame();
                                audioTaskStatus = TASK_STATUS_SEEK_DONE;
                                break;
                            case TASK_STATUS_SEEK_DONE:
                                synchronized (audioTask) {
                                    reportProgress();
                                    waitWhileStatus(audioTask, audioTaskStatus, TASK_STATUS_SEEK_DONE);
                                }
                                break;
                            case TASK_STATUS_UPDATE:
                                // Rebuilds track and mixer from the new template; on STATUS_RETRY
                                // the coordinator sends audio here as well.
                                resetAudioTrack();
                                audioTaskStatus = TASK_STATUS_UPDATE_DONE;
                                break;
                            case TASK_STATUS_UPDATE_DONE:
                                synchronized (audioTask) {
                                    applyPendingSeek();
                                    waitWhileStatus(audioTask, audioTaskStatus, TASK_STATUS_UPDATE_DONE);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // As in the video worker, error code -20001 selects MSG_MATERIAL_LOST.
                    e.printStackTrace();
                    UnifyCodeLog.e("TemplateVideoPreviewView", "audio preview error : " + ExceptionUtil.getStackTraceString(e));

                    errorCode = MSG_ERROR;
                    previewMonitor.sceneCount = -30000;
                    previewMonitor.errorMessage = ExceptionUtil.getStackTraceString(e);

                    if (e instanceof TemplateProcessException) {
                        previewMonitor.sceneCount = ((TemplateProcessException) e).getErrorCode();
                        if (((TemplateProcessException) e).getErrorCode() == -20001) {
                            errorCode = MSG_MATERIAL_LOST;
                        }
                    }

                    synchronized (statusLock) {
                        playStatus = STATUS_ERROR;
                        statusLock.notify();
                    }
                }

                // Reached after a normal exit and after an error alike.
                releaseAudio();
            }
        };

        setSurfaceTextureListener(this);
    }

    /**
     * Runs on the coordinator thread inside startThreads, before either worker starts: builds the
     * video processor and audio mixer from templateData, resets the monitor, and sets previewReady
     * so the worker loops will run. The clock is anchored so the first frame at startTimeUs is due
     * immediately.
     */
    public final void prepareDecoders() {
        videoWidth = templateData.getWidth();
        videoHeight = templateData.getHeight();

        createVideoProcessor(false);

        audioFormat = TemplateUtils.getAudioConfig(templateData, 3);
        audioProcessor = new AudioMixProcessor(templateData.getAudioSegments(),
                templateData.getAudioOverlaySegments());
        audioProcessor.setConfig(audioFormat);

        previewMonitor.reset();
        previewMonitor.fillFromTemplate(templateData, getContext());

        previewReady = true;
        videoTimeUs = startTimeUs;
        frameBaseTime = System.nanoTime() / 1000 - videoTimeUs;
        firstFrame = true;
    }

    /**
     * 暂停视频，记录当前位置，下次从暂停的位置开始
     */
    public void pauseVideo() {
        VideoLogger.info(LOG_TAG, "pauseVideo : mStatus = " + playStatus);
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "pauseVideo : mStatus = " + playStatus);
        // The unlocked check is a fast exit; the state is read again under statusLock. While
        // seeking, the seek is turned into a SEEK_TYPE_SECOND seek so reportProgress ends it in
        // STATUS_PAUSE.
        if (playStatus != STATUS_PLAYING && playStatus != STATUS_SEEKING) {
            return;
        }

        synchronized (statusLock) {
            if (playStatus == STATUS_PLAYING) {
                playStatus = STATUS_PAUSE;
            } else if (playStatus == STATUS_SEEKING) {
                seekType = SEEK_TYPE_SECOND;
            }
            statusLock.notify();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        VideoLogger.info(LOG_TAG, "playVideo : mStatus = " + playStatus);
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "playVideo : mStatus = " + playStatus);
        // Does nothing without data or after an error.
        if (templateData == null || playStatus == STATUS_ERROR) {
            return;
        }

        // Before the decoders exist the request becomes STATUS_WAITING; the coordinator then waits
        // for the surface and calls startThreads.
        if (!previewReady) {
            synchronized (statusLock) {
                playStatus = STATUS_WAITING;
                statusLock.notify();
            }
            return;
        }

        // Transitions: PAUSE plays, READY waits for the threads, SEEKING becomes a playing seek,
        // END restarts; any other state is left alone.
        if (playStatus != STATUS_PAUSE && playStatus != STATUS_READY
                && playStatus != STATUS_SEEKING && playStatus != STATUS_END) {
            return;
        }

        synchronized (statusLock) {
            if (playStatus == STATUS_PAUSE) {
                playStatus = STATUS_PLAYING;
            } else if (playStatus == STATUS_READY) {
                playStatus = STATUS_WAITING;
            } else if (playStatus == STATUS_SEEKING) {
                seekType = SEEK_TYPE_FRAME;
            } else if (playStatus == STATUS_END) {
                playStatus = STATUS_RESTART;
            }
            statusLock.notify();
        }
    }

    /**
     * 设置播放开始位置并开始播放
     *
     * @param second 开始时间，单位毫秒
     */
    public void seekToSecond(int second) {
        // The argument is in milliseconds. It only moves startTimeUs, aligned to frameRate, and
        // calls playVideo, so it sets the position of the first start or a later restart rather
        // than seeking the running preview.
        startTimeUs = TimeUtils.alignToFrame(second * 1000L, frameRate);
        playVideo();
    }

    /**
     * 设置播放区间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void setPlayRange(int startTime, int endTime) {
        // Times are in milliseconds; playEndTime is stored in microseconds, e.g. endTime 5000
        // gives 5,000,000. Before playback starts the range becomes the start position; afterwards
        // a forced seek to startTime is issued.
        if (playStatus == STATUS_READY) {
            seekToSecond(startTime);
            playEndTime = endTime * 1000L;
        } else {
            playEndTime = endTime * 1000L;
            startTimeUs = TimeUtils.alignToFrame(startTime * 1000L, frameRate);

            seekTo(startTime);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // On reattachment the stored SurfaceTexture is put back on the view, so the existing
        // Surface and the GL surface built on it stay valid. This works because
        // onSurfaceTextureDestroyed returns false and the texture is kept alive.
        if (surface != null && surfaceTexture != null) {
            setSurfaceTexture(surfaceTexture);
            return;
        }

        surfaceTexture = texture;
        surface = new Surface(texture);
        VideoLogger.info(LOG_TAG, "onSurfaceTextureAvailable mStatus = STATUS_START");
        // Wakes a coordinator that waits in STATUS_WAITING for the surface.
        synchronized (statusLock) {
            if (playStatus == STATUS_WAITING) {
                statusLock.notify();
            }
        }

        // Computes the drawn size once, if not yet known, and relayouts so onMeasure can use it
        // when adjustVideoSize is on. Any exception from the size math is reported to the listener
        // as MSG_MATERIAL_LOST.
        if (templateData != null && (playWidth <= 0 || playHeight <= 0)) {
            if (videoHeight == 0 || videoWidth == 0) {
                videoWidth = templateData.getWidth();
                videoHeight = templateData.getHeight();
            }
            try {
                adjustViewport();
                requestLayout();
            } catch (Exception e) {
                CodeLogDelegate.getInstance().logError(TemplateVideoPreviewView.class,
                        "adjustSize failed , error is " + ExceptionUtil.getStackTraceString(e));
                previewHandler.sendEmptyMessage(MSG_MATERIAL_LOST);
            }
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture; releaseVideo
        // releases it instead.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public int getCurrentPosition() {
        // Milliseconds of the next frame to render, e.g. 2,500,000 µs gives 2500.
        return (int) videoTimeUs / 1000;
    }

    public boolean isPlaying() {
        // Seeks and restarts that will end in playback count as playing.
        return (playStatus == STATUS_PLAYING)
                || (seekType == SEEK_TYPE_FRAME && (playStatus == STATUS_SEEKING || playStatus == STATUS_RESTART));
    }

    /**
     * seek到指定毫秒的画面
     *
     * @param millisecond 毫秒
     */
    public void seekTo(long millisecond) {
        seekTo(millisecond, SEEK_TYPE_FRAME);
    }

    /**
     * 立即返回，调用者需要判断是否是seek后的画面
     */
    public void seekTo(long millisecond, int type) {
        seekTo(millisecond, type, SEEK_MODE_DEFAULT);
    }

    public void seekTo(long millisecond, int type, int mode) {
        // The shorter overloads all force the seek, so a seek requested mid-seek is queued rather
        // than dropped.
        seekTo(millisecond, type, mode, true);
    }

    public void setAdjustVideoSize(boolean adjust) {
        adjustVideoSize = adjust;
    }

    /**
     * 设置循环播放，在展开完所有的slide后是否还继续播放如果开启了循环播放会重新seek到startTime
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getPlayWidth() {
        return playWidth;
    }

    public int getPlayHeight() {
        return playHeight;
    }

    /**
     * 按 30 帧推进到下一帧的时间
     */
    public final void alignFrameTime() {
        // Advances by one frame at a fixed 30 fps through TimeUtils.nextFrameTime, independent of
        // the frameRate field.
        videoTimeUs = TimeUtils.nextFrameTime(videoTimeUs, 30);
    }

    public void seekToSegment(int index) {
        seekToSegment(index, SEEK_TYPE_FRAME);
    }

    public void seekToSegment(int index, int type) {
        // Clamps the index into the segment list, e.g. -2 gives 0, and 9 with four segments gives
        // 3.
        final int segmentIndex = Math.min(Math.max(0, index), templateData.getVideoSegments().size() - 1);
        ClipTrackSegment videoSegment = templateData.getVideoSegments().get(segmentIndex);
        if (videoSegment == null) {
            return;
        }
        // The segment start is passed to seekTo as milliseconds.
        seekTo(videoSegment.getStart(), type);
    }

    public void seekToSegmentEnd(int index, int type) {
        final int segmentIndex = Math.min(Math.max(0, index), templateData.getVideoSegments().size() - 1);
        ClipTrackSegment videoSegment = templateData.getVideoSegments().get(segmentIndex);
        if (videoSegment == null) {
            return;
        }
        // Target: the segment's start and end values summed, converted to microseconds, moved to a
        // frame boundary by TimeUtils.lastFrameTime at frameRate, and converted back to
        // milliseconds.
        seekTo(TimeUtils.lastFrameTime((videoSegment.getStart() + videoSegment.getEnd()) * 1000L, frameRate)
                / 1000L, type);
    }

    public void seekTo(long time, int type, SeekCompletionCallback callback) {
        // The callback stays set for later seeks until replaced.
        seekCallback = callback;
        seekTo(time, type);
    }

    /**
     * Called on the video thread with the composed texture: waits until the frame is due, picks
     * the viewport for the view, draws through the filter chain and presents the frame.
     */
    public final void runVideoPipeline(int textureId) {
        if (VideoLogger.isEnabled()) {
            VideoLogger.info(LOG_TAG, "runVideoPipe : handleTexture = " + videoTimeUs + " ："
                    + "await" + (videoTimeUs - (System.nanoTime() / 1000 - frameBaseTime)));
        }
        frameBaseTime = waitForFrameTime(videoLock, frameBaseTime, videoTimeUs);
        adjustViewport();
        applyTextureFilter(textureId);

        // EGL presentation time is in nanoseconds, hence microseconds times 1000.
        videoEncoder.setPresentationTime(videoTimeUs * 1000);
        videoEncoder.swapBuffers();

        // Progress in milliseconds reaches the listener through the handler.
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS;
        msg.obj = (int) videoTimeUs / 1000;
        previewHandler.sendMessage(msg);
    }

    /**
     * Runs on the audio thread during an update or retry: rereads the audio config from the new
     * templateData, replaces the AudioTrack with one of minimum buffer size, and replaces the
     * mixer with one built from the new audio segments.
     */
    public final void resetAudioTrack() {
        audioFormat = TemplateUtils.getAudioConfig(templateData, 3);
        int bufferSize = AudioTrack.getMinBufferSize(audioFormat.sampleRate, audioFormat.channelCount ==
                2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat
                .bitWidth == 16 ?
                AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);

        // The old track is flushed, stopped and released before its replacement is created.
        audioTrack.flush();
        audioTrack.stop();
        audioTrack.release();
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormat.sampleRate,
                audioFormat.channelCount == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO :
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                audioFormat.bitWidth == 16 ? AudioFormat.ENCODING_PCM_16BIT :
                        AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STREAM);

        audioProcessor.release();
        audioProcessor = new AudioMixProcessor(templateData.getAudioSegments(),
                templateData.getAudioOverlaySegments());
        audioProcessor.setConfig(audioFormat);
    }

    /**
     * Builds a streaming music-stream AudioTrack of minimum buffer size from audioFormat, falling
     * back to a default AudioConfigInfo when none is prepared; a channelCount of 2 gives stereo
     * and a bitWidth of 16 gives 16-bit PCM, anything else mono and 8-bit.
     */
    public final void createAudioTrack() {
        if (audioFormat == null) {
            audioFormat = new AudioConfigInfo();
        }
        int bufferSize = AudioTrack.getMinBufferSize(audioFormat.sampleRate,
                audioFormat.channelCount == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO :
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                audioFormat.bitWidth == 16 ? AudioFormat.ENCODING_PCM_16BIT :
                        AudioFormat.ENCODING_PCM_8BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormat.sampleRate,
                audioFormat.channelCount == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO :
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                audioFormat.bitWidth == 16 ? AudioFormat.ENCODING_PCM_16BIT :
                        AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * Blocks the coordinator until statusLock is notified, but only if playStatus still has the
     * given value when checked under the lock, so a status change made just before this call is
     * not slept through. An interrupt is printed and ends the wait.
     */
    public final void waitForStatus(int status) {
        synchronized (statusLock) {
            try {
                if (playStatus == status) {
                    statusLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parks a worker on its own monitor. currentStatus is the value the caller read when calling,
     * so a change made before the call returns at once; the wait also returns at once after
     * previewReady has been cleared.
     */
    public final void waitWhileStatus(Object lock, int currentStatus, int target) {
        synchronized (lock) {
            if (!previewReady) {
                return;
            }

            if (currentStatus == target) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seek 到指定毫秒的画面渲染出来回调
     *
     * @param millisecond 毫秒
     * @param type        seek 的方式, {@link #SEEK_TYPE_FRAME} or {@link #SEEK_TYPE_SECOND}
     * @param mode        seek 的模式, {@link #SEEK_MODE_DEFAULT} or {@link #SEEK_MODE_PRECISE}
     * @param force       指定如果seeking状态时不进行seek操作
     */
    public void seekTo(long millisecond, int type, int mode, boolean force) {
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "seekTo : mStatus = " + playStatus + " : millisecond = "
                        + millisecond + " : seekType = " + mode);
        // A non-forced seek is dropped while another seek runs.
        if (!force && playStatus == STATUS_SEEKING) {
            return;
        }

        // seekMode is stored before the error check, so it also applies to later seeks.
        seekMode = mode;

        if (playStatus == STATUS_ERROR) {
            return;
        }
        synchronized (statusLock) {
            seekType = type;
            // While a seek or update runs, only the newest target is kept: three quick seeks
            // during one seek leave just the last in pendingSeekUs, which reportProgress or
            // applyPendingSeek picks up.
            if (playStatus == STATUS_SEEKING || playStatus == STATUS_UPDATE) {
                pendingSeekUs = TimeUtils.alignToFrame(millisecond * 1000L, frameRate);
            } else {
                // Otherwise the seek starts now; the coordinator hands it to both workers.
                seekTimeUs = TimeUtils.alignToFrame(millisecond * 1000L, frameRate);
                playStatus = STATUS_SEEKING;
                statusLock.notify();
            }
        }
    }

    public final void writeAudioFrame() {
        // A null frame writes nothing.
        AudioFrame frame = audioProcessor.readFrame();
        if (frame != null) {
            writeAudioSamples(frame);
        }
    }

    /**
     * Scales 16-bit samples by volume and writes them to the AudioTrack; when muted the frame is
     * discarded without writing.
     */
    public final void writeAudioSamples(AudioFrame frame) {
        if (muted) {
            frame.buffer.clear();
            return;
        }

        // limit() counts shorts here, since the buffer is read into a short array.
        int playLength = frame.buffer.limit();
        short[] samples = new short[playLength];
        frame.buffer.position(0);
        frame.buffer.get(samples, 0, playLength);
        frame.buffer.clear();

        // The compound assignment narrows the float product back to short by truncation, e.g. 1001
        // at volume 0.5 becomes 500.
        for (int i = 0; i < samples.length; i++) {
            samples[i] *= volume;
        }

        // This AudioTrack write overload blocks until the samples are queued, so a full track also
        // paces this thread.
        audioTrack.write(samples, 0, playLength);
    }

    public final void renderVideoFrame() {
        // Composition-sized viewport for the processor's rendering; runVideoPipeline switches to
        // the view-sized one.
        GLES20.glViewport(0, 0, videoWidth, videoHeight);

        // Positions the processor at videoTimeUs, renders into a texture, shows it, then steps to
        // the next frame.
        softProcessor.seekTo(videoTimeUs);
        int textureId = softProcessor.renderFrame();
        runVideoPipeline(textureId);

        alignFrameTime();
    }

    /**
     * Called by the coordinator on STATUS_RELEASE.
     */
    public final void releasePreview() {
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "releasePreview : mStatus = " + playStatus);
        previewReady = false;
        dataReady = false;

        wakeWorkerThreads();
    }

    /**
     * Runs on the video thread after its loop ends; the processor, renderer and encoder releases
     * share one try block, so an exception skips the remaining steps in it and is only printed.
     */
    public final void releaseVideo() {
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "releaseVideo");
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        try {
            videoRunning = false;

            softProcessor.release();

            if (glRenderer != null) {
                glRenderer.release();
                glRenderer = null;
            }

            videoEncoder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the audio thread after its loop ends.
     */
    public final void releaseAudio() {
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "releaseAudio");
        try {
            audioRunning = false;

            audioTrack.stop();
            audioTrack.release();

            audioProcessor.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the view, like reportProgress and onPlaybackEnded, so the two workers'
     * checks do not interleave and only the second to reach TASK_STATUS_UPDATE_DONE starts the
     * seek: to a queued target if one exists, otherwise to startTimeUs.
     */
    public final synchronized void applyPendingSeek() {
        if (videoTaskStatus == TASK_STATUS_UPDATE_DONE &&
                audioTaskStatus == TASK_STATUS_UPDATE_DONE) {

            synchronized (statusLock) {
                if (pendingSeekUs != -1) {
                    seekTimeUs = pendingSeekUs;
                    pendingSeekUs = -1;
                } else {
                    seekTimeUs = startTimeUs;
                }
                playStatus = STATUS_SEEKING;
                statusLock.notify();
            }

        }
    }

    /**
     * Creates the renderer at the current composition size if needed and adds the filter to it.
     */
    public void addEffectRender(GPUImageFilter filter) {
        if (glRenderer == null) {
            glRenderer = new FilterRenderer2(videoWidth, videoHeight, true);
        }

        glRenderer.addFilter(filter);
    }

    /**
     * 删除滤镜效果
     */
    public void removeEffect(GPUImageFilter filter) {
        // Creating a renderer here as well lets a removal work before the first frame.
        if (glRenderer == null) {
            glRenderer = new FilterRenderer2(videoWidth, videoHeight, true);
        }

        glRenderer.removeFilter(filter);
    }

    public void resumeVideo() {

        VideoLogger.info(LOG_TAG, "resumeVideo : mStatus = " + playStatus);
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "resumeVideo : mStatus = " + playStatus);
        // Only a paused preview resumes; other states are ignored.
        if (playStatus != STATUS_PAUSE) {
            return;
        }

        synchronized (statusLock) {
            if (playStatus == STATUS_PAUSE) {
                playStatus = STATUS_PLAYING;
            }
            statusLock.notify();
        }
    }

    public void restartVideo() {
        CodeLogDelegate.getInstance()
                .logInfo(TemplateVideoPreviewView.class, "restartVideo : mStatus = " + playStatus);
        if (templateData == null || playStatus == STATUS_ERROR) {
            return;
        }

        // Recomputes start and end from the template the way setData does, replacing any range set
        // earlier.
        startTimeUs = templateData.getFrameRate() * 1000L;
        playEndTime = startTimeUs + templateData.getDuration() * 1000L;

        synchronized (statusLock) {
            // Mid-seek or mid-update the restart is queued as a playing seek to startTimeUs;
            // otherwise the coordinator restarts now.
            if (playStatus == STATUS_SEEKING || playStatus == STATUS_UPDATE) {
                seekType = SEEK_TYPE_FRAME;
                seekMode = SEEK_MODE_DEFAULT;
                pendingSeekUs = startTimeUs;
            } else {
                playStatus = STATUS_RESTART;
                statusLock.notify();
            }
        }

    }

    public void stopVideo() {
        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "stopVideo : mStatus = " + playStatus);
        // Ignored unless setData succeeded and the preview has not been released; the coordinator
        // performs the release on STATUS_RELEASE.
        if (templateData == null || !dataReady) {
            return;
        }

        synchronized (statusLock) {
            playStatus = STATUS_RELEASE;
            statusLock.notify();
        }
    }

    public void setVolume(float volume) {
        // Read per sample by the audio thread, so a change applies from the next frame.
        this.volume = volume;
    }

    /**
     * 动态设置配乐音量大小
     */
    public void setAudioAttachTrackVolume(float volume) {
        // Ignored before prepareDecoders has created the mixer.
        if (audioProcessor != null) {
            audioProcessor.setMusicVolume(volume);
        }
    }

    /**
     * 动态设置原声音量大小
     */
    public void setAudioTrackVolume(float volume) {
        if (audioProcessor != null) {
            audioProcessor.setAudioVolume(volume);
        }
    }

    /**
     * Each worker waits on its own Runnable, so one notify per monitor wakes whichever worker is
     * parked; a worker that is not waiting rereads its status on its next pass.
     */
    public final void wakeWorkerThreads() {
        synchronized (audioTask) {
            audioTask.notify();
        }

        synchronized (videoTask) {
            videoTask.notify();
        }
    }

    /**
     * Called by each worker on reaching TASK_STATUS_FINISH; synchronized on the view so only the
     * second arrival sees both finished, sets STATUS_END and posts MSG_PLAY_START. The
     * coordinator's end branch then loops or stops.
     */
    public final synchronized void onPlaybackEnded() {
        if (videoTaskStatus == TASK_STATUS_FINISH
                && audioTaskStatus == TASK_STATUS_FINISH) {
            synchronized (statusLock) {
                playStatus = STATUS_END;
                previewHandler.sendEmptyMessage(MSG_PLAY_START);
                statusLock.notify();
            }
        }
    }

    /**
     * Runs on the handler thread; frameIndex receives the millisecond value posted by
     * runVideoPipeline, paired with the processor's current segment index.
     */
    public final void notifyStatusChanged(int frameIndex) {
        if (statusListener != null) {
            statusListener.onFrameRendered(frameIndex, softProcessor.getCurrentSegmentIndex());
        }
    }

    public final void notifyPlayStart() {
        if (statusListener != null) {
            statusListener.onStart();
        }
    }

    /**
     * The callback's return value is not used.
     */
    public final void notifySeekComplete(int millisecond) {
        if (seekCallback != null) {
            seekCallback.onSeekProgress(millisecond);
        }

    }

    public final void notifyError(String message) {
        if (statusListener != null) {
            statusListener.onError(message);
        }
    }

    /**
     * 音视频线程都完成 seek 后更新播放状态
     */
    public final synchronized void reportProgress() {
        // Only the second worker to reach TASK_STATUS_SEEK_DONE gets past this check; the method
        // is synchronized on the view so the two checks cannot interleave.
        if (videoTaskStatus == TASK_STATUS_SEEK_DONE &&
                audioTaskStatus == TASK_STATUS_SEEK_DONE) {
            synchronized (statusLock) {
                // Seek timing goes to the monitor as load time after a restart and as seek time
                // otherwise.
                if (pauseStartTime != -1) {
                    if (paused) {
                        previewMonitor.addLoadTime(System.currentTimeMillis() - pauseStartTime);
                    } else {
                        previewMonitor.addSeekTime(System.currentTimeMillis() - pauseStartTime);
                    }
                    paused = false;
                }

                // Listeners get the completed target in milliseconds.
                Message msg = new Message();
                msg.what = MSG_SEEK_COMPLETE;
                msg.obj = (int) seekTimeUs / 1000;
                previewHandler.sendMessage(msg);

                // A deferred data update wins over everything else; a queued seek stays in
                // pendingSeekUs for applyPendingSeek after the update.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    playStatus = STATUS_UPDATE;
                    statusLock.notify();
                    return;
                }

                // Example: seekType SECOND with pendingSeekUs set gives SEEKING to the queued
                // target; when that seek completes with no newer target, the status becomes PAUSE.
                if (seekType == SEEK_TYPE_SECOND) {
                    playStatus = STATUS_PAUSE;
                } else {
                    playStatus = STATUS_PLAYING;
                }

                if (pendingSeekUs != -1) {
                    seekTimeUs = pendingSeekUs;
                    pendingSeekUs = -1;
                    playStatus = STATUS_SEEKING;
                }

                statusLock.notify();
            }
        }
    }

    /**
     * Paces the video thread against the wall clock and returns the base to keep. await is how far
     * the frame is from being due. Example: base 10,000,000, now 10,990,000 and frame 1,000,000
     * give await 10,000, a 10 ms wait. At now 11,050,000, await would be -50,000: the base moves
     * to 10,050,000 so the late frame counts as due now, and 50 ms is recorded as first-frame time
     * or, while playing, as a late frame. A base of zero or less starts the clock now.
     */
    public final long waitForFrameTime(Object lock, long baseTime, long videoFrameTime) {
        if (baseTime > 0) {
            long await = videoFrameTime - (System.nanoTime() / 1000 - baseTime);
            if (await > 0) {//还没到该帧的显示时间，等待
                if (firstFrame) {
                    previewMonitor.firstFrameTime = 0;
                    firstFrame = false;
                }

                synchronized (lock) {
                    try {
                        // wait(ms, nanos) splits the microseconds: await / 1000 milliseconds plus
                        // the remainder times 1000 nanoseconds. Nothing in this class notifies
                        // videoLock, so this acts as a timed sleep.
                        lock.wait(await / 1000, (int) (await % 1000 * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {//已晚于该帧的显示时间，重新调整基准时间
                baseTime = System.nanoTime() / 1000 - videoFrameTime;
                if (firstFrame) {
                    previewMonitor.firstFrameTime = Math.abs(await / 1000);
                    firstFrame = false;
                } else if (playStatus == STATUS_PLAYING) {
                    previewMonitor.addVideoFrame(Math.abs(await / 1000));
                }
            }
        } else {
            baseTime = System.nanoTime() / 1000;
        }

        return baseTime;
    }

    /**
     * Compares aspect ratios by cross-multiplying: videoWidth * viewHeight > videoHeight *
     * viewWidth means the video is wider than the view. ADAPTIVE fits the whole frame, DEFAULT
     * fills the view and crops the overflow. Example: 1920x1080 video in a 1080x1920 view gives
     * 3,686,400 > 1,166,400, so ADAPTIVE draws 1080x607 with a 656-pixel vertical offset, while
     * DEFAULT fits the height.
     */
    public final void adjustViewport() {
        switch (scaleType) {
            case SCALE_TYPE_ADAPTIVE:
                int adaptiveProduct = videoWidth * getMeasuredHeight();
                int adaptiveViewProduct = videoHeight * getMeasuredWidth();
                if (adaptiveProduct > adaptiveViewProduct) {
                    setViewportCenterVertical();
                } else {
                    setViewportFitHeight();
                }
                break;
            case SCALE_TYPE_FIT_HEIGHT:
                setViewportFitHeight();
                break;
            case SCALE_TYPE_FIT_WIDTH:
                setViewportFitWidth();
                break;
            case SCALE_TYPE_DEFAULT:
                int defaultProduct = videoWidth * getMeasuredHeight();
                int defaultViewProduct = videoHeight * getMeasuredWidth();
                if (defaultProduct > defaultViewProduct) {
                    setViewportFitHeight();
                } else {
                    setViewportCenterVertical();
                }
                break;
            default:
                setViewportCenterVertical();
                break;
        }
    }

    /**
     * The renderer is created lazily at composition size, here on the video thread during the
     * first frame if no filter was added earlier.
     */
    public final void applyTextureFilter(int textureId) {
        if (glRenderer == null) {
            glRenderer = new FilterRenderer2(videoWidth, videoHeight, true);
        }
        glRenderer.drawFrame(textureId);
    }

    /**
     * Full view width, height from the video aspect ratio, anchored at the bottom edge in GL
     * coordinates, e.g. a 1080-wide view with 1920x1080 video gives 1080x607 at y 0.
     */
    public final void setViewportFitWidth() {
        int appliedWidth = getMeasuredWidth();
        int appliedHeight = getMeasuredWidth() * videoHeight / videoWidth;
        playWidth = appliedWidth;
        playHeight = appliedHeight;
        GLES20.glViewport(0, 0, appliedWidth, appliedHeight);
    }

    /**
     * Like setViewportFitWidth, but the leftover height is split evenly above and below.
     */
    public final void setViewportCenterVertical() {
        int appliedWidth = getMeasuredWidth();
        int appliedHeight = getMeasuredWidth() * videoHeight / videoWidth;
        playWidth = appliedWidth;
        playHeight = appliedHeight;
        GLES20.glViewport(0, (getMeasuredHeight() - appliedHeight) / 2, appliedWidth, appliedHeight);
    }

    /**
     * Full view height from getHeight with the width taken from the aspect ratio, centered
     * horizontally; when the video is relatively wider, the sides extend past the view and are cut
     * off.
     */
    public final void setViewportFitHeight() {
        int appliedWidth = getHeight() * videoWidth / videoHeight;
        int appliedHeight = getHeight();
        playWidth = appliedWidth;
        playHeight = appliedHeight;
        GLES20.glViewport((getMeasuredWidth() - appliedWidth) / 2, 0, appliedWidth, appliedHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With adjustVideoSize on and a drawn size known, the view shrinks to the picture;
        // otherwise normal measuring applies.
        if (adjustVideoSize && playHeight != 0 && playWidth != 0) {
            setMeasuredDimension(playWidth, playHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置幻灯片的配置信息
     *
     * @param data TemplateProject
     */
    public void setData(TemplateProject data, String projectRoot) {
        // Null data is ignored.
        if (data == null) {
            return;
        }

        CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                "setData : " + data.toString());
        // templateData is assigned before the file check, so it stays set even when the check
        // fails and the coordinator is not started.
        this.templateData = data;

        TemplateConfig.init(getContext());
        // A failed file check is reported as MSG_STORAGE_PERMISSION and leaves dataReady false.
        if (!FileCheck.checkFiles(getContext(), data, projectRoot)) {
            previewHandler.sendEmptyMessage(MSG_STORAGE_PERMISSION);
            return;
        }
        TemplateConfig.setProjectPath(projectRoot);

        videoWidth = this.templateData.getWidth();
        videoHeight = this.templateData.getHeight();

        dataReady = true;

        // startTimeUs comes from templateData.getFrameRate() * 1000 and the end lies getDuration()
        // * 1000 microseconds after it; restartVideo and resetPlaybackTimes use the same formula.
        startTimeUs = this.templateData.getFrameRate() * 1000L;
        playEndTime = startTimeUs + this.templateData.getDuration() * 1000L;

        // Starts the coordinator thread; each successful call starts another one.
        Jarvis.newThread("templater_preview", previewTask).start();
    }

    public void updateData(TemplateProject data, String globalProjectPath) {
        // Ignored after an error or release.
        if (data == null || playStatus == STATUS_ERROR || playStatus == STATUS_RELEASE) {
            return;
        }

        if (templateData == null) {
            setData(data, globalProjectPath);
        } else {
            // Only the file check and project path are redone; the coordinator thread started by
            // setData carries out the switch.
            if (!FileCheck.checkFiles(getContext(), data, globalProjectPath)) {
                previewHandler.sendEmptyMessage(MSG_STORAGE_PERMISSION);
                return;
            }
            TemplateConfig.setProjectPath(globalProjectPath);

            templateData = data;
            synchronized (statusLock) {
                // Mid-seek the update is deferred to reportProgress; otherwise the coordinator
                // starts it now.
                if (playStatus == STATUS_SEEKING) {
                    pendingUpdate = true;
                } else {
                    playStatus = STATUS_UPDATE;
                }
                statusLock.notify();
            }
        }
    }

    public final void startThreads() {
        // Runs on the coordinator thread. The status is set first so the next coordinator pass
        // runs the playing branch; decoders are prepared before the workers start, so previewReady
        // is already true and the processors exist when the loops begin.
        playStatus = STATUS_PLAYING;
        prepareDecoders();
        audioTaskStatus = TASK_STATUS_RUNNING;
        videoTaskStatus = TASK_STATUS_RUNNING;

        Jarvis.newThread("preivew_thread : audio", audioTask).start();

        Jarvis.newThread("preivew_thread : video", videoTask).start();
    }

    public final void createVideoProcessor(boolean reuse) {
        // A reuse request is withdrawn when the smaller frame side exceeds
        // PeacockHornConfig.previewUseSoftDecodeSize, or when the device level is nonzero and
        // below previewUseSoftDecodeLevel, with the reason code kept in softErrorCode. Example: a
        // 1080x1920 project against a limit of 720 gives min 1080 > 720, so reuse is turned off.
        if (reuse) {
            if (Math.min(videoWidth, videoHeight) > PeacockHornConfig.previewUseSoftDecodeSize) {
                previewMonitor.softErrorCode = 202;
                reuse = false;
            }

            int deviceLevel = VideoUtils.getDefaultValue(getContext());
            if (deviceLevel < PeacockHornConfig.previewUseSoftDecodeLevel && deviceLevel != 0) {
                previewMonitor.softErrorCode = 203;
                reuse = false;
            }

            CodeLogDelegate.getInstance().logInfo(TemplateVideoPreviewView.class,
                    "createSoftVideoProcessor :size =" + videoWidth + " - " + videoHeight + " : deviceLevel = " + deviceLevel);
        }

        // On a debuggable app with FileCheck.debugSoftDecode set, reuse is forced on regardless of
        // the checks above.
        if (FileCheck.debugSoftDecode && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            reuse = true;
        }
        // The duration limit adds getFrameRate() to getDuration(), the same millisecond offset
        // used for startTimeUs, so it equals playEndTime in milliseconds.
        softProcessor = new VideoProcessor.Builder()
                .setSize(videoWidth, videoHeight)
                .setDurationLimit(templateData.getDuration() + templateData.getFrameRate())
                .setVideoSegments(templateData.getVideoSegments())
                .setEffectSegments(templateData.getEffectSegments())
                .setStickers(templateData.getStickerSegments())
                .setPhotoSegments(templateData.getVideoOverlaySegments())
                .setExtraSegments(templateData.getTextureEffectSegments())
                .setReuseDecoder(reuse)
                .build();

        // softDecode marks the monitor so a later video failure is treated as final.
        if (reuse) {
            previewMonitor.softDecode = true;
            previewMonitor.softErrorCode = 200;
        }
    }

    public void reportPreviewError(String tag, int errorCode, String errorMessage) {
        previewMonitor.setSourceInfo(tag, errorCode, errorMessage);
    }

    /**
     * Runs on the coordinator for STATUS_UPDATE and STATUS_RETRY: rereads sizes, audio config and
     * start and end from templateData, and anchors the clock so videoTimeUs starts at startTimeUs
     * and is due immediately.
     */
    public final void resetPlaybackTimes() {
        videoWidth = templateData.getWidth();
        videoHeight = templateData.getHeight();

        audioFormat = TemplateUtils.getAudioConfig(templateData, 3);

        startTimeUs = templateData.getFrameRate() * 1000L;
        playEndTime = startTimeUs + templateData.getDuration() * 1000L;

        videoTimeUs = startTimeUs;
        frameBaseTime = System.nanoTime() / 1000 - videoTimeUs;
    }

    public void setScaleType(int scaleType) {
        // Takes effect on the next rendered frame, since adjustViewport runs for every frame.
        this.scaleType = scaleType;
    }

    /**
     * 设置是否静音
     */
    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void setStatusListener(PreviewStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setSeekCompletionCallback(SeekCompletionCallback seekCallback) {
        this.seekCallback = seekCallback;
    }

    public void setPreviewReporter(MonitorListener previewReporter) {
        this.previewReporter = previewReporter;
    }

    /**
     * onSeekProgress receives the completed seek target in milliseconds on the handler thread.
     */
    public interface SeekCompletionCallback {
        boolean onSeekProgress(int millisecond);

        boolean isSeekCancelled();
    }

    /**
     * onFrameRendered, onStart and onError arrive through PreviewHandler; onPlayStateChanged is
     * called directly on the coordinator thread.
     */
    public interface PreviewStatusListener {
        void onFrameRendered(int frameIndex, int sceneIndex);

        void onStart();

        void onError(String message);

        void onPlayStateChanged(boolean playing);
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive; messages that arrive after it
     * is collected are dropped.
     */
    public static final class PreviewHandler extends Handler {
        public WeakReference<TemplateVideoPreviewView> viewRef;

        public PreviewHandler(TemplateVideoPreviewView view) {
            viewRef = new WeakReference<TemplateVideoPreviewView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TemplateVideoPreviewView view = viewRef.get();
            if (view == null) {
                return;
            }

            // MSG_PROGRESS and MSG_SEEK_COMPLETE carry a millisecond value in obj; the error codes
            // map to fixed user messages.
            if (msg.what == MSG_PROGRESS) {
                view.notifyStatusChanged((Integer) msg.obj);
            } else if (msg.what == MSG_ERROR) {
                view.notifyError("视频播放出错，建议重启app再查看");
            } else if (msg.what == MSG_MATERIAL_LOST) {
                view.notifyError("本地素材已丢失，请重新编辑");
            } else if (msg.what == MSG_STORAGE_PERMISSION) {
                view.notifyError("没有存储权限，请赋予权限后再查看");
            } else if (msg.what == MSG_PLAY_START) {
                view.notifyPlayStart();
            } else if (msg.what == MSG_SEEK_COMPLETE) {
                view.notifySeekComplete((Integer) msg.obj);
            }
        }
    }
}
