/*
 * Wraps an Android MediaPlayer in a GL-backed video view: it sizes the view to the video, drives
 * play, pause, seek and release, and reports progress through PlayerStatusListener. startPlayback
 * builds a player on the surface texture and calls prepareAsync, and onPrepared then either starts
 * the whole clip or seeks to the start of a range, while seekListener starts playback and a fresh
 * progress CountDownTimer after each seek. Two state fields run side by side: playerStatus follows
 * the player's lifecycle, and state only guards seekAndPlay against overlapping calls. Work that
 * must wait for preparation goes into taskQueue, which onPrepared drains and the error listener
 * clears.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLException;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.webkit.URLUtil;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.Rotation;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class VideoPlayView extends BaseVideoView {

    public static final String TAG = "DPVideoPlayView";
    public static final int DEFAULT_PROGRESS_INTERVAL = 100;
    /**
     * Receives progress, start, completion and error events; every call site checks it for null,
     * so it may stay unset.
     */
    public PlayerStatusListener playerStatusListener;
    public MediaPlayer mediaPlayer;

    /**
     * True while a playback range is active; it makes the timer clamp the end and lets onFinish
     * loop or release the player.
     */
    public boolean seekPending;
    /**
     * Set when startPlayback is called before the surface exists, so that onSurfaceReady calls
     * startPlayback again.
     */
    public boolean pendingPlay;
    public boolean mute;
    public boolean fullMode;
    public boolean squareMode;
    public boolean videoW3H4;
    public boolean videoW4H3;
    public boolean needVideoEnterAni;

    public String videoPath;
    public CountDownTimer progressTimer;
    public SeekCallback seekCallback;

    /**
     * Written by consumeSeekCallback from the callback's return value; the seek paths that start
     * playback on their own reset it to false before seeking.
     */
    public boolean seekInProgress = false; // 为 true 时 seek 完成后不自动开始播放
    public boolean dividersEnabled = true;
    private boolean restartingPlayback;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1; // setdatasource
    public static final int STATE_STARTED = 2; // 播放
    public static final int STATE_PAUSED = 3; // 暂停
    public static final int STATE_ERROR = 4; //播放器出错
    public static final int STATE_STOPPED = 5; //停止
    public static final int STATE_PREPARED = 6;
    public static final int STATE_SEEKING = 7;
    public static final int STATE_COMPLETED = 8;

    /**
     * Starts at STATE_SEEKING, which seekAndPlay reads as "no seekAndPlay pending"; STATE_PREPARED
     * marks a seek in flight.
     */
    public int state = STATE_SEEKING;

    public boolean autoLayout = true;
    public boolean looping;

    /**
     * Start of the playback range in ms, negative until updateSeekRange sets it or
     * createProgressTimer resets it to 0 for whole-clip playback.
     */
    public int seekPos = -1;
    /**
     * End of the range in ms, not the clip length; createProgressTimer caps it at the player's
     * duration or replaces it with that duration.
     */
    public int duration = -1;
    public int videoWidth = -1;
    public int videoHeight = -1;
    public int progressInterval = DEFAULT_PROGRESS_INTERVAL;
    public int lastPosition;
    public int playerStatus;

    /**
     * Position kept by onPause and restored in onPrepared when dividersEnabled is true; it is
     * reset to -1 once used.
     */
    public int savedPosition = -1;

    /**
     * Positions in ms at which the progress timer starts the enter transition when
     * needVideoEnterAni is set.
     */
    public List<Integer> dividers = new ArrayList();

    // surface 是否就绪，未就绪时延迟播放
    public boolean surfaceReady;

    /**
     * Runnables waiting for onPrepared; access is synchronized on the queue itself because the
     * error listener may clear it.
     */
    public Queue<Runnable> taskQueue = new LinkedList<Runnable>();
    /**
     * A value of -1 means no custom volume, so the player keeps its default level unless mute is
     * set.
     */
    public float volume = -1f;


    /**
     * Stored even without a player, so that startPlayback can apply it to the next player it
     * creates; setMute overrides it while muted.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Passed to seekTo(int, int) on API 26 and above; older platforms ignore it and use the plain
     * seekTo.
     */
    public int seekMode = 0;

    /**
     * 设置快进快退模式
     *
     * @param mode 取值 0~3，对应 MediaPlayer 的 seek 模式
     */
    public void setSeekMode(int mode) {
        // Values outside 0..3 are logged and dropped, so the previous mode stays in effect.
        if (mode < 0 || mode > 3) {
            CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, "", "playvideo seekmode wrong");
            return;
        } else {
            this.seekMode = mode;
        }
    }

    /**
     * 设置视频文件
     *
     * @param filePath 视频文件本地路径
     */
    public void setVideoSource(String filePath, String whiteList) {
        // Nothing changes when the path is empty or the permission check fails, so the earlier
        // source and size stay in place.
        if (!TextUtils.isEmpty(filePath) && VideoUtils.hasReadPermission(getContext(), filePath, whiteList)) {
            videoPath = filePath;
            int[] widthAndHeight = ConfigUtils.readVideoSize(getContext(), videoPath);
            videoWidth = widthAndHeight[0];
            videoHeight = widthAndHeight[1];
            // The rotation read here makes layoutVideo swap width and height for 90 and 270 degree
            // videos.
            rotation = Rotation.fromInt(ConfigUtils.readVideoRotation(getContext(), videoPath));
            layoutVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 暂停播放并释放播放器
     */
    @Override
    public void onPause() {
        super.onPause();
        // The position is read after pausing, so it matches the frame shown; with no player it is
        // 0, and onPrepared would then seek to 0.
        pausePlayback();
        savedPosition = getCurrentPosition();
        // The player is released on every pause, so the next startPlayback prepares a new one and
        // restores savedPosition.
        releasePlayer();
    }

    @Override
    public void onSurfaceReady() {
        // Size and play requests made before this point are applied here: layout first, then any
        // deferred start.
        surfaceReady = true;

        if (autoLayout) {
            layoutVideo();
        }
        if (pendingPlay) {
            startPlayback();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        super.onSurfaceChanged(gl, width, height);
        // A surface resize reuses an existing renderer and gives it the new sizes; only the first
        // call creates one.
        if (videoRenderer != null) {
            videoRenderer.reset();
            videoFilter.setVideoSize(getVideoWidth(), getVideoHeight());
            videoRenderer.setViewSize(viewWidth, viewHeight);
        } else {
            initRenderer();
        }
    }

    /**
     * 从视频播放器获取当前播放位置
     *
     * @return 视频播放器当前位置
     */
    public int getCurrentPosition() {
        // Returns the requested seek target while the player still lags behind it, so callers
        // don't see the old position. For example, with pendingSeekMsec 5000 and the player at
        // 1200 it returns 5000; once the player reports 5100 the target is cleared to -1 and the
        // real position is used.
        int currentPosition = 0;
        if (mediaPlayer != null) {
            if (pendingSeekMsec < mediaPlayer.getCurrentPosition()) {
                pendingSeekMsec = -1;
            }
            currentPosition = Math.max(pendingSeekMsec, mediaPlayer.getCurrentPosition());
        }
        return currentPosition;
    }

    /**
     * 设置播放区间并跳到区间起点，未在播放时重新开始播放
     *
     * @param start 开始播放位置
     * @param end   结束播放位置
     */
    public void seekInRange(int start, int end) {
        // Does nothing when the range is invalid or unchanged. While playing it seeks in place to
        // the new start and drops the completion listener so that the timer handles the range end;
        // otherwise it rebuilds the player, whose onPrepared seeks to seekPos.
        if (updateSeekRange(start, end)) {
            if (isPlaying()) {
                if (seekPos >= 0) {
                    seekPending = true; // 标记开始seek
                    mediaPlayer.setOnSeekCompleteListener(seekListener);
                    seekInProgress = false;
                    mediaPlayer.seekTo(seekPos);
                    mediaPlayer.setOnCompletionListener(null);
                }
            } else {
                releasePlayer();
                startPlayback();
            }
        }
    }

    /**
     * 设置 seek 模式后按区间播放，模式无效时不处理
     *
     * @param start 开始播放位置
     * @param end   结束播放位置
     * @param mode  seek 模式，取值 0~3
     */
    public void seekInRangeWithMode(int start, int end, int mode) {
        if (mode >= 0 && mode <= 3) {
            this.seekMode = mode;
            seekInRange(start, end);
            return;
        }
        CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, "", "playvideo seekmode wrong");
    }

    /**
     * 跳到指定位置播放
     *
     * @param start    跳转位置
     * @param callback 跳转生效的回调
     */
    public void seekAndPlay(int start, SeekCallback callback) {
        // state stays STATE_PREPARED until seekListener sets it back, so a second call made before
        // the seek completes is ignored.
        if (state == STATE_PREPARED) {
            return;
        }

        state = STATE_PREPARED;
        // The default label sits between the case groups, but Java matches case labels first;
        // default covers the other statuses, such as STATE_INITIALIZED, and only clears the guard.
        switch (playerStatus) {
            case STATE_IDLE:
            case STATE_STARTED:
            case STATE_PAUSED:
                seekToWithCallback(start, callback);
                // With no player, seekToWithCallback only stores the target, so the guard is
                // cleared at once because no seek-complete event will come.
                if (mediaPlayer == null) {
                    state = STATE_SEEKING;
                }
                break;
            default:
                state = STATE_SEEKING;
                break;
            // A failed or stopped player is rebuilt. The seek waits in taskQueue until onPrepared
            // runs it, and savedPosition is cleared so it won't compete with the requested start.
            case STATE_ERROR:
            case STATE_STOPPED:
                if (playerStatus == STATE_ERROR) {
                    releasePlayer();
                }
                savedPosition = -1;
                final int position = start;
                postToQueue(new Runnable() {
                    @Override
                    public void run() {
                        seekToWithCallback(position, callback);
                    }
                });
                startPlayback();
                break;
        }
    }

    /**
     * 重置播放监听器
     *
     * @param playerStatusListener 播放器事件监听器
     */
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    /**
     * Tasks added here run only at the next onPrepared, or are dropped if the player reports an
     * error first.
     */
    public void postToQueue(Runnable runnable) {
        synchronized (taskQueue) {
            taskQueue.add(runnable);
        }
    }

    /**
     * Negative targets and a player in STATE_ERROR are ignored. The target goes to pendingSeekMsec
     * even without a player, and the callback is stored only when a seek is actually issued, for
     * consumeSeekCallback to use when the seek completes.
     */
    public void seekToWithCallback(int start, SeekCallback callback) {
        if (start >= 0 && ((playerStatus != STATE_ERROR))) {
            pendingSeekMsec = start;
            if (mediaPlayer != null) {
                seekCallback = callback;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(start, seekMode);
                    } else {
                        mediaPlayer.seekTo(start);
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from a player in the wrong state is printed and
                    // ignored, so the callback stays stored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dividers are appended without sorting or removing duplicates; the timer checks each of them
     * on every tick.
     */
    public void addDivider(int millis) {
        dividers.add(millis);
    }

    public List<Integer> getVideoDividers() {
        // Returns the live list, so changes made by the caller affect the transition checks.
        return dividers;
    }

    public void setAutoLayout(boolean enabled) {
        autoLayout = enabled;
    }

    public void setSquare(boolean squareMode) {
        this.squareMode = squareMode;
    }

    public void setFullMode(boolean full) {
        fullMode = full;
    }

    /**
     * Setting one aspect flag clears the other, so layoutVideo never sees both set; clearing a
     * flag leaves the other as it was.
     */
    public void setVideoW3H4(boolean isW3H4) {
        videoW3H4 = isW3H4;
        if (videoW3H4) {
            videoW4H3 = false;
        }
    }

    public void setVideoW4H3(boolean isW4H3) {
        videoW4H3 = isW4H3;
        if (videoW4H3) {
            videoW3H4 = false;
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public interface PlayerStatusListener {
        void onProgress(float progress);

        void onCompletion();

        void onStart();

        void onError(int what, int extra);
    }

    public void setNeedVideoEnterAni(boolean flag) {
        this.needVideoEnterAni = flag;
    }

    /**
     * False when there is no player, which makes seekInRange and restartFromStart rebuild the
     * player instead of seeking.
     */
    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public int getPlayVideoWidth() {
        return videoWidth;
    }

    public int getPlayVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        // A null rotation reads as 0, as for a source that was never set.
        return rotation != null ? rotation.asInt() : 0;
    }

    /**
     * Zero and negative periods are ignored; the value takes effect only for timers created later.
     */
    public void setRequestProgressInterval(int period) {
        if (period <= 0) {
            return;
        }
        progressInterval = period;
    }

    /**
     * The capture runs through queueEvent and uses whatever EGL context is current on the thread
     * that runs it. It returns quietly without calling back when GL is not initialized or the
     * callback is null.
     */
    public void takeScreenshot(final FrameCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!glInitialized || callback == null) {
                    return;
                }
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLContext gl = egl.eglGetCurrentContext();
                // Captures the whole view and passes the bitmap, or null if the GL read failed, to
                // the callback on that same thread.
                Bitmap bmp = captureFrame(0, 0, getWidth(), getHeight(), (GL10) gl.getGL());
                callback.onFrame(bmp);
            }
        });
    }

    /**
     * Reads RGBA pixels from the current GL framebuffer into ARGB_8888. Two w*h int arrays are
     * allocated, about 8.3 MB each for 1080x1920, which is why OutOfMemoryError is declared.
     */
    public final Bitmap captureFrame(int x, int y, int w, int h, GL10 gl)
            throws OutOfMemoryError {
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
                    intBuffer);
            int offset = 0;
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    // Each int holds the bytes R,G,B,A in little-endian order, so red and blue sit
                    // swapped compared to ARGB. Swapping bits 0-7 and 16-23 fixes this: 0xFF112233
                    // becomes 0xFF332211.
                    int texturePixel = bitmapBuffer[offset + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    // GL rows start at the bottom, so row i is written to row h-i-1 to turn the
                    // image upright.
                    bitmapSource[(h - i - 1) * w + j] = pixel;
                }
                offset += w;
            }
        } catch (GLException e) {
            return null;
        }

        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Shared by every seek on a prepared player. It clears the seekAndPlay guard, runs the pending
     * callback, and then, unless that callback asked to hold, starts the player if needed and
     * always rebuilds the progress timer.
     */
    public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            state = STATE_SEEKING;
            consumeSeekCallback();
            // 回调要求保持当前状态时不再启动播放
            if (seekInProgress) return;
            if (!isPlaying()) {
                try {
                    // Errors during start are logged and playerStatus still becomes STATE_STARTED,
                    // so later pause and progress logic treat the player as running.
                    mp.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                } catch (Exception e) {
                    e.printStackTrace();
                    CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                }

                playerStatus = STATE_STARTED;

                if (playerStatusListener != null) {
                    playerStatusListener.onStart();
                }
            }

            try {
                // Each completed seek replaces the old timer, so the countdown matches the new
                // position; onFinish relies on this to keep ticking when a range loops.
                createProgressTimer().start();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true only for a valid range that differs from the current one. For example, (2000,
     * 8000) after (2000, 8000) returns false, and start greater than end is rejected.
     */
    public boolean updateSeekRange(int start, int end) {
        if (start >= 0 && start <= end) {
            if (start != seekPos || end != duration) {
                seekPos = start;
                duration = end;
                return true;
            }
        }
        return false;
    }

    /**
     * The callback is read twice, before and after locking on it, and is cleared afterwards
     * whatever it returned, so it runs at most once per seek.
     */
    public final boolean consumeSeekCallback() {
        boolean result = false;
        SeekCallback callback = seekCallback;
        if (callback != null) {
            synchronized (callback) {
                SeekCallback current = seekCallback;
                if (current != null) { // check twice
                    result = current.onSeekConfirmed();
                    // A true return keeps the player where the seek left it; onSeekComplete then
                    // returns before starting playback or the timer.
                    seekInProgress = result ? true : false;
                }
            }
        }
        seekCallback = null;
        return result;
    }

    public void restartFromStart() {
        // GL 未初始化时不处理
        if (!glInitialized) {
            return;
        }
        // While playing it seeks in place, to the range start if a range is active and to 0
        // otherwise; seekInProgress is cleared so the seek listener won't hold the player.
        if (isPlaying()) {
            int startPos = 0;
            if (seekPending) { // 正在播放且处于播放区间内
                startPos = seekPos;
            }
            seekInProgress = false;
            mediaPlayer.seekTo(startPos);
        } else { // 暂停状态，但是要回到开始位置继续播放
            // A player that is not playing is torn down and prepared again. startPlayback relies
            // on this path for recovery, and the restartingPlayback flag there stops it from
            // repeating without end.
            releasePlayer();
            startPlayback();
        }
    }

    /**
     * Fits the video into the view size, or into the measured size until a view size is known, and
     * stores the result in viewWidth and viewHeight. It does nothing until the video size is
     * known, and the getContext cast requires an Activity context to post requestLayout.
     */
    public void layoutVideo() {
        if (videoWidth < 0 || videoHeight < 0) {
            return;
        }

        int outVideoWidth = 0;
        int outVideoHeight = 0;
        outVideoWidth = (viewWidth > 0 && viewHeight > 0) ? viewWidth : getMeasuredWidth();
        outVideoHeight = (viewWidth > 0 && viewHeight > 0) ? viewHeight : getMeasuredHeight();

        // Precedence is square, then 3:4, then 4:3, then aspect fit. A width of 1080 gives a
        // height of 1440 for 3:4 and 810 for 4:3.
        if (squareMode) {
            outVideoWidth = outVideoHeight = Math.min(outVideoWidth, outVideoHeight);
        } else if (videoW3H4 && outVideoWidth > 0) { //w:h=3:4
            outVideoHeight = outVideoWidth * 4 / 3;
        } else if (videoW4H3 && outVideoWidth > 0) { //w:h=4:3
            outVideoHeight = outVideoWidth * 3 / 4;
        } else {
            int videoWidthForCalWH = videoWidth;
            int videoHeightForCalWH = videoHeight;

            // For a rotated video the display width is the stored height: a 1920x1080 source at 90
            // degrees is fitted as 1080x1920.
            if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
                videoWidthForCalWH = videoHeight;
                videoHeightForCalWH = videoWidth;
            }

            // Full mode keeps the full width and shrinks the height only when the fitted height
            // fits. A 1920x1080 video in 1080x1920 gives (int)(1080*0.5625+0.5) = 608.
            if (fullMode) {
                int fitHeight = (int) (outVideoWidth * (1.0f * videoHeightForCalWH / videoWidthForCalWH) + 0.5f);
                if (fitHeight <= outVideoHeight) {
                    outVideoHeight = fitHeight;
                }
            } else if ((1f * videoWidthForCalWH / outVideoWidth) > (1f * videoHeightForCalWH / outVideoHeight)) {
                outVideoHeight = (int) (outVideoWidth * (1.0f * videoHeightForCalWH / videoWidthForCalWH) + 0.5f);
            } else {
                outVideoWidth = (int) (outVideoHeight * (1.0f * videoWidthForCalWH / videoHeightForCalWH) + 0.5f);
            }
        }

        viewWidth = outVideoWidth;
        viewHeight = outVideoHeight;

        Activity anyActivity = (Activity) getContext();
        anyActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });

    }

    /**
     * 按给定的可用宽高计算视频显示尺寸
     *
     * @param width  可用宽度
     * @param height 可用高度
     */
    public void layoutVideoForSize(int width, int height) {
        if (videoWidth < 0 || videoHeight < 0) {
            return;
        }

        int outVideoWidth = width;
        int outVideoHeight = height;

        if (squareMode) {
            outVideoWidth = outVideoHeight = Math.min(outVideoWidth, outVideoHeight);
        } else if (videoW3H4 && outVideoWidth > 0) { //w:h=3:4
            outVideoHeight = outVideoWidth * 4 / 3;
        } else if (videoW4H3 && outVideoWidth > 0) { //w:h=4:3
            outVideoHeight = outVideoWidth * 3 / 4;
        } else {
            int videoWidthForCalWH = videoWidth;
            int videoHeightForCalWH = videoHeight;

            if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
                videoWidthForCalWH = videoHeight;
                videoHeightForCalWH = videoWidth;
            }

            if (fullMode) {
                int fitHeight = (int) (outVideoWidth * (1.0f * videoHeightForCalWH / videoWidthForCalWH) + 0.5f);
                if (fitHeight <= outVideoHeight) {
                    outVideoHeight = fitHeight;
                }
            } else if ((1f * videoWidthForCalWH / outVideoWidth) > (1f * videoHeightForCalWH / outVideoHeight)) {
                outVideoHeight = (int) (outVideoWidth * (1.0f * videoHeightForCalWH / videoWidthForCalWH) + 0.5f);
            } else {
                outVideoWidth = (int) (outVideoHeight * (1.0f * videoWidthForCalWH / videoHeightForCalWH) + 0.5f);
            }
        }

        viewWidth = outVideoWidth;
        viewHeight = outVideoHeight;

        Activity anyActivity = (Activity) getContext();
        anyActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Any running timer is cancelled first, so only one timer reports at a time. It requires a
     * non-null mediaPlayer, because it reads the player's duration.
     */
    public final CountDownTimer createProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // In range mode the end is capped at the clip length; otherwise the whole clip plays and
        // seekPos becomes 0. That makes the next onPrepared take the range branch with start 0.
        if (seekPending) {
            duration = (duration > mediaPlayer.getDuration()) ? mediaPlayer.getDuration() : duration;
        } else {
            duration = mediaPlayer.getDuration();
            seekPos = 0; // 未指定区间直接定位到播放起始位置
        }

        // The countdown covers only what is left. For a 2000-8000 range at position 2000, the
        // timer runs 6000 ms and ticks every progressInterval.
        int progress = duration - getCurrentPosition();

        progressTimer = new CountDownTimer(progress, progressInterval) {
            @Override
            public void onTick(long remainMs) {
                if (mediaPlayer == null) {
                    cancel();
                } else if (mediaPlayer.getCurrentPosition() >= duration) {
                    if (playerStatusListener != null) {
                        playerStatusListener.onProgress(1.0f);
                    }
                    cancel();
                    onFinish();
                }
                if (playerStatusListener != null && playerStatus == STATE_STARTED) {
                    // Progress is measured from the range start, or from the current position if
                    // that lies before it. At 5000 in 2000-8000 it reports (5000-2000)/(8000-2000)
                    // = 0.5; an empty span is skipped to avoid dividing by zero.
                    lastPosition = seekPos;
                    if (getCurrentPosition() < lastPosition) {
                        lastPosition = getCurrentPosition();
                    }
                    if (duration != lastPosition) {
                        playerStatusListener.onProgress((getCurrentPosition() - lastPosition) * 1.0f / (duration - lastPosition));
                    }
                }
                // The transition fires once on a tick whose position lies in [divider,
                // divider+100) for any divider; the loop stops at the first match and returns when
                // none match.
                if (needVideoEnterAni) {
                    int currentPosition = getCurrentPosition();
                    Iterator iterator = dividers.iterator();
                    Integer divider;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        divider = (Integer) iterator.next();
                    } while (currentPosition < divider.intValue() || currentPosition >= divider.intValue() + 100);
                    startTransition(0f, 1f, 1000L);
                }
            }

            @Override
            public void onFinish() {
                // 播放到结束位置，循环播放时回到区间起点
                if (looping && seekPending && mediaPlayer != null) { // 循环且处于播放区间内
                    seekInProgress = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(seekPos, seekMode);
                    } else {
                        mediaPlayer.seekTo(seekPos);
                    }
                }

                if (playerStatusListener != null) {
                    playerStatusListener.onProgress(1.0f);
                }
                // The range end counts as completion only in range mode, because range mode
                // removes the player's completion listener; whole-clip playback reports completion
                // from that listener.
                if (seekPending && playerStatusListener != null) {
                    playerStatusListener.onCompletion();
                }

                // 指定区间播放且不循环时停止播放
                if (seekPending && !looping) {
                    // A range without looping releases the player, so playing again goes through a
                    // full prepare.
                    releasePlayer();
                }
            }
        };
        return progressTimer;
    }

    public void pausePlayback() {
        // Only a started player is paused; calls in any other status, including during
        // preparation, return early.
        if (playerStatus != STATE_STARTED) { //保证在播放的状态下才能暂停
            return;
        }

        notifyPlayStop();

        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playerStatus = STATE_PAUSED;
        }

        if (progressTimer != null) {
            // The timer is dropped so that no progress events arrive while paused; resuming
            // creates a new one.
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public void startPlayback() {
        // notifyPlayStart runs even when the call returns early below.
        notifyPlayStart();
        if (!surfaceReady) {
            pendingPlay = true;
            return;
        }

        // A player being prepared or already started is left alone, so repeated calls don't
        // prepare twice.
        if (playerStatus == STATE_INITIALIZED || playerStatus == STATE_STARTED) {
            return;
        }

        // 数据源为空
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Marked before the branch so that reentrant calls see STATE_INITIALIZED; the resume
        // branch below changes it to STATE_STARTED.
        playerStatus = STATE_INITIALIZED;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else if (volume != -1f) {
                mediaPlayer.setVolume(volume, volume);
            }
        } else {
            // 播放器已存在，直接恢复播放
            playerStatus = STATE_STARTED;
            if (playerStatusListener != null) {
                playerStatusListener.onStart();
            }

            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, TAG, "e = " + ExceptionUtil.getStackTraceString(e));
                restartFromStart();
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
            } catch (Exception e) {
                e.printStackTrace();
                CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
            }
            try {
                createProgressTimer().start();
            } catch (RuntimeException e) {
                CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, TAG, "e = " + ExceptionUtil.getStackTraceString(e));
                e.printStackTrace();
            }
            return;
        }
        // Only in whole-clip mode: onPrepared and seekInRange remove this listener once a range is
        // active.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerStatusListener != null) {
                    playerStatusListener.onCompletion();
                }
                // 不循环时暂停，循环时从头播放
                if (!looping) {
                    // Without looping the player pauses at the end instead of being released; with
                    // looping it seeks to 0 and starts again without waiting for the seek to
                    // complete.
                    pausePlayback();
                } else {
                    seekInProgress = false;
                    mediaPlayer.seekTo(0);
                    try {
                        mediaPlayer.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                    }
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // STATE_IDLE here means prepared but not started, a status that seekAndPlay
                // accepts for a direct seek.
                playerStatus = STATE_IDLE;
                mp.setOnSeekCompleteListener(seekListener);
                if (seekPos >= 0) { // 已指定区间播放
                    seekPending = true;
                    seekInProgress = false;
                    // In range mode a queued task, such as a seekAndPlay seek, takes priority over
                    // the restored position, which in turn takes priority over the range start.
                    // Playback then starts from seekListener once the seek completes.
                    if (!taskQueue.isEmpty()) { // 有待执行任务时先执行任务
                        runQueuedTasks();
                    } else if (dividersEnabled && savedPosition >= 0) {
                        // This callback returns true, so seekListener keeps the player paused at
                        // the restored position rather than starting it.
                        seekToWithCallback(savedPosition, new SeekCallback() {
                            @Override
                            public boolean onSeekConfirmed() {
                                return true;
                            }
                        });
                        savedPosition = -1;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mp.seekTo(seekPos, seekMode);
                        } else {
                            mp.seekTo(seekPos);
                        }
                    }
                    mp.setOnCompletionListener(null); // 移除完成监听器
                } else { // 不指定区间则播放整个片段
                    seekPending = false;
                    // Queued tasks replace the automatic start; the seek they issue leads to
                    // seekListener, which starts playback unless its callback holds it.
                    if (!taskQueue.isEmpty()) { // 有特定任务时不播放
                        runQueuedTasks();
                        return;
                    }
                    if (dividersEnabled && savedPosition >= 0) {
                        seekToWithCallback(savedPosition, new SeekCallback() {
                            @Override
                            public boolean onSeekConfirmed() {
                                return true;
                            }
                        });
                        savedPosition = -1;
                        return;
                    }
                    try {
                        mp.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CodeLogDelegate.getInstance().logDebug(VideoPlayView.class, TAG, ExceptionUtil.getStackTraceString(e));
                    }
                    if (playerStatusListener != null) {
                        playerStatusListener.onStart();
                    }
                    playerStatus = STATE_STARTED;
                    try {
                        createProgressTimer().start();
                    } catch (RuntimeException e) {
                        CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, TAG, "e = " + ExceptionUtil.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }
            }
        });
        // Any error clears the pending tasks, marks the player failed so seekAndPlay rebuilds it,
        // and resets the guard. Returning false lets MediaPlayer go on to call the completion
        // listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playerStatus = STATE_ERROR;
                state = STATE_COMPLETED;
                synchronized (taskQueue) {
                    taskQueue.clear();
                }
                if (playerStatusListener != null) {
                    playerStatusListener.onError(what, extra);
                }
                return false;
            }
        });
        // The output surface is bound before the source is set; the local Surface wrapper is
        // released right after it is handed to the player.
        Surface s = new Surface(surfaceTexture);
        try {
            mediaPlayer.setSurface(s);
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, TAG, "e = " + ExceptionUtil.getStackTraceString(e));
            restartFromStart();
        } finally {
            s.release();
        }
        try {
            // Brings the player back to the idle state that setDataSource requires; content URIs
            // go through the Context overload and plain paths go straight to the player.
            mediaPlayer.reset();
            if (URLUtil.isContentUrl(videoPath)) {
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            } else {
                mediaPlayer.setDataSource(videoPath);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(VideoPlayView.class, TAG, "e = " + ExceptionUtil.getStackTraceString(e));
            // One recovery try goes through restartFromStart. If that nested attempt fails too,
            // the flag is still set, so the player is released instead of being retried again.
            if (restartingPlayback) {
                releasePlayer();
            } else {
                restartingPlayback = true;
                try {
                    restartFromStart();
                } finally {
                    restartingPlayback = false;
                }
            }
        }
    }

    /**
     * 释放播放器资源
     */
    public synchronized void releasePlayer() {
        notifyPlayStop();

        if (mediaPlayer != null) {
            playerStatus = STATE_STOPPED;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            // Unmuting restores the custom volume if one was set, otherwise full volume.
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else if (volume != -1f) {
                mediaPlayer.setVolume(volume, volume);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    public void setPlayVideoPath(String path) {
        setVideoSource(path, null);
    }

    /**
     * The queue is drained while its lock is held, so each task runs under that lock and tasks
     * added during the drain also run now.
     */
    public void runQueuedTasks() {
        if (!taskQueue.isEmpty()) {
            synchronized (taskQueue) {
                while (!taskQueue.isEmpty()) {
                    taskQueue.poll().run();
                }
            }
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * The seek target not yet reached by the player; getCurrentPosition reports it until playback
     * passes it, and -1 means none.
     */
    public int pendingSeekMsec = -1;

    /**
     * 左右两个图标转场时，当前段落继续播放，此时在暂停播放时记下当前位置，再放入下一段落中并seek到该位置
     *
     * @param enabled
     */
    public void setDividersEnabled(boolean enabled) {
        dividersEnabled = enabled;
    }

    public interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    /**
     * Returning true keeps the player where the seek left it; returning false lets seekListener
     * start playback.
     */
    public interface SeekCallback {
        boolean onSeekConfirmed();
    }

}
