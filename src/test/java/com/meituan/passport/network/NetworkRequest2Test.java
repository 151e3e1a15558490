package com.meituan.passport.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.http.GET;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequest2Test {

    interface SignInApi {
        @GET("v1/user/login")
        Call<ResponseBody> login();
    }

    static final class Recorder extends PassportBaseCallback<ResponseBody> {
        final List<ApiException> errors = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            done.countDown();
        }

        @Override
        public void onApiError(Call<ResponseBody> call, ApiException exception) {
            errors.add(exception);
            done.countDown();
        }
    }

    private static Call<ResponseBody> signInCall() {
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        // Nothing listens on this port: the sign-in service is not reachable.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .callFactory(OkHttpCallFactory.create(new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.SECONDS).build()))
                .httpExecutor(direct).callbackExecutor(direct).build();
        return retrofit.create(SignInApi.class).login();
    }

    @Test
    public void unreachableSignInServerEndsInTheIoErrorOfTheCallback() throws Exception {
        Context context = RuntimeEnvironment.application;
        Recorder recorder = new Recorder();
        NetworkRequest2.<ResponseBody>create().withCall(signInCall()).withCallback(recorder).execute();

        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals(1, recorder.errors.size());
        ApiException error = recorder.errors.get(0);
        assertEquals(0, error.code);
        assertEquals(context.getString(R.string.passport_tips_io_error), error.getMessage());
        assertTrue(error.getCause() instanceof IOException);
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        Context context = RuntimeEnvironment.application;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        NetworkRequest2.<ResponseBody>create().withCall(signInCall()).withCallback(recorder).execute();

        assertEquals(1, recorder.done.getCount());
    }

    @Test
    public void failuresAreTurnedIntoApiExceptions() {
        Context context = RuntimeEnvironment.application;
        Recorder recorder = new Recorder();
        // A server error arriving as the cause keeps its code.
        ApiException server = new ApiException("locked", 101190, "user_lock");
        recorder.onFailure(null, new RuntimeException(server));
        assertSame(server, recorder.errors.get(0));
        // The network layer's timeout text becomes the network error tip.
        recorder.onFailure(null, new IOException(context.getString(R.string.passport_network_timeout)));
        assertEquals(context.getString(R.string.passport_network_error), recorder.errors.get(1).getMessage());
        // The network layer's code 10 (limited) becomes the traffic tip.
        recorder.onFailure(null, new com.sankuai.meituan.retrofit2.exception.NetworkCodeException(10, "limited"));
        assertEquals(context.getString(R.string.passport_login_tips_traffic_limit), recorder.errors.get(2).getMessage());
        // No throwable at all still gives an exception, with code -999.
        recorder.onFailure(null, null);
        assertNotNull(recorder.errors.get(3));
        assertEquals(-999, recorder.errors.get(3).code);
    }
}
