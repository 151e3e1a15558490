/*
 * Tests the type-103 nine-diagram dialog. The open helper builds a 4x4 PNG and serves the type
 * reply, then a prompt with a two-part message, a hint and two copies of the picture, then the
 * given verify replies. It waits until the caption shows the first message part. draw sends one
 * stroke of touch events over the picture, and each stroke sends one verify request. The three
 * tests cover code 121006, which allows a new stroke followed by a pass; code 121048, which fails
 * the check and removes the dialog; and code 121060 with a requestCode, which starts a new check
 * for that code.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The nine-diagram puzzle of a check of type 103, a dialog over the check's screen: a trace
 * drawn over its picture is sent (encrypted) to be verified; a refused trace lets the user draw
 * again, an error that ends the check closes it, one that names another check hands over to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NineDiagramDialogFragmentTest {

    /**
     * Outcome texts from the listener; the tests expect at most one.
     */
    final List<String> outcomes = new ArrayList<>();
    /**
     * Requested URLs in request order, shared by open and the tests.
     */
    final List<String> sentUrls = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    /**
     * Returns the dialog only after the prompt has loaded and the info request has been checked,
     * so callers can draw at once.
     */
    private NineDiagramDialogFragment open(String requestCode, String... verifyReplies) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // Two fixed bodies, the type and the prompt, followed by one verify reply for each stroke
        // the test draws.
        String[] bodies = new String[2 + verifyReplies.length];
        bodies[0] = "{\"status\":1,\"data\":{\"type\":[103],\"action\":\"login\"}}";
        bodies[1] = "{\"status\":1,\"data\":{\"prompt\":{\"message\":[\"Drag\",\"back\"],\"hint\":\"1_2_2_1\","
                + "\"items\":[\"" + picture + "\",\"" + picture + "\"]}}}";
        System.arraycopy(verifyReplies, 0, bodies, 2, verifyReplies.length);
        YodaConfirmTest.serve(sentUrls, bodies);
        FragmentActivity screen = YodaConfirmTest.startCheck(requestCode, YodaConfirmTest.record(outcomes));
        NineDiagramDialogFragment dialog =
                (NineDiagramDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        // The first part of the prompt's message array, "Drag", must end up in the caption prefix.
        TextView caption = dialog.getView().findViewById(R.id.yoda_ninediagram_caption_prefix);
        YodaConfirmTest.waitFor(() -> "Drag".equals(caption.getText().toString()));
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/login/info"));
        return dialog;
    }

    /** A stroke of a dozen moves across the picture. */
    private static void draw(View picture) {
        // All events share one down time. Coordinates step diagonally from (1,1) to (14,14), with
        // twelve moves (i = 2 to 13) between down and up.
        long down = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 2; i < 14; i++) {
            picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, i, i, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 14, 14, 0));
    }

    @Test
    public void aRefusedTraceIsDrawnAgainAndAPassingOneEndsTheCheck() throws Exception {
        NineDiagramDialogFragment dialog = open("rc-nine",
                "{\"status\":0,\"error\":{\"code\":121006,\"message\":\"try again\"}}",
                "{\"status\":1,\"data\":{\"response_code\":\"nine-ok\"}}");
        View picture = dialog.getView().findViewById(R.id.yoda_ninediagram_image);
        draw(picture);
        // The first stroke's verify is the third request.
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 3);
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        // Polled in 200 ms steps until submitting is false, which marks the dialog as ready for a
        // new stroke.
        YodaConfirmTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !dialog.submitting;
        });
        // A further 600 ms lets any delayed step run, so the checks below show that a refusal
        // keeps the dialog up with no outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(outcomes.isEmpty());
        assertTrue(dialog.isAdded());

        // The second stroke takes the second verify reply, which passes with nine-ok.
        draw(picture);
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());
        assertEquals("passed rc-nine nine-ok", outcomes.get(0));
        assertTrue(dialog.getActivity().isFinishing());
    }

    @Test
    public void anErrorThatEndsTheCheckClosesThePuzzle() throws Exception {
        NineDiagramDialogFragment dialog = open("rc-nine-end",
                "{\"status\":0,\"error\":{\"code\":121048,\"message\":\"too many tries\"}}");
        draw(dialog.getView().findViewById(R.id.yoda_ninediagram_image));
        YodaConfirmTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !outcomes.isEmpty();
        });
        // A failed outcome carries the error code, not the message.
        assertEquals("failed rc-nine-end 121048", outcomes.get(0));
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void aReplyNamingAnotherCheckHandsOverToIt() throws Exception {
        NineDiagramDialogFragment dialog = open("rc-nine-switch",
                "{\"status\":0,\"error\":{\"code\":121060,\"message\":\"\",\"requestCode\":\"rc-next\"}}",
                "{\"status\":1,\"data\":{\"type\":[4],\"action\":\"login\"}}");
        FragmentActivity screen = dialog.getActivity();
        draw(dialog.getView().findViewById(R.id.yoda_ninediagram_image));
        // A one-element array, so the lambda can keep the intent it finds.
        final Intent[] started = new Intent[1];
        YodaConfirmTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so it is read once and kept in
            // started.
            return (started[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        // The new screen gets the requestCode from the error. The puzzle is removed and reports no
        // outcome for rc-nine-switch.
        assertEquals("rc-next", started[0].getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
        assertTrue(!dialog.isAdded());
        assertTrue(outcomes.isEmpty());
    }
}
