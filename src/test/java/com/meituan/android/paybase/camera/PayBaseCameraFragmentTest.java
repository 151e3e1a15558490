package com.meituan.android.paybase.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paybase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The camera page: with the permission it opens the camera under its preview and lets it go on
 * pause; without it, the refusal dialog's cancel gives scanning up.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBaseCameraFragmentTest {

    public static class Page extends PayBaseCameraFragment {
        int cancels;

        @Override
        public int getLayoutId() {
            return R.layout.paybase__ocr_adapter_folder;
        }

        @Override
        public void onScanResult(String result, Bitmap bitmap) {
        }

        @Override
        public void onScanCancel() {
            cancels++;
        }
    }

    @Test
    public void grantedCameraRunsUnderThePreviewUntilPause() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create().start().resume();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Page page = new Page();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.camera);
        assertEquals(page.cameraPreview, page.previewContainer.getChildAt(0));
        controller.pause();
        assertNull(page.camera);
    }

    @Test
    public void refusedPermissionCancelGivesScanningUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.cancels);
        assertNull(page.camera);
    }
}
