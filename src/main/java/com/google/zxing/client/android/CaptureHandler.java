/*
 * Runs the capture state machine through PREVIEW, SUCCESS and DONE, handling messages on the
 * Looper this Handler is bound to. The constructor starts a DecodeThread and may start the camera
 * preview. Preview frames are requested with the decode thread's handler as their target, and the
 * outcomes come back here as messages: 2 hands a DecodeResult to the activity, 1 asks for another
 * frame and 5 restarts decoding. quitSynchronously stops the preview, sends message 4 to the
 * decode thread and waits briefly for that thread to end.
 */
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public class CaptureHandler extends Handler {

    public static final String TAG = CaptureHandler.class.getSimpleName();

    public BaseCaptureActivity activity;
    public DecodeThread decodeThread;
    public State state;
    public CameraManager cameraManager;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureHandler(BaseCaptureActivity activity,
                          CameraManager cameraManager,
                          boolean decodeAutomatically) {
        this(activity, cameraManager, decodeAutomatically, true);
    }

    public CaptureHandler(BaseCaptureActivity activity,
                          CameraManager cameraManager,
                          boolean decodeAutomatically, boolean isCameraOpened) {
        this.activity = activity;
        this.decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // Starting in SUCCESS is what lets the restartPreviewAndDecode call below pass its guard.
        // Starting in PREVIEW would make that call do nothing.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        if (isCameraOpened) {//开启预览
            cameraManager.startPreview();
        }
        if (decodeAutomatically) {
            restartPreviewAndDecode();//自动跑去解析
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 5: // 重新开始预览
                restartPreviewAndDecode();
                break;
            case 2://把扫描的结果交出去
                state = State.SUCCESS;
                DecodeResult result = (DecodeResult) message.obj;
                activity.handleDecode(result);
                break;
            case 1: // 解码失败，继续请求下一帧
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
                break;
        }
    }

    public void quitSynchronously() {
        // Read before state is overwritten with DONE. The decode thread receives this flag as the
        // message object.
        boolean isPreview = state == State.PREVIEW;
        // DONE makes later restartPreviewAndDecode calls do nothing, including one triggered by a
        // queued message 5.
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), 4);
        quit.obj = isPreview;
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(2);
        // Messages 2 and 1 already queued on this handler are removed, so no result reaches the
        // activity and no new frame is requested after quitting.
        removeMessages(1);
    }

    public void restartPreviewAndDecode() {
        // Acts only from SUCCESS, so repeated calls while already in PREVIEW do not queue
        // duplicate frame requests.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            Message startPreview = Message.obtain(decodeThread.getHandler(), 5);
            startPreview.sendToTarget();
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
            activity.onPreviewRestarted();
        }
    }

}
