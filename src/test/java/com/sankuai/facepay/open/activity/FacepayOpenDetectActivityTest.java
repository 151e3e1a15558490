/*
 * Builds FacepayOpenDetectActivity with or without a photo path extra, and tells which step it
 * shows by the class of the fragment in android.R.id.content. Server answers are fed by calling
 * onRequestSucc directly with Gson-parsed results, never over the network. Dialogs are answered
 * through their positive button, and the main looper is then idled so the posted reaction runs
 * before the assertions.
 */
package com.sankuai.facepay.open.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.fragment.FacepayOpenHandlePhotoFragment;
import com.sankuai.facepay.open.fragment.FacepayOpenTakePhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The face-pay opening's detect screen: the take-photo page (no camera here), and a given photo
 * checked by the server: a face found is the screen's result, none found offers a new photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FacepayOpenDetectActivityTest {

    /**
     * A null path leaves the extra unset, and the screen then starts on the take-photo page; any
     * path starts it on the handle-photo page.
     */
    private static FacepayOpenDetectActivity open(String photoPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacepayOpenDetectActivity.class);
        if (photoPath != null) {
            intent.putExtra(FacepayOpenDetectActivity.EXTRA_PHOTO_PATH, photoPath);
        }
        FacepayOpenDetectActivity screen = Robolectric.buildActivity(FacepayOpenDetectActivity.class, intent).setup().get();
        // Runs the fragment transaction queued during setup, so page() finds the fragment.
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    private static Fragment page(FacepayOpenDetectActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Writes a real 200 by 300 PNG to a temp file, so the path points to an image that can be
     * decoded.
     */
    private static String photo() throws Exception {
        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static FacePayImageVerifyResult result(String json) {
        return new Gson().fromJson(json, FacePayImageVerifyResult.class);
    }

    @Test
    public void withoutACameraTheTakePhotoPageTellsSoAndExits() {
        FacepayOpenDetectActivity screen = open(null);
        assertTrue(page(screen) instanceof FacepayOpenTakePhotoFragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // There is no camera here, so the take-photo page shows the permission-denied message; its
        // positive button then finishes the screen once the looper has run.
        assertEquals(screen.getString(R.string.facepayopen__scan_permission_denied), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFaceFoundInTheGivenPhotoIsTheScreensResult() throws Exception {
        FacepayOpenDetectActivity screen = open(photo());
        FacepayOpenHandlePhotoFragment page = (FacepayOpenHandlePhotoFragment) page(screen);
        // resultType 0 with a position string counts as a face found. The screen finishes with
        // RESULT_OK, and the result intent's photo path names a file that exists.
        page.onRequestSucc(1, result("{\"resultType\":0,\"positionJsonStr\":\"2468\"}"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File face = new File(shadowOf(screen).getResultIntent().getStringExtra(FacepayOpenDetectActivity.EXTRA_PHOTO_PATH));
        assertTrue(face.isFile());
    }

    @Test
    public void noFaceFoundShowsTheServersReasonAndTakesAnotherPhoto() throws Exception {
        FacepayOpenDetectActivity screen = open(photo());
        FacepayOpenHandlePhotoFragment page = (FacepayOpenHandlePhotoFragment) page(screen);
        // resultType 1 shows returnMsg as the dialog text. The positive button, then the looper
        // and the pending transactions, put the take-photo page back.
        page.onRequestSucc(1, result("{\"resultType\":1,\"returnMsg\":\"Face too dark\"}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Face too dark", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(screen) instanceof FacepayOpenTakePhotoFragment);
    }
}
