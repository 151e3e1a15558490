package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;
import com.meituan.android.yoda.fragment.CustomerServicesFragment;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.PassportTestServer;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A risk check started by YodaConfirm: the check's page data comes from the verification server,
 * its screen shows the page of the check's verify type and the listener hears how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class YodaConfirmTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    final YodaResponseListener listener = record(outcomes);

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    /** The listener of the tests' checks: writes how each ended into outcomes. */
    public static YodaResponseListener record(final List<String> outcomes) {
        return new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                outcomes.add("passed " + requestCode + " " + responseCode);
            }

            @Override
            public void onCancel(String requestCode) {
                outcomes.add("cancelled " + requestCode);
            }

            @Override
            public void onError(String requestCode, Error error) {
                outcomes.add("failed " + requestCode + " " + error.code);
            }
        };
    }

    /** The verification server of the tests: answers each request with the next body, or fails. */
    public static void serve(final List<String> sentUrls, final String... bodies) {
        final int[] next = {0};
        NetworkClient.getInstance().setCallFactory((Request request) -> new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                sentUrls.add(request.url());
                if (next[0] >= bodies.length) {
                    throw new IOException("verification server unreachable");
                }
                return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                        .headers(Collections.<HeaderEntry>emptyList())
                        .body(ResponseBody.create("application/json", bodies[next[0]++])).build();
            }

            @Override
            public void cancel() {
            }
        });
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Counted in steps of a real wait: the sandbox's clock (and its sleep) does not follow the
        // requests' threads.
        CountDownLatch never = new CountDownLatch(1);
        boolean met = false;
        for (int step = 0; step < 500 && !(met = condition.getAsBoolean()); step++) {
            shadowOf(Looper.getMainLooper()).idle();
            never.await(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", met);
    }

    /** Starts the check from a screen and opens the check's screen that it started. */
    public static FragmentActivity startCheck(String requestCode, YodaResponseListener listener) throws InterruptedException {
        // The app is started as before any screen of it opens; else its start sends the check's
        // screen to the splash instead.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        final FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(requestCode, YodaConfirm.getInstance(caller, listener).startConfirm(requestCode));
        final Intent[] started = new Intent[1];
        // Screens the app's start opened come first and are passed over.
        waitFor(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null
                && YodaConfirmActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(YodaConfirmActivity.class, started[0]).setup().get();
    }

    @Test
    public void aCheckWithoutAPageHereShowsCustomerServicesAndBackCancelsIt() throws Exception {
        serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");

        FragmentActivity screen = startCheck("rc1", listener);

        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("mtgsig/v2/ext_api/page_data"));
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        assertTrue(page instanceof CustomerServicesFragment);
        assertNotNull(page.getView());
        screen.onBackPressed();
        assertEquals(Collections.singletonList("cancelled rc1"), outcomes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCheckWhosePageDataDoesNotComeFails() throws Exception {
        serve(sentUrls, "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"expired\"}}");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        YodaConfirm.getInstance(caller, listener).startConfirm("rc2");
        waitFor(() -> outcomes.size() == 1);
        YodaConfirm.getInstance(caller, listener).startConfirm("rc3");
        waitFor(() -> outcomes.size() == 2);

        assertEquals("failed rc2 121044", outcomes.get(0));
        assertEquals("failed rc3 " + YodaConfirm.ERROR_NO_PAGE, outcomes.get(1));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    /** The risk interceptor of a network client hands a challenge (HTTP 418) to the SDK: the check's screen opens from the app. */
    @Test
    public void aChallengeMetByTheRiskInterceptorOpensTheChecksScreen() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");
        RiskInterceptor interceptor = new RiskInterceptor(RuntimeEnvironment.getApplication());

        String noCode = "{\"code\":406,\"customData\":{}}";
        assertEquals(noCode, interceptor.intercept(challenge(noCode)).body().string());
        String body = "{\"code\":406,\"customData\":{\"requestCode\":\"rc9\"}}";
        assertEquals(body, interceptor.intercept(challenge(body)).body().string());

        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && YodaConfirmActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(1, sentUrls.size());
        assertEquals("rc9", started[0].getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FragmentActivity screen = Robolectric.buildActivity(YodaConfirmActivity.class, started[0]).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CustomerServicesFragment);
    }

    /** A challenge answered to a request of an OkHttp 3 client with the risk interceptor opens the check's screen. */
    @Test
    public void aChallengeToAnOkHttp3ClientOpensTheChecksScreen() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");
        String body = "{\"code\":406,\"customData\":{\"requestCode\":\"rc8\"}}";
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(418, body, "sec-yoda-check", "true");
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .addInterceptor(new RiskInterceptor(RuntimeEnvironment.getApplication())).build();

            okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(server.url() + "order").build()).execute();
            assertEquals(418, response.code());
            assertEquals(body, response.body().string());
        }
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && YodaConfirmActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals("rc8", started[0].getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
    }

    /** A network chain whose server answers the request with the challenge body. */
    private static Interceptor.Chain challenge(final String body) {
        final com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url("https://api.example.com/order").build();
        return new Interceptor.Chain() {
            @Override
            public com.squareup.okhttp.Request request() {
                return request;
            }

            @Override
            public Response proceed(com.squareup.okhttp.Request sent) {
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(418)
                        .header("sec-yoda-check", "true").header("Content-Type", "application/json")
                        .body(com.squareup.okhttp.ResponseBody.create(MediaType.parse("application/json"), body)).build();
            }

            @Override
            public Connection connection() {
                return null;
            }
        };
    }
}
