/*
 * Tests two CardScanner entry points with one mode-1 config for card type 10. inspect runs two
 * local algorithms on an 8 by 8 bitmap and answers through its listener. Because the answer may
 * come later, a latch waits for the single result, which must carry code -1 and its ErrorCodes
 * message. recognize is given a recycled bitmap and must refuse it through the listener installed
 * with setListener. tearDown clears the singleton's listener and config between tests.
 */
package com.meituan.android.edfu.cardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CardScannerTest {

    /**
     * Built once per test, since JUnit creates a new instance for each test method.
     */
    private final RecognizeConfig config = new RecognizeConfig.Builder().setCardType(10).setTag("pay").setMode(1).build();

    @After
    public void tearDown() {
        CardScanner.getInstance().clearListener();
        CardScanner.getInstance().config = null;
    }

    @Test
    public void anInspectionWithoutADeliveredModelAnswersTheLocalFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<MultiInspectResult> results = new ArrayList<>();
        // Count of 1, released by the first result; the list keeps what arrived for the checks.
        final CountDownLatch done = new CountDownLatch(1);
        CardScanner.getInstance().inspect(context, config, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                Arrays.asList(LocalAlgorithm.CERT, LocalAlgorithm.REMARK), null, false, new MultiInspectListener() {
                    @Override
                    public void onResult(@NonNull MultiInspectResult result) {
                        results.add(result);
                        done.countDown();
                    }
                });

        // await returns false after 20 s, so a missing answer fails here instead of hanging the
        // run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(-1, results.get(0).code);
        assertEquals(ErrorCodes.getMessage(-1), results.get(0).message);
    }

    @Test
    public void aRecycledPictureIsRefusedThroughTheSharedListener() {
        final List<Integer> errors = new ArrayList<>();
        CardScanner.getInstance().setListener(new CardScanner.ResultListener2() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }

            @Override
            public void onResult(int code, RecognizeResult result) {
            }
        });
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Recycled before use so that recognize meets an unusable picture.
        bitmap.recycle();

        CardScanner.getInstance().recognize(RuntimeEnvironment.getApplication(), config, bitmap);

        // Exactly one code, 1009, so the refusal is reported once and nothing else is reported
        // alongside it.
        assertEquals(Arrays.asList(1009), errors);
    }
}
