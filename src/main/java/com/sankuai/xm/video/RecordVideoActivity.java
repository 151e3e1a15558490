/*
 * Runs a press-and-hold video recorder screen: touches on the record button drive a small state
 * machine, a VideoRecorder performs the capture, and its RecorderListener callbacks move the state
 * on. The fields state, released and pressTime are shared by the touch listener, the 50 ms timer
 * and the recorder callbacks. onCreate builds and initialises the recorder. The preview surface is
 * handed over on the first window focus. Touches start nothing until onReady sets STATE_IDLE. The
 * timer runs a countdown bar, and the recording stops by itself once maxDuration is reached.
 */
package com.sankuai.xm.video;

import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.base.util.DisplayUtils;
import com.sankuai.xm.base.util.PermissionToggleUtils;
import com.sankuai.xm.base.util.PermissionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.recorder.RecorderListener;
import com.sankuai.xm.recorder.VideoRecorder;

public class RecordVideoActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_PATH = "videoPath";
    /**
     * Threshold between a discarded and a kept recording: the timer moves RECORDING to
     * MOVE_TO_CANCEL after this many ms, and a finger lifted while still in RECORDING cancels
     * rather than stops.
     */
    public static final int LONG_PRESS_MS = 1000;
    /**
     * Also used as the fallback when the configured maximum is not above LONG_PRESS_MS.
     */
    public static final int DEFAULT_MAX_DURATION_MS = 10 * 1000;
    public static final int TIMER_ID = 103;
    public static final int TIMER_INTERVAL_MS = 50;
    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTING = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_MOVE_TO_CANCEL = 4;
    public static final int STATE_FINISHED = 5;
    public static final int STATE_RELEASE_TO_CANCEL = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Zero matches no STATE_ constant, so ACTION_DOWN is ignored until the recorder reports
     * onReady.
     */
    public int state = 0;
    public boolean layoutDone = false;
    public String videoPath = null;
    public int maxDuration = DEFAULT_MAX_DURATION_MS;
    /**
     * Stamped by setState on entering STATE_RECORDING, not at ACTION_DOWN, so time spent waiting
     * for the recorder to start is not counted.
     */
    public long pressTime;
    /**
     * True once the finger is lifted or the gesture is cancelled; recorder callbacks read it to
     * tell a start or cancel that arrives after release from one that arrives while the finger is
     * still down.
     */
    public boolean released;
    public VideoRecorder recorder;

    public SurfaceView surfaceView;
    public TextView returnView;
    public TextView remindView;
    public RelativeLayout recordLayout;
    public SimpleTextView recordButton;
    public ProgressBar progressBar;

    /**
     * The two clip drawables are swapped into the progress bar by setState, normal colour while
     * recording and cancel colour while a release would discard.
     */
    public ClipDrawable progressDrawable;
    public ClipDrawable cancelDrawable;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    released = false;
                    // Recording starts asynchronously: STARTING only shows a start was requested,
                    // and onRecordStart later moves to RECORDING.
                    if (state == STATE_IDLE) {
                        setState(STATE_STARTING);
                        if (checkPermissions()) {
                            recorder.startRecord(videoPath);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    released = false;
                    // Sliding above the threshold arms cancellation from either recording state.
                    if ((state == STATE_MOVE_TO_CANCEL || state == STATE_RECORDING) && isCancelGesture(event.getY())) {
                        setState(STATE_RELEASE_TO_CANCEL);
                    } else if (state == STATE_RELEASE_TO_CANCEL && !isCancelGesture(event.getY())) {
                        // Elapsed time is measured from the first entry into STATE_RECORDING, not
                        // from ACTION_DOWN. On sliding back down, the state is restored by elapsed
                        // time: RECORDING before LONG_PRESS_MS and MOVE_TO_CANCEL after it.
                        int pastTime = (int) (System.currentTimeMillis() - pressTime);
                        if (state == STATE_RELEASE_TO_CANCEL && pastTime <= LONG_PRESS_MS) {
                            // setState(STATE_RECORDING) restamps pressTime and restarts the timer,
                            // so the saved stamp is put back to keep the elapsed time. Example:
                            // RECORDING is entered at time t, the finger slides up at t+400 and
                            // back at t+700; since 700 <= 1000 the state returns to RECORDING and
                            // the countdown continues from 700 ms.
                            long recordStartTime = pressTime;
                            setState(STATE_RECORDING);
                            pressTime = recordStartTime;
                        } else if (state == STATE_RELEASE_TO_CANCEL && pastTime > LONG_PRESS_MS) {
                            setState(STATE_MOVE_TO_CANCEL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the gesture away, so any recording in progress is discarded
                    // whatever its length.
                    released = true;
                    if (state == STATE_MOVE_TO_CANCEL || state == STATE_RECORDING || state == STATE_RELEASE_TO_CANCEL) {
                        recorder.cancelRecord();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    released = true;
                    // Only a recording that lasted past LONG_PRESS_MS is kept; RECORDING (too
                    // short) and RELEASE_TO_CANCEL both discard.
                    if (state == STATE_MOVE_TO_CANCEL) {
                        recorder.stopRecord();
                    } else if (state == STATE_RELEASE_TO_CANCEL || state == STATE_RECORDING) {
                        recorder.cancelRecord();
                    }
                    break;
            }

            return true;
        }
    };

    public final boolean checkPermissions() {
        // The && chain stops at the first missing permission, checking camera, then audio, then
        // storage.
        return PermissionUtils.hasCameraPermission(this, true) && PermissionUtils.hasAudioPermission(this, true)
                && PermissionUtils.hasStoragePermission(this, true);
    }

    // the finger has moved above the button by more than a tenth of the screen height
    public final boolean isCancelGesture(float touchY) {
        // The event Y is relative to the touched button, so a negative value lies above it.
        // Example: with a 1920 px screen height the finger must be more than 192 px above the
        // button's top; the division is integer.
        return touchY < -(DisplayUtils.getScreenSize(this).y / 10);
    }

    /**
     * Sizes the preview to the full screen width, with a height equal to the screen height minus
     * 90 dp and minus the area above the return view's bottom. Example: 1920 px screen, 90 dp =
     * 270 px at density 3, content top 75 plus return view bottom 150, so the height is 1920 - 270
     * - 225 = 1425. It needs measured views, which is why it runs from onWindowFocusChanged.
     */
    public final void adjustPreviewSize() {
        ViewGroup.LayoutParams surfaceLayoutParams = surfaceView.getLayoutParams();
        ViewGroup.LayoutParams recordLayoutParams = recordLayout.getLayoutParams();
        int marginTop = getWindow().findViewById(android.R.id.content).getTop() + returnView.getBottom();
        float padding = DisplayUtils.dpToPx(this, 90.0F);
        Point scrnSize = DisplayUtils.getScreenSize(this);
        float width = scrnSize.x;
        float height = scrnSize.y - padding - marginTop;
        surfaceLayoutParams.width = (int) width;
        surfaceLayoutParams.height = (int) height;
        surfaceView.setLayoutParams(surfaceLayoutParams);
        recordLayout.setLayoutParams(recordLayoutParams);
        surfaceView.setVisibility(View.VISIBLE);

        // hand the preview surface to the recorder
        recorder.setPreviewDisplay(surfaceView.getHolder());
    }

    @Override
    public void onTimer(int id) {
        if (id == TIMER_ID) {
            // Elapsed time since STATE_RECORDING was entered; the bar shows time remaining,
            // because its max is maxDuration in ms.
            int pastTime = (int) (System.currentTimeMillis() - pressTime);

            // Runs only while still in RECORDING, so the switch to MOVE_TO_CANCEL happens once.
            // Example: with maxDuration 10000, at 1000 ms the bar reads 9000 and the state
            // changes; at 4000 ms it reads 6000.
            if (pastTime >= LONG_PRESS_MS && state == STATE_RECORDING) {
                progressBar.setProgress(maxDuration - pastTime);
                setState(STATE_MOVE_TO_CANCEL);
            } else if (pastTime <= maxDuration) {
                progressBar.setProgress(maxDuration - pastTime);
            } else {
                // Past the limit the bar is set to maxDuration, the timer stops first so no
                // further ticks fire, and the recording is stopped, which keeps it.
                progressBar.setProgress(maxDuration);

                stopTimer(TIMER_ID);
                recorder.stopRecord();
                setState(STATE_FINISHED);
            }
        }
    }

    /**
     * Stores the new state before updating the views. STATE_STARTING matches no case, so its views
     * are left unchanged. IDLE, FINISHED and ERROR stop the timer; RECORDING starts a repeating
     * one.
     */
    public void setState(int state) {
        this.state = state;

        switch (state) {
            case STATE_IDLE:
            case STATE_FINISHED:
                stopTimer(TIMER_ID);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                recordLayout.setVisibility(View.VISIBLE);
                remindView.setVisibility(View.GONE);
                break;
            case STATE_RECORDING:
                startTimer(TIMER_ID, TIMER_INTERVAL_MS, true);
                pressTime = System.currentTimeMillis();

                remindView.setVisibility(View.VISIBLE);
                remindView.setText(R.string.xm_sdk_video_record_do_not_release_finger);
                remindView.setBackgroundColor(getResources().getColor(R.color.videolib_record_remind_cancel_bg));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(progressDrawable);
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_MOVE_TO_CANCEL:
                remindView.setVisibility(View.VISIBLE);
                remindView.setText(R.string.xm_sdk_video_record_move_to_cancel);
                remindView.setBackgroundColor(getResources().getColor(R.color.videolib_main_color));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(progressDrawable);
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_RELEASE_TO_CANCEL:
                remindView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(cancelDrawable);
                remindView.setText(R.string.xm_sdk_video_record_release_to_cancel);
                remindView.setBackgroundColor(getResources().getColor(R.color.videolib_record_remind_cancel_bg));
                // The record button is hidden while a release would discard, leaving the
                // cancel-coloured bar and the hint.
                recordLayout.setVisibility(View.INVISIBLE);
                break;
            case STATE_ERROR:
                remindView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                recordLayout.setVisibility(View.VISIBLE);
                stopTimer(TIMER_ID);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_activity_video_record);

        // getStringExtra yields null when the caller passes no path.
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        progressDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.videolib_main_color)),
                Gravity.CENTER, ClipDrawable.HORIZONTAL);
        cancelDrawable = new ClipDrawable(
                new ColorDrawable(getResources().getColor(R.color.videolib_record_remind_cancel_bg)), Gravity.CENTER,
                ClipDrawable.HORIZONTAL);

        surfaceView = (SurfaceView) findViewById(R.id.videolib_surface_record);
        recordButton = (SimpleTextView) findViewById(R.id.btn_video_record);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_video_record);
        remindView = (TextView) findViewById(R.id.videolib_tv_record_remind);
        returnView = (TextView) findViewById(R.id.videolib_tv_video_record_return);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_record_video);

        recordButton.setOnTouchListener(touchListener);
        remindView.setVisibility(View.GONE);

        // A configured maximum of LONG_PRESS_MS or less would leave no length that could be kept,
        // so it is replaced; for example 800 becomes 10000.
        maxDuration = VideoAgent.getInstance().getMaxDuration();
        if (maxDuration <= LONG_PRESS_MS) {
            maxDuration = DEFAULT_MAX_DURATION_MS;
        }

        progressBar.setMax(maxDuration);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(progressDrawable);

        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the return view discards an active recording, releases the recorder,
                // reports onCancel to the registered callback if any, and closes the screen.
                if (state == STATE_MOVE_TO_CANCEL || state == STATE_RECORDING) {
                    recorder.cancelRecord();
                }
                recorder.release();

                RecordCallback callback = VideoAgent.getInstance().getRecordCallback();
                if (callback != null) {
                    callback.onCancel();
                }

                finish();
            }
        });

        surfaceView.setFocusable(true);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorder.focus();
            }
        });

        // The listener must exist before the recorder is created, since init leads to onReady and
        // the other callbacks.
        recorder = new VideoRecorderImpl(recorderListener);
        recorder.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any loss of foreground ends the screen: an active recording is discarded and the
        // recorder released.
        if (state == STATE_MOVE_TO_CANCEL || state == STATE_RECORDING) {
            recorder.cancelRecord();
        }
        recorder.release();
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag limits preview sizing to the first focus change.
        if (!layoutDone) {
            layoutDone = true;
            adjustPreviewSize();
        }
    }

    public RecorderListener recorderListener = new RecorderListener() {
        @Override
        public void onRecordStart(final String path, final String thumb) {
            // If the finger was lifted before the recorder managed to start, the late start is
            // cancelled instead of shown.
            if (!released) {
                setState(STATE_RECORDING);
            } else {
                recorder.cancelRecord();
            }
        }

        @Override
        public void onRecordSuccess(final String path, final String thumb, final int length, int size, short degress,
                short fps, int width, int height) {

            // FINISHED stops the timer before the result is passed on as VideoInfo and the screen
            // closes.
            setState(STATE_FINISHED);

            RecordCallback callback = VideoAgent.getInstance().getRecordCallback();
            if (callback != null) {
                callback.onSuccess(new VideoInfo(path, thumb, length, size, degress, fps, width, height));
            }

            finish();
        }

        @Override
        public void onRecordCancel(String path, String thumb) {
            setState(STATE_IDLE);
            // Back in IDLE, recording restarts at once if the finger is still held.
            if (!released) {
                recorder.startRecord(videoPath);
            }
        }

        @Override
        public void onReady() {
            setState(STATE_IDLE);
        }

        @Override
        public void onError(final int what, final String extra) {

            switch (what) {
                // camera could not be initialized
                case 2:
                    // Camera and microphone failures put the screen in STATE_ERROR. ACTION_DOWN
                    // starts only from IDLE, so no new recording can begin here. The toast text
                    // depends on whether the system toggle is off.
                    setState(STATE_ERROR);
                    ToastUtils.showShortResToast(RecordVideoActivity.this,
                            PermissionToggleUtils.isCameraToggleOff(RecordVideoActivity.this)
                                    ? R.string.xm_sdk_video_camera_init_error_toggle_off
                                    : R.string.xm_sdk_video_camera_init_error);
                    break;
                // recording too short
                case 6:
                    setState(STATE_ERROR);
                    ToastUtils.showShortToast(RecordVideoActivity.this, getString(R.string.xm_sdk_video_record_short));
                    // A too-short recording also closes the screen.
                    finish();
                    break;
                // recorder failure
                case 5:
                    ToastUtils.showShortToast(RecordVideoActivity.this, getString(R.string.xm_sdk_video_error_record));
                    // Recorder failures and audio focus loss return to IDLE so the user can press
                    // again; unknown codes change nothing.
                    setState(STATE_IDLE);
                    break;
                // microphone could not be initialized
                case 3:
                    setState(STATE_ERROR);
                    ToastUtils.showShortResToast(RecordVideoActivity.this,
                            PermissionToggleUtils.isMicToggleOff(RecordVideoActivity.this)
                                    ? R.string.xm_sdk_video_mic_init_error_toggle_off
                                    : R.string.xm_sdk_video_mic_init_error);
                    break;
                // audio focus lost
                case 7:
                    setState(STATE_IDLE);
                    ToastUtils.showShortResToast(RecordVideoActivity.this, R.string.xm_sdk_video_record_focus_lost);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Only delegates; the recorder is released in onPause or by the return view, not here.
        super.onDestroy();
    }
}
