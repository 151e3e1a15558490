package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.view.InputMobileView;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void withoutASignInTicketTheScreenCloses() {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCodeIsSentThenThePhoneIsBoundAndTheUserSignedIn() {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("ticket", "tk");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        InputMobileView mobile = activity.findViewById(R.id.mobile);
        Button getCode = activity.findViewById(R.id.getCode);
        Button login = activity.findViewById(R.id.login);
        EditText code = activity.findViewById(R.id.dynamicCode);
        assertFalse(getCode.isEnabled());
        mobile.getEditText().setText("138 0013 8000");
        assertTrue(getCode.isEnabled());
        assertFalse(login.isEnabled());

        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        assertEquals(activity.getString(R.string.passport_message_send), getCode.getText().toString());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/bindmobile/smscode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(activity.getString(R.string.passport_retrieve_verify_code), getCode.getText().toString());

        code.setText("12345");
        assertFalse(login.isEnabled());
        code.setText("123456");
        assertTrue(login.isEnabled());
        login.performClick();
        waitFor(activity::isFinishing);
        assertEquals(2, sentUrls.size());
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("v1/user/bindmobile"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t9", UserCenter.getInstance(activity).getToken());
    }

    private void serve() {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() {
                        sentUrls.add(request.url());
                        String json = request.url().endsWith("smscode")
                                ? "{\"requestCode\":\"rq\",\"responseCode\":\"rs\"}"
                                : "{\"id\":9,\"token\":\"t9\",\"username\":\"Ann\"}";
                        return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                                .headers(Collections.<HeaderEntry>emptyList())
                                .body(ResponseBody.create("application/json", json)).build();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
