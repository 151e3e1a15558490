package com.meituan.passport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.v;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The account server of passport's screen tests: answers every request with one JSON body and
 * notes the urls asked for.
 */
public final class PassportTestServer {

    private PassportTestServer() {
    }

    public static void serve(final String json, final List<String> sentUrls) {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() {
                        sentUrls.add(request.url());
                        return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                                .headers(Collections.<v>emptyList())
                                .body(ResponseBody.create("application/json", json)).build();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds (the requests
     * answer on a background thread).
     */
    public static void waitFor(BooleanSupplier condition) {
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
