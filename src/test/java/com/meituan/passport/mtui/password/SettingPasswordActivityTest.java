package com.meituan.passport.mtui.password;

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

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingPasswordActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void aNewPasswordIsSentAndTheUserKeepsTheNewTokenThenTheScreenCloses() {
        serve("{\"id\":7,\"token\":\"t8\",\"passwordLevel\":2,\"safetyLevel\":3}");
        SettingPasswordActivity activity = open();
        EditText oldPassword = activity.findViewById(R.id.old_password);
        EditText newPassword = activity.findViewById(R.id.new_password);
        Button submit = activity.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        oldPassword.setText("secret12");
        assertFalse(submit.isEnabled());
        newPassword.setText("secret12");
        assertTrue(submit.isEnabled());

        // The same password again is refused before any request.
        submit.performClick();
        assertEquals(activity.getString(R.string.passport_modify_password_different_password),
                ShadowToast.getTextOfLatestToast());
        assertTrue(sentUrls.isEmpty());

        newPassword.setText("secret34");
        submit.performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/password"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User user = UserCenter.getInstance(activity).getUser();
        assertEquals("t8", user.token);
        assertEquals(1, user.hasPassword);
        assertEquals(2, user.passwordLevel);
        assertEquals("Tom", user.username);
    }

    @Test
    public void aPasswordLongerThan32CharactersIsCut() {
        SettingPasswordActivity activity = open();
        EditText newPassword = activity.findViewById(R.id.new_password);
        newPassword.setText("0123456789012345678901234567890123456789");
        assertEquals("01234567890123456789012345678901", newPassword.getText().toString());
        assertEquals(activity.getString(R.string.passport_tips_password_exceed_length),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNobodySignedInTheScreenClosesAtOnce() {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    private SettingPasswordActivity open() {
        User user = new User();
        user.id = 7;
        user.token = "t7";
        user.username = "Tom";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
    }

    private void serve(final String json) {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() {
                        sentUrls.add(request.url());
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
