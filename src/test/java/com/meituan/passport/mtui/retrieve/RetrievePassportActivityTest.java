/*
 * Walks the retrieval screen through its three fragments in one container, reading the current one
 * with page(). The first test answers every request with one body holding a request code, a ticket
 * and a token, and follows the steps until the screen finishes. The second makes every call throw
 * an IOException and checks the error toast, the re-enabled code button and the back step. open()
 * launches the screen through its own start method, so the phone number and country code arrive in
 * the real launch intent.
 */
package com.meituan.passport.mtui.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The password retrieval of the sign-in UI: the phone, the SMS code that the account server sends
 * and checks, then the new password set with the server's ticket; back returns a step.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePassportActivityTest {

    /**
     * URLs are kept in sending order: index 0 is the SMS code request and index 2 the reset.
     */
    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    private RetrievePassportActivity open() {
        // A plain caller activity receives start; its shadow captures the started intent, which
        // then builds the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RetrievePassportActivity.start(caller, "13800138000", "86");
        return Robolectric.buildActivity(RetrievePassportActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Returns whichever fragment now fills the container; the cast requires the activity to be a
     * RetrievePassportActivity.
     */
    private static Fragment page(Activity activity) {
        return ((RetrievePassportActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theCodeIsSentAndCheckedAndTheNewPasswordSetWithTheTicket() {
        // One body answers all three requests, which is how the ticket tk1 reaches the last step.
        PassportTestServer.serve("{\"requestCode\":\"r1\",\"ticket\":\"tk1\",\"token\":\"t9\"}", sentUrls);
        RetrievePassportActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(page(activity) instanceof InputAccountFragment);
        // The first page shows the phone number passed to start.
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.passport_retrieve_mobile)).getText().toString());
        assertEquals(activity.getString(R.string.passport_retrieve_login_password), toolbar.getTitle().toString());

        // Moving to the security check sends nothing, since the first recorded URL is the SMS code
        // request.
        activity.findViewById(R.id.passport_retrieve_next).performClick();
        assertTrue(page(activity) instanceof CheckSecurityFragment);
        TextView getCode = activity.findViewById(R.id.passport_retrieve_get_code);
        getCode.performClick();
        // The code button turns disabled once its request is under way, which is what the wait
        // detects.
        PassportTestServer.waitFor(() -> !getCode.isEnabled());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/password/retrieve/smscode"));
        // Next stays disabled until a code is typed.
        assertFalse(activity.findViewById(R.id.passport_retrieve_next).isEnabled());
        ((EditText) activity.findViewById(R.id.passport_retrieve_code)).setText("123456");
        activity.findViewById(R.id.passport_retrieve_next).performClick();
        // Checking the code is a request too, so the test waits for the page to change.
        PassportTestServer.waitFor(() -> page(activity) instanceof InputNewPasswordFragment);
        assertEquals(activity.getString(R.string.passport_retrieve_checksecurity_toreset), toolbar.getTitle().toString());
        // The ticket from the check reaches the new-password fragment as an argument under the key
        // ticket.
        assertEquals("tk1", page(activity).getArguments().getString("ticket"));

        EditText password = activity.findViewById(R.id.passport_retrieve_password);
        // A five-character password keeps done disabled, while the ten-character one below enables
        // it.
        password.setText("short");
        assertFalse(activity.findViewById(R.id.passport_retrieve_done).isEnabled());
        password.setText("newsecret1");
        activity.findViewById(R.id.passport_retrieve_done).performClick();
        PassportTestServer.waitFor(activity::isFinishing);
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("v1/user/password/retrieve/reset"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutTheAccountServerTheCodeFailsAndBackReturnsToThePhone() {
        // Every execute throws, so each request fails the way an unreachable server would.
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() throws IOException {
                        throw new IOException("unreachable");
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
        RetrievePassportActivity activity = open();
        activity.findViewById(R.id.passport_retrieve_next).performClick();
        activity.findViewById(R.id.passport_retrieve_get_code).performClick();
        // The error toast appears asynchronously, so the test waits for any toast before comparing
        // its text.
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        // After the failure the code button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.passport_retrieve_get_code).isEnabled());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child; every such child is clicked to
        // press back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Back runs posted fragment work, so the looper is idled before the page is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof InputAccountFragment);
        // Back from the second step returns to the phone page and keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
