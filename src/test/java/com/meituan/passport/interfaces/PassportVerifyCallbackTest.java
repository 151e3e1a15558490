/*
 * Drives an anonymous PassportVerifyCallback, built by callback(), through onApiError and records
 * in outcomes which hook was reached. The first test serves stub responses for both the passport
 * and the check's network. It passes an error whose data holds a param string, then waits for the
 * check to report failure. The second test passes an error with no such data and expects only a
 * toast. tearDown clears the call factory, the network provider and the check's plugin manager, so
 * later tests start without them.
 */
package com.meituan.passport.interfaces;

import static org.junit.Assert.assertEquals;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request's callback that starts the risk check the sign-in server asks for (nothing in the tree
 * extends it, so the test does): the check's request code comes from the error's data, and a check
 * that cannot start reaches onYodaError; other errors are a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportVerifyCallbackTest {

    /**
     * A copy-on-write list, because the hooks may add entries from another thread while the test
     * thread polls the list in waitFor.
     */
    final List<String> outcomes = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
        PluginManager.getInstance().setNetworkProvider(null);
        // The check's start plugs passport's net environment into yoda: let go of it.
        com.meituan.android.yoda.plugins.PluginManager.getInstance().recycle();
    }

    /**
     * The scene holds the login type and action the callback is built with. No assertion reads
     * them back.
     */
    PassportVerifyCallback<Object> callback(FragmentActivity activity) {
        SceneInfo scene = new SceneInfo();
        scene.loginType = "account";
        scene.action = "login";
        return new PassportVerifyCallback<Object>(activity, scene) {
            @Override
            public void onSuccess(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onYodaVerified(@NonNull ApiException exception, String requestCode, String responseCode, String ticket) {
                // Records the request code, so a successful check would be told apart from a
                // failure in outcomes.
                outcomes.add("verified " + requestCode);
            }

            @Override
            public void onYodaError(@NonNull ApiException exception, String requestCode, Error yodaError) {
                // One string holds both the request code taken from the error's data and the
                // original error code, so a single equality check covers both.
                outcomes.add("check failed " + requestCode + " after " + exception.code);
            }
        };
    }

    @Test
    public void aCheckOfTheErrorsRequestCodeStartsAndItsFailureComesBack() throws Exception {
        // Both stub servers must be in place before onApiError, because the check begins its
        // requests as soon as it starts.
        PassportTestServer.serve("{}", new ArrayList<>());
        YodaConfirmTest.serve(new ArrayList<>());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiException exception = new ApiException("verify", 101157, "");
        // The rc9 in the expected outcome comes from requestCode=rc9 inside the param value. The
        // userTicket field sits beside it in the same JSON.
        exception.data = "{\"userTicket\":\"t1\",\"param\":\"requestCode=rc9&x=1\"}";

        callback(activity).onApiError(null, exception);
        // Blocks until a hook adds an entry, since the check starts and fails asynchronously.
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        // exception.code 101157 and request code rc9 produce exactly "check failed rc9 after
        // 101157".
        assertEquals("check failed rc9 after 101157", outcomes.get(0));
    }

    @Test
    public void anErrorThatNeedsNoCheckIsShownAsAToast() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty data string leaves the callback nothing to start a check with, so it falls back
        // to showing the message.
        callback(activity).onApiError(null, new ApiException("wrong password", 101005, ""));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // Zero outcomes confirms that neither hook ran for an error that needs no check.
        assertEquals(0, outcomes.size());
    }
}
