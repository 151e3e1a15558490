/*
 * Starts ScanCodeActivity and calls surfaceCreated itself so the camera opens and the capture
 * handler exists. It then hands synthetic frames to the shadow camera's preview callback. Decoding
 * runs off the main thread, so each test polls with await, idling the main looper between sleeps
 * until the expected state appears. A frame with a QR code ends the activity with RESULT_OK and
 * the decoded text. A blank frame leaves it running with previewHandler set, and pausing closes
 * the camera.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.qcs.c.android.ui.scancode.ScanCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's scan screen on the base capture screen: the camera's preview frames go through the
 * capture handler to the decode thread's handler h, and a code it reads comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureHandlerTest {

    // the preview size of the camera under Robolectric
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /**
     * The assertion on getHandler makes a test fail here, rather than at a timeout, when no
     * capture handler was created.
     */
    private static ActivityController<ScanCodeActivity> startScanning() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeActivity.class);
        ActivityController<ScanCodeActivity> controller = Robolectric.buildActivity(ScanCodeActivity.class, intent).setup();
        ScanCodeActivity activity = controller.get();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        assertNotNull(activity.getHandler());
        return controller;
    }

    private static byte[] frame(String text) throws Exception {
        // 640 * 480 * 3 / 2 = 460800 bytes. The first 307200 form the luminance plane, filled
        // white with 255, and the chroma bytes after them stay zero. With null text the frame
        // stays blank.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        if (text != null) {
            int size = 200;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // The 200 by 200 code is centered: left = (640 - 200) / 2 = 220 and top = (480 - 200)
            // / 2 = 140.
            int left = (WIDTH - size) / 2;
            int top = (HEIGHT - size) / 2;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        frame[(top + y) * WIDTH + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * round so results posted back from the decode thread get handled. On timeout it returns
     * quietly and the assertion after it fails.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.holds(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aQrCodeInThePreviewGoesBackToTheCaller() throws Exception {
        ActivityController<ScanCodeActivity> controller = startScanning();
        final ScanCodeActivity activity = controller.get();

        // The shadow camera delivers the frame to the preview callback the camera manager
        // registered.
        shadowOf(activity.cameraManager.camera).invokePreviewCallback(frame("https://mock.example/register?id=7"));
        await(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://mock.example/register?id=7",
                shadowOf(activity).getResultIntent().getStringExtra(ScanCodeActivity.EXTRA_RESULT_URI));
        // Pausing releases the camera so it is not left open once the test ends.
        controller.pause();
    }

    @Test
    public void aFrameWithoutACodeAsksTheCameraForTheNextOne() throws Exception {
        ActivityController<ScanCodeActivity> controller = startScanning();
        final ScanCodeActivity activity = controller.get();

        shadowOf(activity.cameraManager.camera).invokePreviewCallback(frame(null));
        await(new Condition() {
            @Override
            public boolean holds() {
                return activity.cameraManager.previewHandler != null;
            }
        });

        assertNotNull(activity.cameraManager.previewHandler);
        assertFalse(activity.isFinishing());
        controller.pause();
        assertFalse(activity.cameraManager.isOpen());
    }
}
