package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.xxtea.XxteaEncryptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picture selection of a check of type 130, a dialog over the check's screen: its picture
 * comes scrambled in strips with their order as the hint (encrypted with the request code); while
 * the server can't be reached it shows the error and asks again; the taps are sent once the
 * prompt's count is reached, and a refused answer shows why and brings a new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NewImgSelectionVerifyFragmentTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    private NewImgSelectionVerifyFragment open(String requestCode, String... bodies) throws Exception {
        YodaConfirmTest.serve(sentUrls, bodies);
        FragmentActivity screen = YodaConfirmTest.startCheck(requestCode, YodaConfirmTest.record(outcomes));
        return (NewImgSelectionVerifyFragment) screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
    }

    @Test
    public void withoutTheServerTheErrorShowsAndThePictureIsAskedForAgain() throws Exception {
        NewImgSelectionVerifyFragment dialog = open("rc-pick-offline",
                "{\"status\":1,\"data\":{\"type\":[130],\"action\":\"login\"}}");
        YodaConfirmTest.waitFor(() -> dialog.stateView != null && dialog.stateView.getVisibility() == View.VISIBLE);
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/login/info"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yoda_error_net),
                dialog.stateView.statusText.getText().toString());
        // with no picture yet, the loading mark shows in its place
        assertEquals(View.VISIBLE, dialog.pickTouchView.loadingView.getVisibility());
        assertTrue(dialog.pickTouchView.loadingView.getWidth() > 0 && dialog.pickTouchView.loadingView.getHeight() > 0);
        YodaConfirmTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return sentUrls.size() == 3;
        });
        assertTrue(outcomes.isEmpty());

        dialog.btnClose.performClick();
        assertEquals(Collections.singletonList("cancelled rc-pick-offline"), outcomes);
    }

    @Test
    public void theStripsAreDrawnInTheHintsOrder() throws Exception {
        Bitmap picture = Bitmap.createBitmap(1, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // horizontal strips, three of them: the first goes to the second place, the second to the third
        String hint = XxteaEncryptor.encrypt("1_3_2_3_1", "rc-pick");
        NewImgSelectionVerifyFragment dialog = open("rc-pick",
                "{\"status\":1,\"data\":{\"type\":[130],\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"message\":\"Tap in order\",\"type\":2,\"cn\":3,\"hint\":\""
                        + hint + "\",\"items\":[\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"]}}}");
        YodaConfirmTest.waitFor(() -> "Tap in order".equals(dialog.tvTitle.getText().toString()));
        Bitmap shown = ((BitmapDrawable) dialog.pickTouchView.pickImage.getDrawable()).getBitmap();
        // The tests' canvas draws no pixels but tells where each strip of the picture went.
        assertEquals("Bitmap (1 x 3)\n"
                + "at (0,0) with width 1 and height 1 at (0,1)\n"
                + "at (0,1) with width 1 and height 1 at (0,2)\n"
                + "at (0,2) with width 1 and height 1",
                shadowOf(shown).getDescription().replaceAll("Bitmap for \\d+ bytes ", ""));
        assertEquals(3, dialog.pickTouchView.getMaxIndexCount());
        // the picture takes the loading mark's place
        assertEquals(View.GONE, dialog.pickTouchView.loadingView.getVisibility());
    }

    @Test
    public void theFirstTwoTapsMarksRead1And2() throws Exception {
        NewImgSelectionVerifyFragment dialog = open("rc-pick-marks",
                "{\"status\":1,\"data\":{\"type\":[130],\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"message\":\"Tap three\",\"type\":2,\"cn\":3,\"items\":[\"\"]}}}");
        YodaConfirmTest.waitFor(() -> "Tap three".equals(dialog.tvTitle.getText().toString()));
        for (int x : new int[] {5, 50}) {
            long now = SystemClock.uptimeMillis();
            dialog.pickTouchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
            dialog.pickTouchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        }
        assertEquals("1", ((TextView) dialog.pickTouchView.getChildAt(1)).getText().toString());
        assertEquals("2", ((TextView) dialog.pickTouchView.getChildAt(2)).getText().toString());
    }

    @Test
    public void aRefusedAnswerShowsWhyAndBringsANewPicture() throws Exception {
        NewImgSelectionVerifyFragment dialog = open("rc-pick-tap",
                "{\"status\":1,\"data\":{\"type\":[130],\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"message\":\"Tap once\",\"type\":2,\"cn\":1,\"items\":[\"\"]}}}",
                "{\"status\":0,\"error\":{\"code\":121006,\"message\":\"try again\"}}");
        YodaConfirmTest.waitFor(() -> "Tap once".equals(dialog.tvTitle.getText().toString()));
        long now = SystemClock.uptimeMillis();
        dialog.pickTouchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        dialog.pickTouchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        YodaConfirmTest.waitFor(() -> dialog.stateView.getVisibility() == View.VISIBLE);
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertEquals("try again", dialog.stateView.statusText.getText().toString());
        YodaConfirmTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return sentUrls.size() == 4;
        });
        assertTrue(sentUrls.get(3), sentUrls.get(3).endsWith("mtgsig/v2/ext_api/login/info"));
        assertTrue(outcomes.isEmpty());
    }
}
