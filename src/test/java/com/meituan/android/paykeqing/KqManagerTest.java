/*
 * Drives config pulls through the manager after the SDK is set up with a fixed provider. The
 * unregistered case checks a result that arrives during the call. The registered case first stores
 * params for the project, then pumps the main looper until the network failure is reported or 30
 * seconds pass. Both expect a failed result, and the second also expects the puller registry to be
 * empty afterwards.
 */
package com.meituan.android.paykeqing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.android.paykeqing.core.action.KQPuller;
import com.meituan.android.paykeqing.core.data.ParamsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import rx.observers.TestSubscriber;

/**
 * Config pulls of the keqing SDK: a project with no registered params fails at once; a
 * registered one sends its request through the SDK's Retrofit client, and with no server the
 * network failure comes back as a failed result.
 */
@RunWith(RobolectricTestRunner.class)
public class KqManagerTest {

    /**
     * Gives fixed values for every field the SDK asks for; the login hook does nothing, so no
     * login change reaches the SDK.
     */
    static class Provider implements PayKeqingSdk.PayConfigProvider {
        public String getPaySDKVersion() { return "1.0"; }
        public String getAppName() { return "qcs"; }
        public String getAppVersionName() { return "1.0.0"; }
        public String getChannel() { return "test"; }
        public String getPlatform() { return "android"; }
        public String getCityId() { return "1"; }
        public String getUuid() { return "uuid"; }
        public String getOsVersion() { return "35"; }
        public String getUserId() { return "-1"; }
        public String getUserToken() { return ""; }
        public void handleLoginObserver(PayKeqingSdk.LoginObserver observer) { }
    }

    static class Result extends KqPull.KqPullSubscriber {
        /**
         * Stays null until the pull reports, which is what the polling loop waits on.
         */
        KQPullResult result;

        @Override
        public void onResult(KQPullResult kqPullResult) {
            result = kqPullResult;
        }
    }

    @Before
    public void setUp() {
        // init runs before each test, so every pull sees this provider.
        PayKeqingSdk.init(RuntimeEnvironment.getApplication(), new Provider());
    }

    @Test
    public void unregisteredProjectFailsAtOnce() {
        Result result = new Result();
        KqManager.pullAsync("kq_unregistered", result);
        // Checked right after the call with no looper pumping, so the failure must be reported
        // inside pullAsync.
        assertNotNull(result.result);
        assertFalse(result.result.isSuccess());
    }

    @Test
    public void registeredProjectReachesTheNetworkAndFails() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "cashier");
        // Registers params for the project; the subscriber receives the outcome of storing them
        // and is not checked.
        ParamsCache.createOrUpdate("kq_project", params, new TestSubscriber<String>());
        Result result = new Result();
        KqManager.pullAsync("kq_project", result);
        // Deadline of 30000 ms from now; past it the loop stops and the null check below fails the
        // test.
        long end = System.currentTimeMillis() + 30000;
        while (result.result == null && System.currentTimeMillis() < end) {
            // Idling the main looper delivers results posted to it; the 50 ms sleep leaves time
            // for work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(result.result);
        assertFalse(result.result.isSuccess());
        // The finished pull leaves no puller behind in the static registry.
        assertTrue(KQPuller.INSTANCES.isEmpty());
    }
}
