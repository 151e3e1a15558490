package com.google.zxing.client.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * The capture state machine of {@link ArSupportCaptureActivity}: it asks the camera for one
 * preview frame at a time and decodes it on its own thread. In QR mode a decoded code ends the
 * scan (onDecodeFinished) and a failed frame asks for the next one; in AR mode the frame goes to
 * the screen (onPreviewFrame). Message 5 restarts the preview and the decoding.
 */
public final class CaptureActivityHandler extends Handler {

    public static final int MSG_FRAME = 0;
    public static final int MSG_DECODE_FAILED = 1;
    public static final int MSG_DECODE_SUCCEEDED = 2;
    public static final int MSG_AR_FRAME = 3;
    public static final int MSG_RESTART_PREVIEW = 5;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public final ArSupportCaptureActivity activity;
    public final CameraManager cameraManager;
    public final HandlerThread decodeThread;
    public final Handler decodeHandler;
    public volatile boolean arMode;
    public State state;

    public CaptureActivityHandler(ArSupportCaptureActivity activity,
                                  Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints,
                                  String characterSet,
                                  CameraManager cameraManager,
                                  boolean arMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.arMode = arMode;
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_FRAME && message.obj instanceof byte[]) {
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        state = State.SUCCESS;
        cameraManager.startPreview();
        activity.onScanStart();
        restartPreviewAndDecode();
    }

    public void setArMode(boolean arMode) {
        this.arMode = arMode;
    }

    /** Runs on the decode thread. */
    public void decodeFrame(byte[] data, int width, int height) {
        if (arMode) {
            obtainMessage(MSG_AR_FRAME, width, height, data).sendToTarget();
            return;
        }
        DecodeResult result = CodeDetector.decodeQrOrBarcode(width, height, data);
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case MSG_RESTART_PREVIEW:
                state = State.SUCCESS;
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.onScanFinish();
                activity.onDecodeFinished(((DecodeResult) message.obj).text);
                break;
            case MSG_DECODE_FAILED:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
                break;
            case MSG_AR_FRAME:
                state = State.SUCCESS;
                activity.onPreviewFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
        }
    }

    /** Asks for a frame unless one is already asked for. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    /** Stops the preview and the decode thread; later messages are dropped. */
    public void quitOtherLoops() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AR_FRAME);
        removeMessages(MSG_RESTART_PREVIEW);
        activity.onScanFinish();
    }
}
