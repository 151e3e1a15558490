package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The picture captcha of a check of type 1, a dialog over the check's screen: the typed
 * characters are verified; a wrong answer brings a new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogFragmentTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theCharactersOfTheLatestPicturePassTheCheck() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final List<String> verifyReplies = new ArrayList<>(Arrays.asList(
                "{\"status\":0,\"error\":{\"code\":121020,\"message\":\"wrong\"}}",
                "{\"status\":1,\"data\":{\"response_code\":\"captcha-ok\"}}"));
        NetworkClient.getInstance().setCallFactory((Request request) -> new RawCall() {
            @Override
            public RawResponse execute() {
                sentUrls.add(request.url());
                ResponseBody body = request.url().contains("captcha")
                        ? ResponseBody.create("image/png", png.toByteArray())
                        : ResponseBody.create("application/json", request.url().contains("page_data")
                        ? "{\"status\":1,\"data\":{\"type\":[1],\"action\":\"login\"}}" : verifyReplies.remove(0));
                return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                        .headers(Collections.<HeaderEntry>emptyList()).body(body).build();
            }

            @Override
            public void cancel() {
            }
        });
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-captcha", YodaConfirmTest.record(outcomes));
        CaptchaDialogFragment captcha = (CaptchaDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        View dialog = captcha.getView();
        View picture = dialog.findViewById(R.id.yoda_captcha_image);
        YodaConfirmTest.waitFor(() -> picture.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.yoda_captcha_title),
                ((TextView) dialog.findViewById(R.id.yoda_captcha_title)).getText().toString());
        View confirm = dialog.findViewById(R.id.yoda_captcha_right_btn);
        confirm.performClick();
        assertEquals(2, sentUrls.size());

        TextView input = dialog.findViewById(R.id.yoda_captcha_input);
        input.setText("abcd");
        confirm.performClick();
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 4 && picture.getVisibility() == View.VISIBLE);
        assertTrue(sentUrls.get(3), sentUrls.get(3).contains("mtgsig/v2/captcha"));
        assertEquals("", input.getText().toString());
        assertTrue(outcomes.isEmpty());

        input.setText("efgh");
        confirm.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());
        assertEquals("passed rc-captcha captcha-ok", outcomes.get(0));
        assertTrue(sentUrls.get(4), sentUrls.get(4).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }
}
