/*
 * Opens ModifyUserNameActivity for a signed-in user and checks the name field's rules, the request
 * it sends, and how the signed-in user changes on success and on failure. Every request URL is
 * collected in sentUrls, a copy-on-write list the test thread reads while requests add to it. One
 * test lets PassportTestServer answer with a user JSON. The other installs a NetworkProvider whose
 * calls record the URL and then throw IOException. tearDown clears the provider so the next test
 * does not inherit it.
 */
package com.meituan.passport.addifun.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void aValidNameIsSentAndTheSignedInUserTakesTheServersAnswer() {
        serve("{\"id\":7,\"token\":\"t7\",\"username\":\"张三\"}");
        ModifyUserNameActivity activity = open();
        EditText name = activity.findViewById(R.id.user_name);
        Button submit = activity.findViewById(R.id.submit);
        // The field is filled from the username that open gave the signed-in user.
        assertEquals("Tom", name.getText().toString());
        // Three characters are too short; two CJK characters count as four.
        assertFalse(submit.isEnabled());
        name.setText("张三");
        assertTrue(submit.isEnabled());
        name.setText("abc");
        assertFalse(submit.isEnabled());
        // Five ASCII characters meet the length rule, so this is the name that gets submitted.
        name.setText("Tommy");

        submit.performClick();
        // waitFor polls until the activity starts finishing, which gives the background answer
        // time to arrive.
        PassportTestServer.waitFor(activity::isFinishing);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/username"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored username comes from the server's JSON, not from the typed Tommy, and the
        // token t7 is kept.
        assertEquals("张三", UserCenter.getInstance(activity).getUser().username);
        assertEquals("t7", UserCenter.getInstance(activity).getToken());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorAndKeepsTheScreenAndTheName() {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                // Each request records its URL and then fails with IOException, so it behaves as
                // if there were no network.
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() throws IOException {
                        sentUrls.add(request.url());
                        throw new IOException("unreachable");
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
        ModifyUserNameActivity activity = open();
        EditText name = activity.findViewById(R.id.user_name);
        name.setText("Tommy");
        activity.findViewById(R.id.submit).performClick();
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The IOException is expected to show as the network error toast. Exactly one request is
        // made, the screen stays open and the stored name is still Tom.
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sentUrls.size());
        assertFalse(activity.isFinishing());
        assertEquals("Tom", UserCenter.getInstance(activity).getUser().username);
    }

    private ModifyUserNameActivity open() {
        User user = new User();
        user.id = 7;
        user.token = "t7";
        user.username = "Tom";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserNameActivity.class);
        // Resolving the intent first makes the test fail early if the activity is missing from the
        // manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(ModifyUserNameActivity.class, intent).setup().get();
    }

    private void serve(String json) {
        // The URLs the server sees are expected in sentUrls, which the assertions count and match
        // by suffix.
        PassportTestServer.serve(json, sentUrls);
    }
}
