/*
 * Runs the retain fragment against a local HTTP server that stands in for the pay host. setUp
 * marks the application initialized, installs the wallet provider and initializes MTPayConfig,
 * then builds a FragmentActivity. Each test must call payHostAnswers first: it starts the server,
 * saves the current provider, swaps in one that points at the server and drops the cached
 * retrofit, and tearDown reverses these steps. The tests then call newInstance, poll the main
 * looper until the answer has been handled, and check the requested path, the offered ways and the
 * result the activity finishes with.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The half page that offers other channels' pay ways when the wallet's pay is given up, opened by
 * newInstance over the pay screen: it asks the pay host for its retain page and, with none, hands
 * the pay back to the standard cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPageRetainFragmentTest {

    /**
     * tearDown stops this without a null check, so every test has to start it through
     * payHostAnswers.
     */
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread. volatile makes the write visible
     * to the test.
     */
    private volatile String requested;
    /**
     * Captured inside payHostAnswers after setUp, so tearDown restores the wallet provider
     * installed by setUp.
     */
    private PayProvider appProvider;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        // The app's provider first, as WalletConfigurator sets it before MTPayConfig.init.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        PayConfig.setProvider(appProvider);
        forgetPayHost();
    }

    private static void forgetPayHost() throws Exception {
        Field retrofit = PayRequestFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(PayRequestFactory.getInstance(), null);
    }

    /** The pay host, here a local server that answers the given status and body. */
    private void payHostAnswers(int status, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the path before replying, so the test can assert which endpoint the fragment
            // called.
            requested = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The status comes from the caller, which lets the first test answer 500 as a failed
            // request.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        appProvider = PayConfig.getProvider();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PayConfig.setProvider(new MTPayProvider() {
            @Override
            public String getHost() {
                return host;
            }
        });
        forgetPayHost();
    }

    /**
     * Same polling as elsewhere: up to 100 rounds of a 50 ms sleep plus a main-looper idle,
     * returning quietly on timeout.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withNoRetainPageThePayGoesBackToTheStandardCashier() throws Exception {
        // A 500 with an empty object gives the fragment no retain page.
        payHostAnswers(500, "{}");

        MTHalfPageRetainFragment.newInstance(activity, "T1", "P1", false);
        // Waits for the fragment to finish the activity once the failed answer has been handled.
        waitFor(activity::isFinishing);

        assertEquals("/cashier/retaindisplay", requested);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The fallback to the standard cashier is expected to finish with RESULT_CANCELED and
        // downgrade_code -11028 in the result intent.
        assertEquals(-11028, shadowOf(activity).getResultIntent().getIntExtra("downgrade_code", 0));
    }

    @Test
    public void theOfferedWaysShowAndTheWayWithoutPayTypeFallsBack() throws Exception {
        // Two ways are offered. The second has an empty pay_type, which is the case expected to
        // fall back.
        payHostAnswers(200, "{\"title\":\"Pay another way\",\"close_info\":{\"type\":\"business\"},"
                + "\"third_pay_infos\":[{\"pay_type\":\"wxpay\",\"name\":\"WeChat\"},{\"pay_type\":\"\",\"name\":\"Other\"}]}");

        MTHalfPageRetainFragment fragment = MTHalfPageRetainFragment.newInstance(activity, "T1", "P1", false);
        // Idling once lets the fragment's posted work run before retainView is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the second child of retainView.
        ListView list = (ListView) fragment.retainView.getChildAt(1);
        // Waits until the adapter holds one item per third_pay_infos entry, which here is 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // No channel is registered for the half page's other pay ways: the page stays.
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());

        // The item with an empty pay_type finishes the activity with the same downgrade code as
        // the no-page case.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(-11028, shadowOf(activity).getResultIntent().getIntExtra("downgrade_code", 0));
    }
}
