/*
 * Opens a type-106 check and drives its voiceprint tip step with the microphone either granted or
 * blocked by privacy mode. openTipStep serves the given replies, starts the check, clears
 * PermissionGuardRegistry.provider after saving it in registered, and returns the tip step from
 * the page's child fragment manager. tearDown puts back the saved provider, clears the shared
 * client's call factory and turns privacy mode off on the shared DefaultPermissionGuard, so
 * neither test's setup reaches the next.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.PermissionGuardProvider;
import com.meituan.android.privacy.interfaces.PermissionGuardRegistry;
import com.meituan.android.privacy.interfaces.def.DefaultPermissionGuard;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.network.NetworkClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The voiceprint check (type 106): its page opens on the tip step; with the microphone allowed
 * "start" goes on to the recording, whose sample the verification server refuses (the page stays);
 * in privacy mode the guide to the app's settings shows instead.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintSubFragment1Test {

    final List<String> outcomes = new ArrayList<>();
    /**
     * The provider held in the registry before openTipStep cleared it; null if openTipStep never
     * got that far.
     */
    PermissionGuardProvider registered;

    @After
    public void tearDown() {
        // Restores only what was saved, so a test that failed before openTipStep saved a provider
        // leaves the registry as it is.
        if (registered != null) {
            PermissionGuardRegistry.provider = registered;
        }
        NetworkClient.getInstance().setCallFactory(null);
        // Privacy mode lives on the DefaultPermissionGuard singleton, so it is switched back off
        // after every test.
        DefaultPermissionGuard.getInstance().setPrivacyMode(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Replies go in the order the check asks for them, and the first must describe a type-106
     * check, or the page is not a VoicePrintVerifyFragment and the assertion fails. The returned
     * step is never null.
     */
    private VoicePrintSubFragment1 openTipStep(String requestCode, String... replies) throws Exception {
        List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, replies);
        FragmentActivity screen = YodaConfirmTest.startCheck(requestCode, YodaConfirmTest.record(outcomes));
        // The permissions as the system has them (the app's start registered the privacy layer's guard).
        registered = PermissionGuardRegistry.provider;
        PermissionGuardRegistry.provider = null;
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        assertTrue(page instanceof VoicePrintVerifyFragment);
        // Runs the work queued on the main thread before the lookup, so the tip step has been
        // added to the page's child fragment manager.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        VoicePrintSubFragment1 step = (VoicePrintSubFragment1) page.getChildFragmentManager()
                .findFragmentByTag(VoicePrintSubFragment1.TAG);
        assertNotNull(step);
        return step;
    }

    @Test
    public void anAllowedMicrophoneLeadsToTheRecordingWhoseSampleIsRefused() throws Exception {
        // The second reply refuses the uploaded sample with code 121044; its message is what the
        // test waits for as a toast.
        VoicePrintSubFragment1 step = openTipStep("rc-voice",
                "{\"status\":1,\"data\":{\"type\":[106],\"action\":\"login\"}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"voice not matched\"}}");
        // The step opens on its first tip text.
        assertEquals(step.getString(R.string.yoda_voice_verify_tips1), ((TextView) step.tipsView).getText().toString());
        // Granted before the click, so the start button finds the microphone allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        step.startButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The recording step goes into verifyFragment's child manager under "voice_fragment2", not
        // into the tip step's own manager.
        Fragment recording = step.verifyFragment.getChildFragmentManager().findFragmentByTag("voice_fragment2");
        assertTrue(recording instanceof VoicePrintSubFragment2);
        recording.getView().findViewById(R.id.btn_finish_record).performClick();

        YodaConfirmTest.waitFor(() -> "voice not matched".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal only shows the toast; the check's callback has reported nothing.
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void privacyModeShowsTheGuideToTheSettings() throws Exception {
        // Only the page data is served, as this path sends no further request.
        VoicePrintSubFragment1 step = openTipStep("rc-voice2", "{\"status\":1,\"data\":{\"type\":[106],\"action\":\"login\"}}");
        // Turned on after the page opened but before the click, so only the start button meets it.
        DefaultPermissionGuard.getInstance().setPrivacyMode(RuntimeEnvironment.getApplication(), true);

        step.startButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(guide);
        assertEquals(step.getString(R.string.yoda_voice_verify_permission_request_message),
                shadowOf(guide).getMessage().toString());
        // With the guide showing, the recording step is never added.
        assertTrue(step.verifyFragment.getChildFragmentManager().findFragmentByTag("voice_fragment2") == null);
    }
}
