/*
 * Each of the two tests runs one face check through the shared fake server after setUp grants the
 * camera permission. Before tapping start, each test saves the PermissionGuardRegistry provider
 * and sets it to null; tearDown puts it back for later tests. The pay-action test expects only a
 * toast and an open page. The login-action test reads the failure dialog's children by position
 * and clicks two of them.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.PermissionGuardProvider;
import com.meituan.android.privacy.interfaces.PermissionGuardRegistry;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The face checks (108 compared, 109 liveness): the camera's stand-in gives no image, so the
 * upload is refused; a retry error keeps the page, and on the sign-in's pages (action "login") it
 * offers to retry or quit, where quitting cancels the check.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectionFragmentTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Holds the provider that a test replaced. It stays null when a test ends before replacing it,
     * and tearDown then leaves the registry alone.
     */
    PermissionGuardProvider registered;

    @After
    public void tearDown() {
        if (registered != null) {
            PermissionGuardRegistry.provider = registered;
        }
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void aRefusedFaceKeepsThePageForAnotherTry() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[108],\"action\":\"pay\"}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"face not matched\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-face", YodaConfirmTest.record(outcomes));
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        // Compared by exact class, unlike the cast in the liveness test, so only the plain face
        // page passes.
        assertEquals(FaceDetectionFragment.class, page.getClass());

        // The provider is saved before it is cleared, so tearDown can restore it even if an
        // assertion below fails.
        registered = PermissionGuardRegistry.provider;
        PermissionGuardRegistry.provider = null;
        screen.findViewById(R.id.yoda_face_start).performClick();
        // The toast shows the message of the verify reply, which is the sign that the upload was
        // answered.
        YodaConfirmTest.waitFor(() -> "face not matched".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/pay/verify"));
        assertTrue(outcomes.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theSignInsLivenessPageOffersARetryAndQuitCancels() throws Exception {
        // Two error replies: one for the first upload and one for the retry started from the
        // dialog.
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[109],\"action\":\"login\"}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"upload failed\"}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"upload failed\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-face2", YodaConfirmTest.record(outcomes));
        FaceDetectionLoginFragment page = (FaceDetectionLoginFragment) screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        assertEquals(FaceDetectionLoginFragment2.class, page.getClass());
        assertEquals(109, page.getPageType());

        registered = PermissionGuardRegistry.provider;
        PermissionGuardRegistry.provider = null;
        screen.findViewById(R.id.yoda_face_start).performClick();
        YodaConfirmTest.waitFor(() -> page.failDialog.isDialogShowing());
        // The dialog's layout is read by child position: index 1 is the message, 3 retries and 4
        // quits.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.yoda_face_verify_image_upload_fail_message),
                ((TextView) content.getChildAt(1)).getText().toString());

        content.getChildAt(3).performClick();
        // A third request shows the retry uploaded again, and the dialog is up once more after
        // that failure.
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 3 && page.failDialog.isDialogShowing());

        content.getChildAt(4).performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());
        assertEquals("cancelled rc-face2", outcomes.get(0));
        // Quitting also clears the page's own flag for the dialog.
        assertFalse(page.failDialogShowing);
    }
}
