/*
 * Launches ArSupportCaptureActivity with a data URI whose query decides the screen. With both an
 * id and display=ar it opens in AR mode and offers the switch to QR scanning; without an id it
 * stays in QR mode and hides the switch. A denied camera permission brings up an explaining dialog
 * whose negative button finishes the screen. A preview frame holding a QR code, decoded through
 * CaptureActivityHandler, also finishes it.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArSupportCaptureActivityTest {

    /**
     * Builds an explicit intent for the activity with uri as its data. setup() drives it through
     * create, start and resume, so its views are ready for the checks.
     */
    private static ActivityController<ArSupportCaptureActivity> start(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArSupportCaptureActivity.class);
        intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(ArSupportCaptureActivity.class, intent).setup();
    }

    @Test
    public void aLaunchWithAnIdAndDisplayArOpensInArModeAndOffersTheSwitch() {
        // The title parameter arrives percent-decoded: "Find%20it" shows as "Find it".
        ArSupportCaptureActivity activity = start("scan://capture?id=42&display=ar&title=Find%20it").get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ar_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewfinder_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_switch_container).getVisibility());
        assertEquals("Find it", ((TextView) activity.findViewById(R.id.ar_title)).getText().toString());
        // isScanningMode reads true in AR mode and false after the switch to the QR viewfinder.
        assertTrue(activity.isScanningMode());

        activity.findViewById(R.id.qr_scan).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewfinder_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ar_view).getVisibility());
        assertTrue(!activity.isScanningMode());
    }

    @Test
    public void withoutAnIdTheScreenStaysInQrModeWithoutTheSwitch() {
        ArSupportCaptureActivity activity = start("scan://capture?display=ar").get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewfinder_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_switch_container).getVisibility());
    }

    @Test
    public void aBlockedCameraPermissionPointsToTheAppSettings() {
        ArSupportCaptureActivity activity = start("scan://capture").get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.preview_view);

        // surfaceCreated is called directly; the shadow's last requested permission then shows
        // that it asked for the camera.
        activity.surfaceCreated(surface.getHolder());

        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Answers that request with a denial under the same request code, after which the settings
        // dialog is expected.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.zxing_request_camera_permission_desc),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The main looper is idled after the click so work queued by it runs before isFinishing is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQrCodeInAPreviewFrameEndsTheScan() throws Exception {
        ArSupportCaptureActivity activity = start("scan://capture").get();
        int size = 200;
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/q?x=1", BarcodeFormat.QR_CODE, size, size);
        // The frame is laid out as YUV 4:2:0: a 200 by 200 luminance plane of 40000 bytes,
        // followed by 20000 chroma bytes left at zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark QR modules become luminance 0 and light ones 255, filled row by row.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The handler is built directly around the activity and a new CameraManager, so the frame
        // can go straight to decodeFrame.
        CaptureActivityHandler handler = new CaptureActivityHandler(activity, null, null, null,
                new com.google.zxing.client.android.camera.CameraManager(activity), false);

        handler.decodeFrame(frame, size, size);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        handler.quitOtherLoops();
    }
}
