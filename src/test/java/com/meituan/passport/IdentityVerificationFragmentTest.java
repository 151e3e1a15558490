package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing in the tree opens the account identity page, so it is hosted here by itself, under the
 * tag "identify" that passport looks it up by. The account server is unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationFragmentTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        PassportSession.getInstance().setSceneType(null);
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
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
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void notMeOffersTheSignUpAndIsMeFailsWithoutTheServer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityVerificationFragment page = new IdentityVerificationFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(IdentityVerificationFragment.CODE_KEY, 101159);
        arguments.putString(IdentityVerificationFragment.MASK_MOBILE_KEY, "138****0000");
        arguments.putString(IdentityVerificationFragment.USER_TICKET_KEY, "ticket");
        arguments.putString(IdentityVerificationFragment.USERNAME_KEY, "张三");
        page.setArguments(arguments);
        page.show(activity.getSupportFragmentManager(), "identify");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("疑似二次放号", PassportSession.getInstance().getSceneType());
        TextView question = page.getView().findViewById(R.id.mobile_insert_tag);
        assertTrue(question.getText().toString().startsWith("手机号138****0000"));

        // "Not me" asks nothing of the server: the sign-up dialog offers a new account.
        page.getView().findViewById(R.id.identify_second_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("passportSignUpMessageDialog"));
        assertTrue(sentUrls.isEmpty());

        // "Is me" reaches the network layer, fails, and the page goes with the network error.
        page.getView().findViewById(R.id.identify_first_button).performClick();
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isAdded());
        assertEquals(null, PassportSession.getInstance().getSceneType());
    }

    @Test
    public void confirmingThePropertyMessageOfTheTicketRequestSignsTheUserIn() {
        PassportTestServer.serve("{\"error\":{\"code\":101190,\"message\":\"m\","
                + "\"data\":{\"propertyMessage\":\"该手机号已有账号\"}}}", sentUrls);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityVerificationFragment page = new IdentityVerificationFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(IdentityVerificationFragment.CODE_KEY, 101159);
        arguments.putString(IdentityVerificationFragment.MASK_MOBILE_KEY, "138****0000");
        arguments.putString(IdentityVerificationFragment.USER_TICKET_KEY, "ticket");
        page.setArguments(arguments);
        page.show(activity.getSupportFragmentManager(), "identify");
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.identify_second_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signing up sends the ticket; the server answers with a property message to confirm.
        confirm(activity, "passportSignUpMessageDialog");
        PassportTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("passportPropertyReasonDialog") != null);
        PassportTestServer.serve("{\"id\":7,\"token\":\"t7\"}", sentUrls);
        confirm(activity, "passportPropertyReasonDialog");
        PassportTestServer.waitFor(() -> UserCenter.getInstance(activity).isLogin());

        assertTrue(UserCenter.getInstance(activity).isLogin());
        UserCenter.getInstance(activity).negativeLogout(new LogoutInfo("test", new LogoutInfo.DefaultData("test"), null), null);
    }

    private static void confirm(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
